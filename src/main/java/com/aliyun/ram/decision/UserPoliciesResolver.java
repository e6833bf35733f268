package com.aliyun.ram.decision;

/**
 * A RAM user's own policies: {@code UserPolicies:<accountId>-><userId>} attached to RamUser, or,
 * for the resource-group scope, {@code UserPolicies:<resourceGroupId>-><userId>} attached to
 * RamUserForRgScope.
 */
public class UserPoliciesResolver extends PolicyRelationsResolver {
    public UserPoliciesResolver(String scopeId, String userId, boolean isForRgScope) {
        super("UserPolicies", scopeId,
                isForRgScope ? AttachedEntityNames.RamUserForRgScope : AttachedEntityNames.RamUser, userId);
    }
}
