package com.aliyun.ram.sync_message;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

/**
 * The versions of one multi-version-control target (by default {@code <Action>#DEFAULT}): the version
 * in effect and, while a migration is planned, the target version. Type "ActionDryrun", keyed
 * {@code ActionDryrun:<mvcTarget>}. Value: {"Effective":{"Version":"1"},"Target":{"Version":"2"}};
 * "Target" is left out when no migration is planned.
 */
@Data
public class ActionDryrunRelations extends SyncMessageObject {
    @JsonProperty("Effective")
    private ActionDryrunRelation effective;
    @JsonProperty("Target")
    private ActionDryrunRelation target;
}
