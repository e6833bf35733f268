package com.aliyun.ram.decision;

import com.aliyun.ram.evaluator.PreparedPolicyDocument;
import com.aliyun.ram.sync_message.ControlPolicy;
import com.aliyun.ram.sync_message.RamPolicy;
import com.aliyun.ram.sync_message.SyncMessageObject;

import java.util.Collection;

/**
 * Fetches one attached policy (a "Policy" or "ControlPolicy" message, under the identifier's policy
 * key) and, if it is valid and prepared, attaches the identifier to the entity and stores the
 * prepared document under the policy key. A missing or bad policy attaches nothing.
 */
public class PolicyDocumentResolver extends Resolver {
    private final String attachedEntityType;
    private final String attachedEntityId;
    private final PolicyIdentifier policyIdentifier;

    public PolicyDocumentResolver(String attachedEntityType, String attachedEntityId, PolicyIdentifier policyIdentifier) {
        super(policyIdentifier.getPolicyKey());
        this.attachedEntityType = attachedEntityType;
        this.attachedEntityId = attachedEntityId;
        this.policyIdentifier = policyIdentifier;
    }

    @Override
    public void resolve(SyncMessageObject object, DecisionContext context, Collection<Resolver> queue) {
        if (object == null || !object.isValid()) {
            return;
        }
        PreparedPolicyDocument document = null;
        if (object instanceof RamPolicy) {
            document = ((RamPolicy) object).getPreparedPolicyDocument();
        } else if (object instanceof ControlPolicy) {
            document = ((ControlPolicy) object).getPreparedPolicyDocument();
        }
        if (document == null) {
            return;
        }
        context.addPolicyIdentifier(attachedEntityType, attachedEntityId, policyIdentifier);
        context.getPreparedPolicyDocuments().put(getKey(), document);
    }
}
