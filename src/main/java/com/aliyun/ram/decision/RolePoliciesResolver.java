package com.aliyun.ram.decision;

/**
 * A RAM role's policies: {@code RolePolicies:<accountId>-><roleId>} attached to RamRole, or, for
 * the resource-group scope, {@code RolePolicies:<resourceGroupId>-><roleId>} attached to
 * RamRoleForRgScope.
 */
public class RolePoliciesResolver extends PolicyRelationsResolver {
    public RolePoliciesResolver(String scopeId, String roleId, boolean isForRgScope) {
        super("RolePolicies", scopeId,
                isForRgScope ? AttachedEntityNames.RamRoleForRgScope : AttachedEntityNames.RamRole, roleId);
    }
}
