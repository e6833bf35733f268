/*
 * Immutable snapshot of four cache counters. The package-private constructor takes them in the
 * order hit, miss, expire, fetch, which differs from the field and getter order, so callers must
 * pass arguments in that sequence.
 */
package com.aliyun.ram.sync_message;

public class SyncMessageCacheStatus {

    private final long cacheHitCount;
    private final long cacheMissCount;
    private final long cacheFetchCount;
    private final long cacheExpireCount;

    SyncMessageCacheStatus(long hit, long miss, long expire, long fetch ) {
        this.cacheHitCount = hit;
        this.cacheMissCount = miss;
        this.cacheFetchCount = fetch;
        this.cacheExpireCount = expire;
    }

    public long getCacheHitCount() {
        return cacheHitCount;
    }

    public long getCacheMissCount() {
        return cacheMissCount;
    }

    public long getCacheFetchCount() {
        return cacheFetchCount;
    }

    public long getCacheExpireCount() {
        return cacheExpireCount;
    }

}
