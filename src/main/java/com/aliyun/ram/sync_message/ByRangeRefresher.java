package com.aliyun.ram.sync_message;

import com.aliyun.ram.RamException;
import com.aliyun.ram.heartbeat.Counter;
import com.aliyun.ram.heartbeat.FeedbackFieldNames;
import com.aliyun.ram.heartbeat.FeedbackInfo;
import com.aliyun.ram.heartbeat.FeedbackInfoProvider;
import com.aliyun.ram.heartbeat.HeartbeatInfoProviderRegistry;
import com.aliyun.ram.ramslave.GetSyncMessagesRangeV2Response;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Follows every change on the RAM slave: each round asks GetSyncMessagesRangeV2 for the messages
 * after the last version seen (at most BATCH_SIZE of them, oldest first), applies each packet and
 * moves the last version to the highest one received. Rounds are spaced by the min send interval;
 * the max send interval is not used here.
 */
public class ByRangeRefresher extends AbstractRefresher {
    private static final Logger logger = LoggerFactory.getLogger(ByRangeRefresher.class);

    private volatile long lastVersion;
    private volatile long lastUpdateTimeSeconds = 0;

    private final Counter queryTotalCount = new Counter();
    private final Counter queryFailCount = new Counter();
    private final Counter queriedKeysTotalCount = new Counter();

    /**
     * The starting version is set with initStartingVersion before start.
     */
    public ByRangeRefresher(SyncMessageClient client, CacheApplier applier) {
        this(client, applier, 0);
    }

    /**
     * Polls the messages after lastVersion, so lastVersion itself is not fetched again.
     */
    public ByRangeRefresher(SyncMessageClient client, CacheApplier applier, long lastVersion) {
        super(client, applier);
        this.lastVersion = lastVersion;
    }

    /**
     * Starts after the slave's latest version: everything up to it is read on demand through the
     * cache, only later changes come through this refresher.
     */
    public void initStartingVersion() throws RamException {
        lastVersion = client.getSyncMessageLatestVersionV2().getLatestVersion();
        lastUpdateTimeSeconds = System.currentTimeMillis() / 1000;
        logger.info("ByRangeRefresher starts after sync message version {}", lastVersion);
    }

    @Override
    protected void refreshOnce(FlowControllParameters parameters) throws RamException {
        queryTotalCount.inc(1);
        GetSyncMessagesRangeV2Response response;
        try {
            response = client.getSyncMessagesRangeV2(lastVersion + 1, BATCH_SIZE);
        } catch (RamException e) {
            queryFailCount.inc(1);
            throw e;
        }
        List<SyncMessagePacket> packets = response.getSyncMessages();
        queriedKeysTotalCount.inc(packets.size());
        long version = lastVersion;
        for (SyncMessagePacket packet : packets) {
            apply(packet);
            if (packet.getHeader() != null) {
                version = Math.max(version, packet.getHeader().getVersion());
            }
        }
        lastVersion = version;
        lastUpdateTimeSeconds = System.currentTimeMillis() / 1000;
    }

    /**
     * Reports, in the "Gauge" section, the last version applied (SyncMessageLatestVersion) and
     * when the refresher last heard from the slave (SyncMessageUpdateTimeSeconds, epoch seconds):
     * the cache holds every change up to that version as of that time.
     */
    public FeedbackInfoProvider getPollingProgressMetricsInfoProvider() {
        return new FeedbackInfoProvider() {
            @Override
            public FeedbackInfo getFeedbackInfo() {
                FeedbackInfo fb = new FeedbackInfo();
                fb.putLong(FeedbackFieldNames.Gauge, FeedbackFieldNames.SyncMessageLatestVersion, lastVersion);
                fb.putLong(FeedbackFieldNames.Gauge, FeedbackFieldNames.SyncMessageUpdateTimeSeconds,
                        lastUpdateTimeSeconds);
                return fb;
            }
        };
    }

    /**
     * Adds the polling progress and, in the "Counter" section, the rounds, failed rounds and
     * messages received since the previous heartbeat.
     */
    @Override
    public void registerHeartbeatInfoProviders(HeartbeatInfoProviderRegistry registry) {
        registry.addFeedbackInfoProvider(getPollingProgressMetricsInfoProvider());
        registry.addFeedbackInfoProvider(new FeedbackInfoProvider() {
            @Override
            public FeedbackInfo getFeedbackInfo() {
                FeedbackInfo fb = new FeedbackInfo();
                fb.putLong(FeedbackFieldNames.Counter, FeedbackFieldNames.QueryTotalCount, queryTotalCount.sumThenReset());
                fb.putLong(FeedbackFieldNames.Counter, FeedbackFieldNames.QueryFailCount, queryFailCount.sumThenReset());
                fb.putLong(FeedbackFieldNames.Counter, FeedbackFieldNames.QueriedKeysTotalCount,
                        queriedKeysTotalCount.sumThenReset());
                return fb;
            }
        });
    }
}
