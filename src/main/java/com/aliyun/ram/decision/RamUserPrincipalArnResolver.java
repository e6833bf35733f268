package com.aliyun.ram.decision;

import com.aliyun.ram.sync_message.SyncMessageObject;

import java.util.Collection;

/**
 * For a RAM user (or a federated user) the request key "acs:PrincipalARN" has no role ARN: it is set
 * to the empty string, so a value the caller put there is never taken for the principal's. Reads no
 * sync message.
 */
public class RamUserPrincipalArnResolver extends Resolver {

    public RamUserPrincipalArnResolver() {
        super(null);
    }

    @Override
    public void resolve(SyncMessageObject object, DecisionContext context, Collection<Resolver> queue) {
        context.getAuthRequestAmending().put(RamRolePrincipalArnResolver.PRINCIPAL_ARN_KEY, "");
    }
}
