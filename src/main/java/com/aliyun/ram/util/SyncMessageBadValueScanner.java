/*
 * Walks sync messages by version and collects the headers of those the preprocessor marks as bad.
 * scan drives a ByRangeRefresher with a ScanTask as its applier and slows the refresher's send
 * rate. It then polls once a second until the task reports reaching endVersion, shuts the
 * refresher down and returns the task's counts. Only versions in the half-open range
 * [beginVersion, endVersion) are counted.
 */
package com.aliyun.ram.util;

import com.aliyun.ram.RamException;
import com.aliyun.ram.ramslave.RamSlaveClientImpl;
import com.aliyun.ram.sync_message.AbstractRefresher;
import com.aliyun.ram.sync_message.ByRangeRefresher;
import com.aliyun.ram.sync_message.Preprocessor;
import com.aliyun.ram.sync_message.SyncMessageHeader;
import com.aliyun.ram.sync_message.SyncMessageObject;
import com.aliyun.ram.sync_message.SyncMessagePacket;

import java.util.ArrayList;
import java.util.List;

public class SyncMessageBadValueScanner {

    private final RamSlaveClientImpl ramSlaveClient;

    public static class ScanResult {
        final long totalProcessed;
        final long minVersion;
        final long maxVersion;
        final List<SyncMessageHeader> badValues;

        public long getTotalProcessed() {
            return totalProcessed;
        }

        public List<SyncMessageHeader> getBadValues() {
            return badValues;
        }

        public long getMinVersion() {
            return minVersion;
        }

        public long getMaxVersion() {
            return maxVersion;
        }

        public ScanResult(long totalProcessed, long minVersion, long maxVersion, List<SyncMessageHeader> badValues) {
            this.totalProcessed = totalProcessed;
            this.minVersion = minVersion;
            this.maxVersion = maxVersion;
            this.badValues = badValues;
        }
    }

    private final int batchSize = 100;

    public SyncMessageBadValueScanner(String ramUrl) {
        this(ramUrl, false);
    }

    public SyncMessageBadValueScanner(String ramUrl, boolean openTracing) {
        this.ramSlaveClient = new RamSlaveClientImpl(ramUrl, openTracing);
    }

    public ScanResult scan(long beginVersion, long endVersion) throws RamException {
        // The task decides when the scan ends; the loop below only watches its flag.
        ScanTask consumer = new ScanTask(endVersion);
        ByRangeRefresher refresher = new ByRangeRefresher(
            ramSlaveClient,
            consumer,
            beginVersion - 1
        );
        // refresher 需要支持慢速同步
        AbstractRefresher.FlowControllParameters param = refresher.getFlowControllParameters().duplicate();
        param.setMinSendIntervalMillis(10);
        param.setMaxSendIntervalMillis(1000);
        param.setMaxRetryBackoffMillis(10_000);
        refresher.getFlowControllParameters().update(param);
        refresher.start();
        // wait close
        while (!consumer.touchedEndVersion) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ex) {
                break;
            }
        }
        // shutdown
        try {
            refresher.shutdown();
        } catch (InterruptedException ex) {
        }
        return consumer.getResult();
    }


    /**
     * Applier that receives each packet from the refresher. It counts versions below endVersion,
     * records the first and last such versions, and raises touchedEndVersion at the first packet
     * at or past endVersion.
     */
    static class ScanTask implements AbstractRefresher.CacheApplier {
        private final long endVersion;

        private final Preprocessor preprocessor = new Preprocessor();

        private boolean isFirst = true;
        /**
         * Volatile so the polling loop in scan sees the flag set by the applying thread.
         */
        private volatile boolean touchedEndVersion = false;
        /**
         * Stays 0, like maxVersion, when no packet below endVersion was applied.
         */
        private long minVersion;
        private long maxVersion;
        private long totalProcessed = 0;
        private List<SyncMessageHeader> badValues = new ArrayList<>();

        public ScanTask(long endVersion) {
            this.endVersion = endVersion;
        }


        ScanResult getResult() {
            return new ScanResult(
                totalProcessed,
                minVersion,
                maxVersion,
                badValues
            );
        }

        @Override
        public void applyIfPossible(SyncMessagePacket packet) {
            // Every header is printed to standard output, including the boundary one.
            System.out.println(packet.getHeader());
            SyncMessageObject value = preprocessor.processSyncMessage(packet);
            // The boundary packet is not counted. Example: with begin 5, end 8 and packets 5, 6,
            // 7, 8, the result is totalProcessed 3, minVersion 5 and maxVersion 7, with the flag
            // set at 8.
            if (value.getHeader().getVersion() >= this.endVersion) {
                touchedEndVersion = true;
                return;
            }
            if (isFirst) {
                isFirst = false;
                minVersion = value.getHeader().getVersion();
            }
            totalProcessed += 1;
            // Overwritten for each packet, so it holds the last counted version in delivery order.
            maxVersion = value.getHeader().getVersion();
            if (value.isBadValue()) {
                badValues.add(value.getHeader());
            }
        }
    }
}
