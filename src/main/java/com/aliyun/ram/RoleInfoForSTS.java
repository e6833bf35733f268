package com.aliyun.ram;

import com.aliyun.ram.sync_message.Role;

/**
 * What an STS service needs to know about a role before it issues a token for it: the role's id,
 * name and ARN, the longest session it allows and whether it is a service-linked role.
 */
public class RoleInfoForSTS {
    private final String roleId;
    private final String roleName;
    private final String arn;
    private final long maxSessionDuration;
    private final boolean serviceLinkedRole;

    public RoleInfoForSTS(Role role) {
        this.roleId = role.getRoleId();
        this.roleName = role.getRoleName();
        this.arn = role.getArn();
        this.maxSessionDuration = role.getMaxSessionDuration();
        this.serviceLinkedRole = role.isServiceLinkedRole();
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getArn() {
        return arn;
    }

    /**
     * In seconds.
     */
    public long getMaxSessionDuration() {
        return maxSessionDuration;
    }

    public boolean isServiceLinkedRole() {
        return serviceLinkedRole;
    }

    @Override
    public String toString() {
        return "RoleInfoForSTS{roleId=" + roleId + ", roleName=" + roleName + ", arn=" + arn
                + ", maxSessionDuration=" + maxSessionDuration + ", serviceLinkedRole=" + serviceLinkedRole + "}";
    }
}
