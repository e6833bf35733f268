package com.aliyun.ram.decision;

import com.aliyun.ram.sync_message.PolicyRelations;
import com.aliyun.ram.sync_message.SyncMessageObject;

import java.util.Collection;

/**
 * Reads the policy relations of one entity ({@code <type>:<scopeId>-><entityId>}, type
 * "UserPolicies", "GroupPolicies" or "RolePolicies") and queues a {@link PolicyDocumentResolver} for
 * each attached policy, which attaches it to the entity in the context once the policy itself is
 * fetched. Used directly for a group's policies, which the user's groups resolver queues.
 */
public class PolicyRelationsResolver extends Resolver {
    private final String attachedEntityType;
    private final String attachedEntityId;

    public PolicyRelationsResolver(String syncMessageType, String scopeId, String attachedEntityType,
            String attachedEntityId) {
        super(KeyConcor.conc(syncMessageType, scopeId, attachedEntityId));
        this.attachedEntityType = attachedEntityType;
        this.attachedEntityId = attachedEntityId;
    }

    @Override
    public void resolve(SyncMessageObject object, DecisionContext context, Collection<Resolver> queue) {
        if (object == null || !object.isValid() || !(object instanceof PolicyRelations)) {
            return;
        }
        for (PolicyRelations.AttachedPolicy policy : ((PolicyRelations) object).getPolicies()) {
            String policyKey = KeyConcor.conc("Policy", policy.getPolicyOwnerId(), policy.getPolicyName(),
                    policy.getPolicyVersion());
            PolicyIdentifier identifier = new PolicyIdentifier("", policy.getPolicyType(), policy.getPolicyName(),
                    policy.getPolicyVersion(), policyKey);
            queue.add(new PolicyDocumentResolver(attachedEntityType, attachedEntityId, identifier));
        }
    }
}
