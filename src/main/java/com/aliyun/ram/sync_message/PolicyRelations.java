package com.aliyun.ram.sync_message;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * The policies attached to one RAM entity. Decoded for the types "UserPolicies", "GroupPolicies" and
 * "RolePolicies", keyed {@code UserPolicies:<scopeId>-><userId>},
 * {@code GroupPolicies:<scopeId>-><groupName>} and {@code RolePolicies:<scopeId>-><roleId>}, where the
 * scope id is the account id, or the resource group id for resource-group scoped attachments.
 * Each entry names a "Policy" message, keyed {@code Policy:<PolicyOwnerId>-><PolicyName>-><PolicyVersion>}.
 * Value: {"Policies":[{"PolicyType":"Custom","PolicyName":"ReadOss","PolicyVersion":"1","PolicyOwnerId":"123"}]}
 */
@Data
public class PolicyRelations extends SyncMessageObject {
    @Data
    public static class AttachedPolicy {
        /**
         * "System" or "Custom".
         */
        @JsonProperty("PolicyType")
        private String policyType;
        @JsonProperty("PolicyName")
        private String policyName;
        @JsonProperty("PolicyVersion")
        private String policyVersion;
        @JsonProperty("PolicyOwnerId")
        private String policyOwnerId;
    }

    @JsonProperty("Policies")
    private List<AttachedPolicy> policies = new ArrayList<AttachedPolicy>();
}
