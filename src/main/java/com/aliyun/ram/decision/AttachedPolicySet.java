package com.aliyun.ram.decision;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The policies attached to one entity, for example the policies of RamUser "2001". The entity type
 * is one of the names in {@link AttachedEntityNames}. Policies keep the order they were added in.
 */
public class AttachedPolicySet {
    @JsonProperty("AttachedEntityType")
    private final String attachedEntityType;
    @JsonProperty("AttachedEntityId")
    private final String attachedEntityId;
    @JsonProperty("Policies")
    private final List<PolicyIdentifier> policies = new ArrayList<PolicyIdentifier>();

    public AttachedPolicySet(String attachedEntityType, String attachedEntityId) {
        this.attachedEntityType = attachedEntityType;
        this.attachedEntityId = attachedEntityId;
    }

    public String getAttachedEntityType() {
        return attachedEntityType;
    }

    public String getAttachedEntityId() {
        return attachedEntityId;
    }

    public List<PolicyIdentifier> getPolicies() {
        return policies;
    }
}
