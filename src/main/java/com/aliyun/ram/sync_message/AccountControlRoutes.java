package com.aliyun.ram.sync_message;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * The control-policy targets that govern one account, from the resource directory root down to the
 * account itself. Type "AccountControlRoutes", keyed {@code AccountControlRoutes:<accountId>}.
 * Value: {"Targets":["r-root","fd-1","123"]}. Each target's policies come from a
 * "TargetControlPolicies" message.
 */
@Data
public class AccountControlRoutes extends SyncMessageObject {
    @JsonProperty("Targets")
    private List<String> targets = new ArrayList<String>();
}
