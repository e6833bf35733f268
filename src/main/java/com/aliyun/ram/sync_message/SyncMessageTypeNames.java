/*
 * String names for the sync message types. Each constant's value is the same text as its own name,
 * so the constants can be compared directly against type names carried in messages.
 */
package com.aliyun.ram.sync_message;

public class SyncMessageTypeNames {

    public static final String UserPolicies = "UserPolicies";

    public static final String RolePolicies = "RolePolicies";

    public static final String GroupPolicies = "GroupPolicies";

    public static final String UserGroups = "UserGroups";

    public static final String Policy = "Policy";

    public static final String Role = "Role";

    public static final String ControlPolicy = "ControlPolicy";

    public static final String AccountControlRoutes = "AccountControlRoutes";

    public static final String TargetControlPolicies = "TargetControlPolicies";

    public static final String ActionDryrun = "ActionDryrun";

    public static final String PrincipalActionVersion = "PrincipalActionVersion";

    public static final String EngineConfiguration = "EngineConfiguration";

}
