package com.aliyun.ram.sync_message;

import com.aliyun.ram.RamException;
import com.aliyun.ram.heartbeat.Counter;
import com.aliyun.ram.heartbeat.FeedbackFieldNames;
import com.aliyun.ram.heartbeat.FeedbackInfo;
import com.aliyun.ram.heartbeat.FeedbackInfoProvider;
import com.aliyun.ram.heartbeat.HeartbeatInfoProviderRegistry;
import com.aliyun.ram.ramslave.GetSyncMessagesByKeysV2Response;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Re-fetches the cache keys whose entries are due for a refresh. The cache queues them with
 * submitExpiredKey (a key already queued is queued once) and keeps serving the old values
 * meanwhile. Each round sends the queued keys in one GetSyncMessagesByKeysV2 request once
 * BATCH_SIZE keys are queued or the oldest has waited the max send interval, at most BATCH_SIZE
 * keys oldest first, and applies the packets. The keys of a failed request are queued again.
 */
public class ExpiredKeyRefresher extends AbstractRefresher {

    /**
     * Queued key to the time it was queued (ms), oldest first.
     */
    private final LinkedHashMap<String, Long> expiredKeys = new LinkedHashMap<String, Long>();

    private final Counter expireQueryTotalCount = new Counter();
    private final Counter expireQueryFailCount = new Counter();
    private final Counter expireQueriedKeysTotalCount = new Counter();

    public ExpiredKeyRefresher(SyncMessageClient client, CacheApplier applier) {
        super(client, applier);
    }

    public void submitExpiredKey(String key) {
        synchronized (expiredKeys) {
            if (!expiredKeys.containsKey(key)) {
                expiredKeys.put(key, System.currentTimeMillis());
            }
        }
    }

    @Override
    protected void refreshOnce(FlowControllParameters parameters) throws RamException {
        LinkedHashMap<String, Long> batch = takeBatch(parameters.getMaxSendIntervalMillis());
        if (batch.isEmpty()) {
            return;
        }
        List<String> keys = new ArrayList<String>(batch.keySet());
        expireQueryTotalCount.inc(1);
        expireQueriedKeysTotalCount.inc(keys.size());
        GetSyncMessagesByKeysV2Response response;
        try {
            response = client.getSyncMessagesByKeysV2(keys);
        } catch (RamException e) {
            expireQueryFailCount.inc(1);
            requeue(batch);
            throw e;
        }
        for (SyncMessagePacket packet : response.getSyncMessages()) {
            apply(packet);
        }
    }

    /**
     * Takes the keys due for sending, or none while fewer than BATCH_SIZE are queued and the
     * oldest has waited less than maxWaitMillis.
     */
    private LinkedHashMap<String, Long> takeBatch(long maxWaitMillis) {
        LinkedHashMap<String, Long> batch = new LinkedHashMap<String, Long>();
        synchronized (expiredKeys) {
            if (expiredKeys.isEmpty()) {
                return batch;
            }
            long oldestWaitMillis = System.currentTimeMillis() - expiredKeys.values().iterator().next();
            if (expiredKeys.size() < BATCH_SIZE && oldestWaitMillis < maxWaitMillis) {
                return batch;
            }
            Iterator<Map.Entry<String, Long>> it = expiredKeys.entrySet().iterator();
            while (it.hasNext() && batch.size() < BATCH_SIZE) {
                Map.Entry<String, Long> entry = it.next();
                batch.put(entry.getKey(), entry.getValue());
                it.remove();
            }
        }
        return batch;
    }

    /**
     * Puts the keys back in front of those queued since, with their first queue times.
     */
    private void requeue(LinkedHashMap<String, Long> batch) {
        synchronized (expiredKeys) {
            LinkedHashMap<String, Long> rest = new LinkedHashMap<String, Long>(expiredKeys);
            expiredKeys.clear();
            expiredKeys.putAll(batch);
            for (Map.Entry<String, Long> entry : rest.entrySet()) {
                if (!expiredKeys.containsKey(entry.getKey())) {
                    expiredKeys.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    /**
     * Adds, in the "Counter" section, the requests, failed requests and keys asked for since the
     * previous heartbeat.
     */
    @Override
    public void registerHeartbeatInfoProviders(HeartbeatInfoProviderRegistry registry) {
        registry.addFeedbackInfoProvider(new FeedbackInfoProvider() {
            @Override
            public FeedbackInfo getFeedbackInfo() {
                FeedbackInfo fb = new FeedbackInfo();
                fb.putLong(FeedbackFieldNames.Counter, FeedbackFieldNames.ExpireQueryTotalCount,
                        expireQueryTotalCount.sumThenReset());
                fb.putLong(FeedbackFieldNames.Counter, FeedbackFieldNames.ExpireQueryFailCount,
                        expireQueryFailCount.sumThenReset());
                fb.putLong(FeedbackFieldNames.Counter, FeedbackFieldNames.ExpireQueriedKeysTotalCount,
                        expireQueriedKeysTotalCount.sumThenReset());
                return fb;
            }
        });
    }
}
