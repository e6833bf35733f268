package com.aliyun.ram.decision;

import com.aliyun.ram.sync_message.ActionDryrunRelations;
import com.aliyun.ram.sync_message.SyncMessageObject;

import java.util.Collection;

/**
 * The effective and target versions of a multi-version-control target
 * ({@code ActionDryrun:<mvcTarget>}). Without a valid message both stay null in the context.
 */
public class ActionDryrunRelationsResolver extends Resolver {

    public ActionDryrunRelationsResolver(String mvcTarget) {
        super(KeyConcor.conc("ActionDryrun", mvcTarget));
    }

    @Override
    public void resolve(SyncMessageObject object, DecisionContext context, Collection<Resolver> queue) {
        if (object == null || !object.isValid() || !(object instanceof ActionDryrunRelations)) {
            return;
        }
        ActionDryrunRelations relations = (ActionDryrunRelations) object;
        context.setEffectiveActionDryrunRelation(relations.getEffective());
        context.setTargetActionDryrunRelation(relations.getTarget());
    }
}
