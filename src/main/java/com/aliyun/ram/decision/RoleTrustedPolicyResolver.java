package com.aliyun.ram.decision;

import com.aliyun.ram.sync_message.Role;
import com.aliyun.ram.sync_message.SyncMessageObject;

import java.util.Collection;

import org.apache.commons.lang.StringUtils;

/**
 * A role's trust (assume-role) policy, read from {@code Role:<accountId>-><roleName>}: attached to
 * RoleTrustedPolicy with the role id, its prepared document stored under the role's key.
 */
public class RoleTrustedPolicyResolver extends Resolver {

    public RoleTrustedPolicyResolver(String accountId, String roleName) {
        super(KeyConcor.conc("Role", accountId, roleName));
    }

    @Override
    public void resolve(SyncMessageObject object, DecisionContext context, Collection<Resolver> queue) {
        if (object == null || !object.isValid() || !(object instanceof Role)) {
            return;
        }
        Role role = (Role) object;
        if (role.getPreparedAssumeRolePolicyDocument() == null) {
            return;
        }
        context.addPolicyIdentifier(AttachedEntityNames.RoleTrustedPolicy, StringUtils.defaultString(role.getRoleId()),
                new PolicyIdentifier("", "AssumeRolePolicy", role.getRoleName(), "", getKey()));
        context.getPreparedPolicyDocuments().put(getKey(), role.getPreparedAssumeRolePolicyDocument());
    }
}
