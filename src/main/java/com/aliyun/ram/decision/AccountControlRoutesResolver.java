/*
 * Reads the AccountControlRoutes message of one account and queues a TargetControlPoliciesResolver
 * for each listed target, which the ResolverRunner fetches in its next round.
 */
package com.aliyun.ram.decision;

import com.aliyun.ram.sync_message.AccountControlRoutes;
import com.aliyun.ram.sync_message.SyncMessageObject;

import java.util.Collection;

/**
 * The control-policy targets over an account ({@code AccountControlRoutes:<accountId>}); queues the
 * control policies of each target.
 */
public class AccountControlRoutesResolver extends Resolver {

    public AccountControlRoutesResolver(String accountId) {
        super(KeyConcor.conc("AccountControlRoutes", accountId));
    }

    @Override
    public void resolve(SyncMessageObject object, DecisionContext context, Collection<Resolver> queue) {
        // An absent, deleted or bad-value message queues nothing, so no control policy of this
        // account reaches the decision.
        if (object == null || !object.isValid() || !(object instanceof AccountControlRoutes)) {
            return;
        }
        for (String targetId : ((AccountControlRoutes) object).getTargets()) {
            queue.add(new TargetControlPoliciesResolver(targetId));
        }
    }
}
