package com.aliyun.ram.sync_message;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * The control policies attached to one target (root, folder or account). Type
 * "TargetControlPolicies", keyed {@code TargetControlPolicies:<targetId>}.
 * Value: {"Policies":[{"PolicyId":"cp-1","PolicyType":"Custom","PolicyName":"NoDelete"}]}; each entry
 * names a {@code ControlPolicy:<PolicyId>} message.
 */
@Data
public class TargetControlPolicies extends SyncMessageObject {
    @Data
    public static class AttachedControlPolicy {
        @JsonProperty("PolicyId")
        private String policyId;
        @JsonProperty("PolicyType")
        private String policyType;
        @JsonProperty("PolicyName")
        private String policyName;
    }

    @JsonProperty("Policies")
    private List<AttachedControlPolicy> policies = new ArrayList<AttachedControlPolicy>();
}
