/*
 * Holds the string names used as section and field keys when heartbeat feedback is written into a
 * FeedbackInfo. Each constant's value is spelled exactly like its Java name, and it is the string
 * value, not the constant's name, that reaches FeedbackInfo, so changing a value changes the key
 * the receiving side gets. HeartbeatManager uses Header as a section name and NowTimeSeconds,
 * DurationSeconds and ForDetection as fields inside it; the other constants are grouped by the
 * section comments into header, engine state, check and query statistics.
 */
package com.aliyun.ram.heartbeat;

public class FeedbackFieldNames {
    // header 部分
    public static final String Header = "Header";
    /**
     * Header fields written by HeartbeatManager itself are only the time fields and ForDetection;
     * the other header names are available for providers that add their own values.
     */
    public static final String Env = "Env";
    public static final String Gauge = "Gauge";
    public static final String Counter = "Counter";
    /**
     * HeartbeatManager stores the current epoch time in whole seconds under this name via putLong.
     */
    public static final String NowTimeSeconds = "NowTimeSeconds";
    /**
     * HeartbeatManager stores the whole seconds elapsed since the previous header, or since the
     * manager was built, under this name.
     */
    public static final String DurationSeconds = "DurationSeconds";
    /**
     * HeartbeatManager always writes false here via putBoolean.
     */
    public static final String ForDetection = "ForDetection";
    public static final String InitTimeSeconds = "InitTimeSeconds";
    public static final String HostName = "HostName";
    public static final String HostIp = "HostIp";
    public static final String InstanceId = "InstanceId";
    public static final String LinuxRelease = "LinuxRelease";
    public static final String JvmRelease = "JvmRelease";
    public static final String SDKRelease = "SDKRelease";
    public static final String ServiceName = "ServiceName";
    public static final String ServiceList = "ServiceList";
    public static final String CacheCapacity = "CacheCapacity";
    public static final String CacheExpireSeconds = "CacheExpireSeconds";
    public static final String CacheActiveRefreshCycle = "CacheActiveRefreshCycle";
    public static final String RamSlaveRequestTimeOutInMilliSec = "RamSlaveRequestTimeOutInMilliSec";
    public static final String AuthSamplesReportRate = "AuthSamplesReportRate";
    public static final String EnableAuthSamplesReport = "EnableAuthSamplesReport";


    // engine state
    public static final String EngineConfigId = "EngineConfigId";
    public static final String SyncMessageLatestVersion = "SyncMessageLatestVersion";
    public static final String SyncMessageUpdateTimeSeconds = "SyncMessageUpdateTimeSeconds";
    public static final String CacheSize = "CacheSize";
    public static final String CacheSizeInBytes = "CacheSizeInBytes";
    public static final String CacheEvictionPolicy = "CacheEvictionPolicy";
    public static final String CacheShardNum = "CacheShardNum";
    public static final String CacheShardSizeList = "CacheShardSizeList";
    public static final String CacheTotalHotRatio = "CacheTotalHotRatio";
    public static final String CacheHotRatioList = "CacheHotRatioList";
    public static final String TokenPubKeyIdsAccessTime = "TokenPubKeyIdsAccessTime";
    public static final String TokenProtoVersionsAccessTime = "TokenProtoVersionsAccessTime";


    // check stats
    public static final String CheckLatency = "CheckLatency";
    public static final String CheckTotalCount = "CheckTotalCount";
    public static final String CheckPassCount = "CheckPassCount";
    public static final String CheckDenyCount = "CheckDenyCount";
    public static final String CheckFailCount = "CheckFailCount";
    public static final String CheckForSubUserCount = "CheckForSubUserCount";
    public static final String CheckForTokenCount = "CheckForTokenCount";
    public static final String DecodeLatency = "DecodeLatency";
    public static final String CacheFetchCount = "CacheFetchCount";
    public static final String CacheHitCount = "CacheHitCount";
    public static final String CacheExpireCount = "CacheExpireCount";
    public static final String CacheMissCount = "CacheMissCount";
    public static final String CheckForSubUserWithWrongIdCount = "CheckForSubUserWithWrongIdCount";
    public static final String CheckForSubUserSameIdWithParent = "CheckForSubUserSameIdWithParent";

    // query stats
    public static final String QueryLatency = "QueryLatency";
    public static final String QueryTotalCount = "QueryTotalCount";
    public static final String QueryFailCount = "QueryFailCount";
    public static final String QueriedKeysTotalCount = "QueriedKeysTotalCount";
    public static final String ExpireQueryTotalCount = "ExpireQueryTotalCount";
    public static final String ExpireQueryFailCount = "ExpireQueryFailCount";
    public static final String ExpireQueriedKeysTotalCount = "ExpireQueriedKeysTotalCount";
    public static final String MissQueryTotalCount = "MissQueryTotalCount";
    public static final String MissQueryFailCount = "MissQueryFailCount";
    public static final String MissQueriedKeysTotalCount = "MissQueriedKeysTotalCount";
    public static final String DecodedStsTokenCacheHitCount = "DecodedStsTokenCacheHitCount";
    public static final String DecodedStsTokenCacheMissCount = "DecodedStsTokenCacheMissCount";
    public static final String DecodedStsTokenCacheCount = "DecodedStsTokenCacheCount";
}
