package com.aliyun.ram.decision;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Names one policy attached to an entity. The policy key is the key under which the policy's
 * prepared document sits in {@link DecisionContext#getPreparedPolicyDocuments()}: the sync message
 * key of a RAM or control policy, or a pseudo key such as "SessionPolicy:1" for a token's inline
 * policy. The other fields describe the policy in decision reports and diagnostics.
 */
public class PolicyIdentifier {
    @JsonProperty("PolicyId")
    private final String policyId;
    @JsonProperty("PolicyType")
    private final String policyType;
    @JsonProperty("PolicyName")
    private final String policyName;
    @JsonProperty("PolicyVersion")
    private final String policyVersion;
    @JsonProperty("PolicyKey")
    private final String policyKey;

    /**
     * Default instance: every field is an empty string.
     */
    public PolicyIdentifier() {
        this("", "", "", "", "");
    }

    public PolicyIdentifier(String policyId, String policyType, String policyName, String policyVersion, String policyKey) {
        this.policyId = policyId;
        this.policyType = policyType;
        this.policyName = policyName;
        this.policyVersion = policyVersion;
        this.policyKey = policyKey;
    }

    public String getPolicyId() {
        return policyId;
    }

    public String getPolicyType() {
        return policyType;
    }

    public String getPolicyName() {
        return policyName;
    }

    public String getPolicyVersion() {
        return policyVersion;
    }

    public String getPolicyKey() {
        return policyKey;
    }

    @Override
    public String toString() {
        return policyType + ":" + policyName + "(" + policyKey + ")";
    }
}
