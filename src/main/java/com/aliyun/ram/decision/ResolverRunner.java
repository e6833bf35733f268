package com.aliyun.ram.decision;

import com.aliyun.ram.RamException;
import com.aliyun.ram.sync_message.SyncMessageCache;
import com.aliyun.ram.sync_message.SyncMessageObject;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Runs resolvers in rounds until none is left: each round fetches the keys of all queued resolvers
 * from the cache in one batch (so the misses of a round cost one server call), records every fetched
 * message in the context's relevant sync messages, flags missing and bad-value messages, and then
 * lets each resolver of the round resolve in queue order. Resolvers queued during a round run in the
 * next one.
 */
public class ResolverRunner {
    private final SyncMessageCache cache;

    public ResolverRunner(SyncMessageCache cache) {
        this.cache = cache;
    }

    /**
     * The given collection is only read, so the caller may run the same resolvers again.
     */
    public void runResolvers(Collection<Resolver> resolvers, DecisionContext context) throws RamException {
        List<Resolver> round = new LinkedList<Resolver>(resolvers);
        while (!round.isEmpty()) {
            Set<String> keys = new LinkedHashSet<String>();
            for (Resolver resolver : round) {
                if (resolver.getKey() != null) {
                    keys.add(resolver.getKey());
                }
            }

            Map<String, SyncMessageObject> objects = keys.isEmpty()
                    ? Collections.<String, SyncMessageObject>emptyMap() : cache.getAll(keys);
            for (String key : keys) {
                SyncMessageObject object = objects.get(key);
                context.getRelevantSyncMessages().put(key, object);
                if (object.isBadValue()) {
                    context.getEvaluationFlags().add(EvaluationFlag.SYNC_MESSAGE_BAD_VALUE);
                } else if (!object.isValid()) {
                    context.getEvaluationFlags().add(EvaluationFlag.SYNC_MESSAGE_MISSING);
                }
            }

            List<Resolver> next = new LinkedList<Resolver>();
            for (Resolver resolver : round) {
                SyncMessageObject object = resolver.getKey() == null ? null : objects.get(resolver.getKey());
                resolver.resolve(object, context, next);
            }
            round = next;
        }
    }
}
