/*
 * Keeps decoded sync messages in a Guava LoadingCache keyed by lower-cased key, loading misses in
 * batches from the sync message client and passing every packet through the Preprocessor. Entries
 * are never reloaded synchronously: when refreshAfterWrite fires, the old value is flagged expired
 * and returned again, and its key is queued on an ExpiredKeyRefresher, while a ByRangeRefresher
 * feeds in further packets. Both refreshers' appliers and putIfPossible write only while holding
 * the lock on loadingCache, and only when canReplace allows it. Reads count fetches, hits, misses
 * and expired hits in CacheMetrics, whose feedback info drains those counters each time it is
 * read.
 */
package com.aliyun.ram.sync_message;

import com.aliyun.ram.RamException;
import com.aliyun.ram.heartbeat.Counter;
import com.aliyun.ram.heartbeat.FeedbackInfo;
import com.aliyun.ram.heartbeat.FeedbackInfoProvider;
import com.aliyun.ram.heartbeat.HeartbeatInfoProviderRegistry;
import com.aliyun.ram.heartbeat.RemoteErrorLogger;
import com.aliyun.ram.heartbeat.RemoteErrorLoggerFactory;
import com.aliyun.ram.ramslave.GetSyncMessagesByKeysV2Response;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SyncMessageCache implements FeedbackInfoProvider {
    
    /**
     * Wraps a cached object with a stale flag. The object is fixed, while isExpired is set by
     * reload once the entry passes refreshAfterWrite; it is cleared only by putting a new
     * CacheItem.
     */
    private static class CacheItem {
        
        private final SyncMessageObject syncMessageObject;
        
        private boolean isExpired = false;

        public SyncMessageObject getSyncMessageObject() {
            return syncMessageObject;
        }
        
        public boolean isExpired() {
            return isExpired;
        }
        
        public void setExpired(boolean isExpired) {
            this.isExpired = isExpired;
        }
        
        public CacheItem(SyncMessageObject syncMessageObject) {
            this.syncMessageObject = syncMessageObject;
        }
    }
    
    /**
     * Counters shared by every read path. getFeedbackInfo returns their sums and resets them, so
     * each caller of it sees only the traffic since the previous call.
     */
    public static class CacheMetrics implements FeedbackInfoProvider {
        
        private final Counter cacheFetchCount = new Counter();
        private final Counter cacheHitCount = new Counter();
        private final Counter cacheMissCount = new Counter();
        private final Counter cacheExpireCount = new Counter();
        
        public Counter getCacheFetchCount() {
            return cacheFetchCount;
        }

        public Counter getCacheHitCount() {
            return cacheHitCount;
        }

        public Counter getCacheMissCount() {
            return cacheMissCount;
        }

        public Counter getCacheExpireCount() {
            return cacheExpireCount;
        }

        @Override
        public FeedbackInfo getFeedbackInfo() {
            FeedbackInfo fb = new FeedbackInfo();
            // Each counter is read and zeroed in one call, so reported values are per-interval,
            // not running totals.
            fb.putLong("Counter", "CacheFetchCount", cacheFetchCount.sumThenReset());
            fb.putLong("Counter", "CacheHitCount", cacheHitCount.sumThenReset());
            fb.putLong("Counter", "CacheMissCount", cacheMissCount.sumThenReset());
            fb.putLong("Counter", "CacheExpireCount", cacheExpireCount.sumThenReset());
            return fb;
        }
    }

    private static Logger logger = LoggerFactory.getLogger(SyncMessageCache.class);

    private RemoteErrorLogger remoteErrorLogger = RemoteErrorLoggerFactory
            .create(SyncMessageCache.class);
    
    private final SyncMessageClient syncMessageClient;
    
    private final LoadingCache<String, CacheItem> loadingCache;

    private final Preprocessor preprocessor;
    
    private final ByRangeRefresher byRangeRefresher;
    
    private final ExpiredKeyRefresher expiredKeyRefresher;
    
    private final CacheMetrics cacheMetrics = new CacheMetrics();
    
    /**
     * Used only for the CacheCapacity gauge; the limit itself is enforced by maximumSize in the
     * Guava builder.
     */
    private final int capacity;

    public SyncMessageCache(SyncMessageClient syncMessageClient) {
        // Defaults are 10000 entries, a refresh after 15 minutes (15 * 60 * 1000 = 900000 ms) and
        // a 1000 ms poller cycle.
        this(syncMessageClient, 10000, 15 * 60 * 1000, 1000);
    }
    
    public SyncMessageCache(SyncMessageClient syncMessageClient, int capacity) {
        this(syncMessageClient, capacity, 15 * 60 * 1000, 1000);
    }
    
    public SyncMessageCache(SyncMessageClient syncMessageClient, int capacity,
            int refreshAfterWriteMillis, int pollerCycleMillis) {
        this(syncMessageClient, capacity, refreshAfterWriteMillis, pollerCycleMillis,
                new Preprocessor());
    }
    
    public SyncMessageCache(SyncMessageClient syncMessageClient, int capacity,
            int refreshAfterWriteMillis, int pollerCycleMillis, Preprocessor preprocessor) {
        this.preprocessor = preprocessor;
        
        this.syncMessageClient = syncMessageClient;
        // The cache must exist before the refreshers are created, because they start at once and
        // their appliers read and write loadingCache.
        this.loadingCache = initLoadingCache(capacity, refreshAfterWriteMillis);
        this.capacity = capacity;

        // A non-positive cycle starts no refreshers, and both refresher fields stay null.
        if (pollerCycleMillis > 0) {
            this.byRangeRefresher = initByRangeRefresher(pollerCycleMillis);
            this.expiredKeyRefresher = initExpiredKeyRefresher(pollerCycleMillis);
        } else {
            this.byRangeRefresher = null;
            this.expiredKeyRefresher = null;
        }
        
    }
    
    private LoadingCache<String, CacheItem> initLoadingCache(int capacity, int refreshAfterWriteMillis) {
        
        // The cache uses 16 segments, and the initial capacity is 16 * 64 = 1024 unless capacity
        // is smaller; for example, capacity 500 gives an initial capacity of 500.
        final int shards = 16;
        final int initCapacityPerShard = 64;

        return CacheBuilder
                .newBuilder()
                .concurrencyLevel(shards)
                .initialCapacity(Math.min(initCapacityPerShard * shards, capacity))
                .maximumSize(capacity)
                .refreshAfterWrite(refreshAfterWriteMillis, TimeUnit.MILLISECONDS)
                .build(new CacheLoader<String, CacheItem>() {
                    
                    // Misses from getAll are loaded together in one client call; the result must
                    // contain every requested key, or the whole batch fails.
                    @Override
                    public Map<String, CacheItem> loadAll(Iterable<? extends String> keys)
                            throws Exception {
                        return loadSyncMessagesByKeys(Lists.newArrayList(keys));
                    }

                    @Override
                    public CacheItem load(String key) throws Exception {
                        // A single-key load reuses the batch path with a one-element list and
                        // picks out that key.
                        return loadSyncMessagesByKeys(Lists.newArrayList(key)).get(key);
                    }

                    // Guava calls this once refreshAfterWrite has elapsed and the entry is read;
                    // no fetch happens here. The key is queued for the ExpiredKeyRefresher, the
                    // current item is flagged expired and handed straight back, so readers keep
                    // the old object until an applier replaces it.
                    @Override
                    public ListenableFuture<CacheItem> reload(final String key,
                            final CacheItem oldValue) {
                        expiredKeyRefresher.submitExpiredKey(key);
                        oldValue.setExpired(true);
                        return Futures.immediateFuture(oldValue);
                    }

                });

    }
    
    private ByRangeRefresher initByRangeRefresher(int pollerCycleMillis) {
        
        ByRangeRefresher refresher = new ByRangeRefresher(
                syncMessageClient,                
                new AbstractRefresher.CacheApplier() {
            @Override
            public void applyIfPossible(SyncMessagePacket packet) {
                // Preprocessing runs outside the lock. Only the read, compare and put are
                // synchronized, and they share the lock with the other applier and putIfPossible,
                // so a newer version cannot slip in between the check and the put.
                SyncMessageObject newValue = preprocessor.processSyncMessage(packet);
                synchronized (loadingCache) {
                    CacheItem oldCacheItem = getCacheItemIfPresentIgnoreCase(packet.getHeader().getKey());
                    // Keys not currently cached are ignored, so this applier only updates entries
                    // already loaded and never adds new ones.
                    if (oldCacheItem != null) {
                        if (canReplace(oldCacheItem.getSyncMessageObject(), newValue)) {
                            putCacheItemIgnoreCase(newValue.getHeader().getKey(), new CacheItem(newValue));
                            logger.info("ByRangeRefresher applied new sync message: {}", packet.getHeader());
                        } else {
                            logger.warn("ByRangeRefresher dropped new sync message: {}, which is not qualified to replace the current one: {}",
                                    packet.getHeader(), oldCacheItem.getSyncMessageObject().getHeader());
                        }
                    }
                }
            }
        });

        // A copy of the current parameters is edited and then applied with update. For the default
        // 1000 ms cycle this gives a minimum send interval of 1000 ms, a maximum of 10000 ms and a
        // maximum retry backoff of 100000 ms.
        AbstractRefresher.FlowControllParameters parameter = refresher.getFlowControllParameters().duplicate();
        parameter.setMinSendIntervalMillis(pollerCycleMillis);
        parameter.setMaxSendIntervalMillis(pollerCycleMillis * 10);
        parameter.setMaxRetryBackoffMillis(pollerCycleMillis * 100);
        refresher.getFlowControllParameters().update(parameter);
        
        try {
            // The starting version is fixed before start, and a RamException here aborts
            // construction as an unchecked exception.
            refresher.initStartingVersion();
        } catch (RamException e) {
            throw new RuntimeException(e);
        }
        
        refresher.start();
        
        return refresher;
    }
    
    private ExpiredKeyRefresher initExpiredKeyRefresher(int pollerCycleMillis) {
        
        // Uses the same applier logic as the range refresher; this refresher serves the keys
        // queued through submitExpiredKey in reload.
        ExpiredKeyRefresher refresher = new ExpiredKeyRefresher(
                syncMessageClient, 
                new AbstractRefresher.CacheApplier() {
                    @Override
                    public void applyIfPossible(SyncMessagePacket packet) {
                        SyncMessageObject newValue = preprocessor.processSyncMessage(packet);
                        synchronized (loadingCache) {
                            CacheItem oldCacheItem = getCacheItemIfPresentIgnoreCase(packet.getHeader().getKey());
                            if (oldCacheItem != null) {
                                if (canReplace(oldCacheItem.getSyncMessageObject(), newValue)) {
                                    putCacheItemIgnoreCase(newValue.getHeader().getKey(), new CacheItem(newValue));
                                    logger.info("ExpiredKeyRefresher applied new sync message: {}", packet.getHeader());
                                } else {
                                    logger.warn("ExpiredKeyRefresher dropped new sync message: {}, which is unqualified to replace the current one: {}",
                                            packet.getHeader(), oldCacheItem.getSyncMessageObject().getHeader());
                                }
                            }
                        }
                    }
                });

        AbstractRefresher.FlowControllParameters parameter = refresher.getFlowControllParameters().duplicate();
        parameter.setMinSendIntervalMillis(pollerCycleMillis);
        parameter.setMaxSendIntervalMillis(pollerCycleMillis * 10);
        parameter.setMaxRetryBackoffMillis(pollerCycleMillis * 100);
        refresher.getFlowControllParameters().update(parameter);

        // Unlike the range refresher, no starting version is set before start.
        refresher.start();

        return refresher;
    }
    
    public AbstractRefresher.FlowControllParameters getByRangeRefreshParameters() {
        return byRangeRefresher.getFlowControllParameters();
    }
    
    public AbstractRefresher.FlowControllParameters getExpiredRefreshParameters() {
        return expiredKeyRefresher.getFlowControllParameters();
    }
    
    /**
     * Every packet is preprocessed, so BadValue and nonexistent objects are cached too, keyed by
     * the lower-cased header key. Requested keys must already be lower case to match, as getAll
     * and the IgnoreCase helpers ensure; any requested key missing from the response raises
     * RamException for the whole batch.
     */
    private Map<String, CacheItem> loadSyncMessagesByKeys(List<String> keys) throws RamException {
        HashMap<String, CacheItem> mapReturn = new HashMap<String, CacheItem>();
        GetSyncMessagesByKeysV2Response response = syncMessageClient.getSyncMessagesByKeysV2(keys);
        List<SyncMessagePacket> syncMessagePackets = response.getSyncMessages();
        for (SyncMessagePacket packet : syncMessagePackets) {
            SyncMessageObject syncMessageObject = preprocessor
                    .processSyncMessage(packet);
            mapReturn.put(syncMessageObject.getHeader().getKey().toLowerCase(), new CacheItem(syncMessageObject));
        }
        for (String key : keys) {
            CacheItem object = mapReturn.get(key);
            if (object == null) {
                throw new RamException(
                        "SyncMessageCache: loadSyncMessagesByKeys can't load value for key: "
                                + key
                );
            }
        }

        return mapReturn;
    }

    /**
     * A null or nonexistent old value can always be replaced, even by a nonexistent one. Otherwise
     * a null or nonexistent new value is refused, and the version must not go backwards: old 5
     * with new 5 replaces, while old 5 with new 4 is dropped.
     */
    private boolean canReplace(SyncMessageObject oldValue, SyncMessageObject newValue) {
        if (oldValue == null || oldValue.isNonexistent()) {
            return true;
        }

        if (newValue == null || newValue.isNonexistent()) {
            return false;
        }

        return newValue.getHeader().getVersion() >= oldValue.getHeader().getVersion();
    }

    /**
     * Returns a map keyed by the caller's spelling of each key, while all lookups use lower case.
     * The keys are iterated twice, so the Iterable must be re-iterable. Hits are counted by
     * distinct lower-cased key but misses by occurrence; for example, cached keys A and a count
     * one hit and one fetch.
     */
    public Map<String, SyncMessageObject> getAll(Iterable<String> keys) throws RamException {
        
        Map<String, CacheItem> cacheExistsMap = new HashMap<String, CacheItem>();
        ArrayList<String> cacheMissKeysInLowerCase = new ArrayList<String>();

        for (String key : keys) {
            String lowerCaseKey = key.toLowerCase();
            CacheItem v = loadingCache.getIfPresent(lowerCaseKey);
            if (v != null) {
                cacheExistsMap.put(lowerCaseKey, v);
            } else {
                cacheMissKeysInLowerCase.add(lowerCaseKey);
            }
        }

        cacheMetrics.getCacheHitCount().inc(cacheExistsMap.size());
        cacheMetrics.getCacheMissCount().inc(cacheMissKeysInLowerCase.size());
        cacheMetrics.getCacheFetchCount().inc(cacheExistsMap.size() + cacheMissKeysInLowerCase.size());

        Map<String, CacheItem> loadedItemMap;
        
        try {
            // Only the misses are loaded, in one batch. A loader failure arrives wrapped in
            // ExecutionException and is rethrown as RamException carrying its cause.
            loadedItemMap = loadingCache.getAll(cacheMissKeysInLowerCase);
        } catch (ExecutionException e) {
            throw new RamException("fail to get keys from sync message cache, cause: "
                    + e.getCause().getMessage(), e.getCause());
        }

        cacheExistsMap.putAll(loadedItemMap);

        Map<String, SyncMessageObject> originalKeyMap = new HashMap<String, SyncMessageObject>(cacheExistsMap.size());
        
        long expireCount = 0;
        for (String key : keys) {
            // Each original key is mapped back through its lower-case form. After the load every
            // key is expected to be present, so an absent one is treated as an internal error.
            CacheItem item = cacheExistsMap.get(key.toLowerCase());
            if (item == null) {
                throw new IllegalStateException("key not found in cacheExistsMap" + key.toLowerCase());
            }
            // Expired items are still returned; the flag only adds to the expire count.
            if (item.isExpired()) {
                ++expireCount;
            }
            originalKeyMap.put(key, item.getSyncMessageObject());
        }
        
        cacheMetrics.getCacheExpireCount().inc(expireCount);
        
        return originalKeyMap;
    }
    
    /**
     * On a hit the item comes from getIfPresent. On a miss it is loaded through the cache loader,
     * which blocks on the client call.
     */
    public SyncMessageObject get(String key)
            throws RamException {
        
        cacheMetrics.getCacheFetchCount().inc(1);
        
        CacheItem item = getCacheItemIfPresentIgnoreCase(key);

        if (item != null) {
            cacheMetrics.getCacheHitCount().inc(1);
        } else {
            cacheMetrics.getCacheMissCount().inc(1);
            try {
                item = getCacheItemIgnoreCase(key);
            } catch (ExecutionException e) {
                throw new RamException("fail to get key from sync message cache, cause: "
                        + e.getCause().getMessage(), e.getCause());
            }
        }

        // Stale items are returned as they are; the expired flag only feeds the metrics.
        if (item.isExpired) {
            cacheMetrics.getCacheExpireCount().inc(1);
        }
        
        return item.getSyncMessageObject();
    }
    
    /**
     * Never loads: a miss returns null and is counted as a miss.
     */
    public SyncMessageObject getIfPresent(String key) {
        
        cacheMetrics.getCacheFetchCount().inc(1);
        
        CacheItem item = getCacheItemIfPresentIgnoreCase(key);
        if (item != null) {
            cacheMetrics.getCacheHitCount().inc(1);
            if (item.isExpired) {
                cacheMetrics.getCacheExpireCount().inc(1);
            }
            return item.getSyncMessageObject();
        } else {
            cacheMetrics.getCacheMissCount().inc(1);
            return null;
        }
    }
    
    /**
     * Unlike the refresher appliers, this also inserts keys that are not yet cached; an existing
     * entry is replaced only when canReplace allows it.
     */
    public void putIfPossible(SyncMessagePacket packet) {
        SyncMessageObject newValue = preprocessor.processSyncMessage(packet);
        synchronized (loadingCache) {
            CacheItem oldCacheItem = getCacheItemIfPresentIgnoreCase(packet.getHeader().getKey());

            if (oldCacheItem != null) {
                if (canReplace(oldCacheItem.getSyncMessageObject(), newValue)) {
                    putCacheItemIgnoreCase(newValue.getHeader().getKey(), new CacheItem(newValue));
                    logger.info("putIfPossible applied new sync message: {}", packet.getHeader());
                } else {
                    logger.warn("putIfPossible dropped new sync message: {}, which is not qualified to replace the current one: {}",
                            packet.getHeader(), oldCacheItem.getSyncMessageObject().getHeader());
                }
            } else {
                putCacheItemIgnoreCase(newValue.getHeader().getKey(), new CacheItem(newValue));
            }
        }

    }

    /**
     * All cache access goes through lower-cased keys, which makes lookups case-insensitive and
     * matches how loadSyncMessagesByKeys stores its results.
     */
    private CacheItem getCacheItemIfPresentIgnoreCase(String key) {
        return loadingCache.getIfPresent(key.toLowerCase());
    }

    private CacheItem getCacheItemIgnoreCase(String key) throws ExecutionException {
        return loadingCache.get(key.toLowerCase());
    }
    
    private void putCacheItemIgnoreCase(String key, CacheItem item) {
        loadingCache.put(key.toLowerCase(), item);
    }
    
    public void shutdown() throws InterruptedException {
        byRangeRefresher.shutdown();
        expiredKeyRefresher.shutdown();
    }
    
    @Override
    public FeedbackInfo getFeedbackInfo() {

        FeedbackInfo fb = new FeedbackInfo();

        fb.putLong("Gauge", "CacheCapacity", capacity);
        // Guava's size is an approximate entry count.
        fb.putLong("Gauge", "CacheSize", loadingCache.size());

        return fb;
    }

    public void registerHeartbeatInfoProviders(HeartbeatInfoProviderRegistry registry) {
        // The metrics provider resets its counters on each read, so whatever the registry does
        // with it also drains the counts seen by getCacheStatus and getCacheMetricsInfoProvider.
        registry.addFeedbackInfoProvider(cacheMetrics);
        registry.addFeedbackInfoProvider(this);
        registry.addErrorLogProvider(remoteErrorLogger);
        byRangeRefresher.registerHeartbeatInfoProviders(registry);
        expiredKeyRefresher.registerHeartbeatInfoProviders(registry);
    }
    
    /**
     * 获取缓存命中统计信息，自带有清零动作，后果自负
     */
    public FeedbackInfoProvider getCacheMetricsInfoProvider() {
        return cacheMetrics;
    }

    /**
     * 获取拉取进度的统计信息
     */
    public FeedbackInfoProvider getPollingProgressMetricsInfoProvider() {
        return byRangeRefresher.getPollingProgressMetricsInfoProvider();
    }
    
    /**
     * Reads the counters without resetting them; because getFeedbackInfo resets them, these are
     * the counts since the last feedback collection.
     */
    public SyncMessageCacheStatus getCacheStatus() {
        Counter hit = cacheMetrics.cacheHitCount;
        Counter miss = cacheMetrics.cacheMissCount;
        Counter expire = cacheMetrics.cacheExpireCount;
        Counter fetch = cacheMetrics.cacheFetchCount;
        return new SyncMessageCacheStatus(hit.get(),
                miss.get(), expire.get(), fetch.get());
    }
}
