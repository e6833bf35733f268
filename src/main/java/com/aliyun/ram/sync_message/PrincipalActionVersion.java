package com.aliyun.ram.sync_message;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.AccessLevel;
import lombok.Data;
import lombok.Getter;

/**
 * The version of a multi-version-control target that one principal uses, and whether the principal
 * plans to migrate to the target version. Type "PrincipalActionVersion", keyed
 * {@code PrincipalActionVersion:<principalId>-><mvcTarget>}. Value: {"Version":"1","PlanToMigrate":true}.
 */
@Data
public class PrincipalActionVersion extends SyncMessageObject {
    @JsonProperty("Version")
    private String version;
    @JsonProperty("PlanToMigrate")
    @Getter(AccessLevel.NONE)
    private boolean planToMigrate;

    public boolean getPlanToMigrate() {
        return planToMigrate;
    }
}
