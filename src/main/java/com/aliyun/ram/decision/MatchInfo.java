/*
 * Immutable record of which policy statement matched and for which attached entity, serialized by
 * Jackson under capitalized property names, with getters from Lombok.
 */
package com.aliyun.ram.decision;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;

@Getter
public class MatchInfo {
    @JsonProperty("AttachedEntityType")
    private final String attachedEntityType;
    @JsonProperty("AttachedEntityId")
    private final String attachedEntityId;
    @JsonProperty("Policy")
    private final PolicyIdentifier policyIdentifier;
    @JsonProperty("Effect")
    private final String effect;
    @JsonProperty("StatementIndex")
    private final int statementIndex;

    /**
     * The defaults are empty strings, an empty PolicyIdentifier and a statement index of -1, which
     * lies outside any valid list index.
     */
    public MatchInfo() {
        this("", "", new PolicyIdentifier(), "", -1);
    }

    public MatchInfo(String attachedEntityType, String attachedEntityId, PolicyIdentifier policyIdentifier, String effect, int statementIndex) {
        this.attachedEntityType = attachedEntityType;
        this.attachedEntityId = attachedEntityId;
        this.policyIdentifier = policyIdentifier;
        this.effect = effect;
        this.statementIndex = statementIndex;
    }
}
