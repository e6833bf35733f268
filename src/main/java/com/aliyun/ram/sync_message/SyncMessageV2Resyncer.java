/*
 * Decides when a key missing from the main sync message cache should be fetched straight from the
 * server, and performs that fetch. A Guava LoadingCache holds one ResyncKeyCacheItem per key.
 * needTrySync lets one caller through each time an item is armed, and the cache's 2-second refresh
 * re-arms the item until 10 seconds from its creation have passed or a fetch succeeds.
 * getSyncMessageByKeyWithTrySync uses that gate, stores a usable fetched packet in the main cache,
 * and answers from the main cache.
 */
package com.aliyun.ram.sync_message;

import com.aliyun.ram.RamAuthCheckerImplPro;
import com.aliyun.ram.RamException;
import com.aliyun.ram.ramslave.GetSyncMessagesByKeysV2Response;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SyncMessageV2Resyncer {

    final Logger logger = LoggerFactory.getLogger(RamAuthCheckerImplPro.class);
    /**
     * Total window, counted from the item's creation, during which refreshes may re-arm a key.
     */
    public static final int TRANSIENT_TIME_TOTAL_PERIOD_IN_MILLISECONDS = 10000; /* 10 seconds */
    /**
     * The first access at least this long after the last load refreshes the item and may re-arm
     * it.
     */
    public static final int TRANSIENT_TIME_PERIOD_IN_MILLISECONDS = 2000;
    private final SyncMessageCache syncMessageCache;
    private final SyncMessageClient syncMessageClient;
    private LoadingCache<String, ResyncKeyCacheItem> resynckeyCache;

    /**
     * Per-key state: done stops further re-arming, and needTrigger is consumed by compare-and-set
     * in needTrySync so one caller wins each arming.
     */
    private static class ResyncKeyCacheItem {
        /**
         * Set once by the loader; reload returns the same object, so the 10-second window is
         * counted from the first load.
         */
        private final long creationTimestampInMs = System.currentTimeMillis();
        private final AtomicBoolean done = new AtomicBoolean(false);
        // 第一次直接置为true
        private final AtomicBoolean needTrigger = new AtomicBoolean(true);

        ResyncKeyCacheItem() {}

        long getCreationTimestamp() {
            return creationTimestampInMs;
        }

        void setDone(boolean value) {
            done.set(value);
        }

        boolean isDone() {
            return done.get();
        }

        AtomicBoolean getNeedTrigger() {
            return needTrigger;
        }

        boolean needTrigger() {
            return needTrigger.get();
        }

    }

    public SyncMessageV2Resyncer(SyncMessageCache cache, SyncMessageClient client, int resyncKeyCapacity) {
        this.syncMessageCache = cache;
        this.syncMessageClient = client;
        // The initial capacity is 16 × 64 = 1024 unless resyncKeyCapacity is smaller; for example,
        // a capacity of 500 gives 500.
        final int shards = 16;
        final int initCapacityPerShard = 64;
        this.resynckeyCache = CacheBuilder.newBuilder()
            .initialCapacity(Math.min(shards * initCapacityPerShard, resyncKeyCapacity))
            .maximumSize(resyncKeyCapacity)
            .concurrencyLevel(shards)
            // 利用 Cache 的 Refresh 周期性地重新允许触发同步，直到总瞬态时间结束
            .refreshAfterWrite(TRANSIENT_TIME_PERIOD_IN_MILLISECONDS, TimeUnit.MILLISECONDS)
            .build(new CacheLoader<String, ResyncKeyCacheItem>() {
                @Override
                public ResyncKeyCacheItem load(String key) {
                    // New items start armed, so the first needTrySync for a missing key returns
                    // true.
                    return new ResyncKeyCacheItem();
                }

                @Override
                public ListenableFuture<ResyncKeyCacheItem> reload(String key, ResyncKeyCacheItem oldValue) {
                    if (!oldValue.isDone()) {
                        long timeElapse = System.currentTimeMillis() - oldValue.getCreationTimestamp();
                        if (timeElapse >= TRANSIENT_TIME_TOTAL_PERIOD_IN_MILLISECONDS) {
                            oldValue.setDone(true);
                            oldValue.getNeedTrigger().set(false);
                        } else {
                            // Only flips false to true, leaving an arming that has not yet been
                            // consumed as it is.
                            oldValue.getNeedTrigger().compareAndSet(false, true);
                        }
                    }
                    return Futures.immediateFuture(oldValue);
                }
            });
    }

    /**
     * True only when the key is absent from the main cache or cached as nonexistent, and this
     * caller wins the trigger. Concurrent callers for the same key get false until a refresh
     * re-arms it.
     */
    public boolean needTrySync(String key) {
        SyncMessageObject object = syncMessageCache.getIfPresent(key);
        if (object != null && !object.isNonexistent()) {
            // no  need sync
            return false;
        }
        ResyncKeyCacheItem record;
        // maybe should not happen.
        try {
            record = resynckeyCache.get(key);
        } catch (ExecutionException ex) {
            logger.error("resyncKeyCache should never throw exception, which is: {}", ex.getMessage());
            return false;
        }
        // The plain read skips the compare-and-set when the trigger is off; the compare-and-set
        // then picks a single winner among the threads that saw true.
        if (record.needTrigger()) {
            return record.getNeedTrigger().compareAndSet(true, false);
        }
        return false;
    }

    // special: need sync fast before cache refresh, if absent
    public SyncMessageObject getSyncMessageByKeyWithTrySync(String key) throws RamException {
        // sync fast for absent
        if (needTrySync(key)) {
            SyncMessagePacket packet = null;
            try {
                // Any answer other than exactly one packet leaves packet null and falls through to
                // the main cache.
                GetSyncMessagesByKeysV2Response response = syncMessageClient.getSyncMessagesByKeysV2(Lists.newArrayList(key), true);
                List<SyncMessagePacket> syncMessagePackets = response.getSyncMessages();
                if (syncMessagePackets.size() == 1) {
                    packet = syncMessagePackets.get(0);
                }
            } catch (RamException ex) {
                logger.warn("Downgrade to main cache because getSyncMessageByKeyWithTrySync from server failed: {}", ex.getMessage());
            }
            // Only valid or deleted packets are stored. Marking the item done stops later
            // refreshes from re-arming it, since its trigger was already consumed.
            if (packet != null && (packet.isValid() || packet.isDeleted())) {
                syncMessageCache.putIfPossible(packet);
                try {
                    ResyncKeyCacheItem item = resynckeyCache.get(key);
                    item.setDone(true);
                } catch (ExecutionException ex) {
                    logger.error("resyncKeyCache should never throw exception, which is: {}", ex.getMessage());
                }
            }
        }
        // Reached on every path, including a skipped or failed fetch.
        return syncMessageCache.get(key);
    }
}
