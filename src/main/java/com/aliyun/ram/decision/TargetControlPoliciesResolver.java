/*
 * Turns one target's list of attached control policies into follow-up work. For each attached
 * policy it builds a PolicyIdentifier whose document key is ControlPolicy:<policyId>, then queues
 * a PolicyDocumentResolver tagged with this target's id. It writes nothing to the context itself.
 */
package com.aliyun.ram.decision;

import com.aliyun.ram.sync_message.SyncMessageObject;
import com.aliyun.ram.sync_message.TargetControlPolicies;

import java.util.Collection;

/**
 * The control policies attached to one target ({@code TargetControlPolicies:<targetId>}); queues
 * each {@code ControlPolicy:<policyId>}, attached to ControlPolicyTarget with the target id.
 */
public class TargetControlPoliciesResolver extends Resolver {
    /**
     * Kept apart from the combined key because PolicyDocumentResolver takes the raw id as the
     * attached entity id.
     */
    private final String targetId;

    public TargetControlPoliciesResolver(String targetId) {
        super(KeyConcor.conc("TargetControlPolicies", targetId));
        this.targetId = targetId;
    }

    @Override
    public void resolve(SyncMessageObject object, DecisionContext context, Collection<Resolver> queue) {
        // A null, invalid or differently typed object queues nothing, so the target contributes no
        // control policies.
        if (object == null || !object.isValid() || !(object instanceof TargetControlPolicies)) {
            return;
        }
        for (TargetControlPolicies.AttachedControlPolicy policy : ((TargetControlPolicies) object).getPolicies()) {
            PolicyIdentifier identifier = new PolicyIdentifier(policy.getPolicyId(), policy.getPolicyType(),
                    policy.getPolicyName(), "", KeyConcor.conc("ControlPolicy", policy.getPolicyId()));
            queue.add(new PolicyDocumentResolver(AttachedEntityNames.ControlPolicyTarget, targetId, identifier));
        }
    }
}
