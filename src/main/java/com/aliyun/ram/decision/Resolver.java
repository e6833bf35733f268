package com.aliyun.ram.decision;

import com.aliyun.ram.sync_message.SyncMessageObject;

import java.util.Collection;

/**
 * One step of building a {@link DecisionContext}: the {@link ResolverRunner} fetches the sync message
 * under {@link #getKey()} and hands it to {@link #resolve}, which puts what it learns into the context
 * and may queue further resolvers (for example a user's policy relations queue one resolver per
 * attached policy). A resolver with a null key reads nothing and gets a null object.
 */
public abstract class Resolver {
    private final String key;

    public Resolver(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /**
     * @param object the sync message under the key, in any status (valid, deleted, nonexistent or
     *               bad value); null for a resolver without a key
     * @param queue  resolvers added here run after the current ones
     */
    public abstract void resolve(SyncMessageObject object, DecisionContext context, Collection<Resolver> queue);
}
