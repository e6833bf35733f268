package com.aliyun.ram.decision;

import com.aliyun.ram.sync_message.Role;
import com.aliyun.ram.sync_message.SyncMessageObject;

import java.util.Collection;

/**
 * Sets the request key "acs:PrincipalARN" to the ARN of the role ({@code Role:<accountId>-><roleName>})
 * whose token makes the request, overriding whatever the caller put there.
 */
public class RamRolePrincipalArnResolver extends Resolver {
    public static final String PRINCIPAL_ARN_KEY = "acs:PrincipalARN";

    public RamRolePrincipalArnResolver(String accountId, String roleName) {
        super(KeyConcor.conc("Role", accountId, roleName));
    }

    @Override
    public void resolve(SyncMessageObject object, DecisionContext context, Collection<Resolver> queue) {
        if (object == null || !object.isValid() || !(object instanceof Role)) {
            return;
        }
        context.getAuthRequestAmending().put(PRINCIPAL_ARN_KEY, ((Role) object).getArn());
    }
}
