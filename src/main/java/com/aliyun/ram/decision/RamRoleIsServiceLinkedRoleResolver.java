/*
 * Reads the Role message of one account's role and, when it marks a service-linked role, adds
 * SERVICE_LINKED_ROLE to the context's evaluation flags, which makes the Evaluator skip control
 * policies.
 */
package com.aliyun.ram.decision;

import com.aliyun.ram.sync_message.Role;
import com.aliyun.ram.sync_message.SyncMessageObject;

import java.util.Collection;

/**
 * Flags {@link EvaluationFlag#SERVICE_LINKED_ROLE} when the role ({@code Role:<accountId>-><roleName>})
 * is a service-linked role.
 */
public class RamRoleIsServiceLinkedRoleResolver extends Resolver {

    public RamRoleIsServiceLinkedRoleResolver(String accountId, String roleName) {
        super(KeyConcor.conc("Role", accountId, roleName));
    }

    @Override
    public void resolve(SyncMessageObject object, DecisionContext context, Collection<Resolver> queue) {
        // An absent, invalid or non-Role message leaves the flag unset, so control policies still
        // apply.
        if (object == null || !object.isValid() || !(object instanceof Role)) {
            return;
        }
        if (((Role) object).isServiceLinkedRole()) {
            context.getEvaluationFlags().add(EvaluationFlag.SERVICE_LINKED_ROLE);
        }
    }
}
