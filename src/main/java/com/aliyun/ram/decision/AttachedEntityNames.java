/*
 * Names the kinds of entity a policy can be attached to, both as enum constants and as string
 * names, and maps each string name to its constant. ROLE_TRUSTED_POLICY and UNKNOWN_TYPE have no
 * string key in the map, so a lookup of RoleTrustedPolicy gives null.
 */
package com.aliyun.ram.decision;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

public class AttachedEntityNames {
    /**
     * The constants each have a string name below, except UNKNOWN_TYPE.
     */
    public enum AttachedEntityType {
        UNKNOWN_TYPE,
        TOKEN_POLICY,
        RAM_USER,
        RAM_GROUP,
        RAM_ROLE,
        RAM_USER_FOR_RG_SCOPE,
        RAM_GROUP_FOR_RG_SCOPE,
        RAM_ROLE_FOR_RG_SCOPE,
        CONTROL_POLICY_TARGET,
        ROLE_TRUSTED_POLICY,
    }

    public static final String TokenPolicy = "TokenPolicy";
    public static final String RamUser = "RamUser";
    public static final String RamGroup = "RamGroup";
    public static final String RamRole = "RamRole";
    public static final String RamUserForRgScope = "RamUserForRgScope";
    public static final String RamGroupForRgScope = "RamGroupForRgScope";
    public static final String RamRoleForRgScope = "RamRoleForRgScope";
    public static final String ControlPolicyTarget = "ControlPolicyTarget";
    public static final String RoleTrustedPolicy = "RoleTrustedPolicy";

    /**
     * ImmutableMap.Builder fails at build on a duplicate key and keeps insertion order; the built
     * map throws on any change.
     */
    public static final Map<String, AttachedEntityType> AttachedEntityNameToTypeMap = new ImmutableMap.Builder<String, AttachedEntityType>()
            .put(TokenPolicy, AttachedEntityType.TOKEN_POLICY)
            .put(RamUser, AttachedEntityType.RAM_USER)
            .put(RamGroup, AttachedEntityType.RAM_GROUP)
            .put(RamRole, AttachedEntityType.RAM_ROLE)
            .put(RamUserForRgScope, AttachedEntityType.RAM_USER_FOR_RG_SCOPE)
            .put(RamGroupForRgScope, AttachedEntityType.RAM_GROUP_FOR_RG_SCOPE)
            .put(RamRoleForRgScope, AttachedEntityType.RAM_ROLE_FOR_RG_SCOPE)
            .put(ControlPolicyTarget, AttachedEntityType.CONTROL_POLICY_TARGET)
            .build();
}
