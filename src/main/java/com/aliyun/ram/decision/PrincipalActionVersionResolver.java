package com.aliyun.ram.decision;

import com.aliyun.ram.sync_message.PrincipalActionVersion;
import com.aliyun.ram.sync_message.SyncMessageObject;

import java.util.Collection;

/**
 * The version of a multi-version-control target that one principal uses
 * ({@code PrincipalActionVersion:<principalId>-><mvcTarget>}). Without a valid message it stays null
 * in the context.
 */
public class PrincipalActionVersionResolver extends Resolver {

    public PrincipalActionVersionResolver(String principalId, String mvcTarget) {
        super(KeyConcor.conc("PrincipalActionVersion", principalId, mvcTarget));
    }

    @Override
    public void resolve(SyncMessageObject object, DecisionContext context, Collection<Resolver> queue) {
        if (object == null || !object.isValid() || !(object instanceof PrincipalActionVersion)) {
            return;
        }
        context.setPrincipalActionVersion((PrincipalActionVersion) object);
    }
}
