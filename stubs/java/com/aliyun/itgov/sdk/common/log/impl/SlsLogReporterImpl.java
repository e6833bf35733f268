// Stand-in for the governance SDK's reporter: buffers log entries and sends them in batches from a daemon thread.
package com.aliyun.itgov.sdk.common.log.impl;

import com.aliyun.itgov.sdk.common.log.service.SlsLogReporter;
import com.aliyun.itgov.sdk.common.log.service.SlsLogSender;
import com.aliyun.itgov.sdk.common.log.util.SlsLogLevel;
import com.aliyun.openservices.log.common.LogItem;
import com.aliyun.openservices.log.exception.LogException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps up to maxBufferSize entries. A daemon thread wakes every pollMillis and sends a batch of at
 * most singleReportMaxSize entries when a full batch is waiting or sendIntervalMs has passed since
 * the last send, with at most reportQps sends a second. Entries below minLevel are dropped, and so
 * are entries that find the buffer full. A failed send drops its batch.
 */
public class SlsLogReporterImpl implements SlsLogReporter {
    private static final Logger logger = LoggerFactory.getLogger(SlsLogReporterImpl.class);

    private final SlsLogSender sender;
    private final BlockingQueue<LogItem> buffer;
    private final int sendIntervalMs;
    private final long minSendGapMs;
    private final int singleReportMaxSize;
    private final SlsLogLevel minLevel;
    private final int pollMillis;
    private final Thread thread;
    private volatile boolean stopped = false;

    public SlsLogReporterImpl(SlsLogSender sender, int maxBufferSize, int sendIntervalMs) {
        this(sender, maxBufferSize, sendIntervalMs, 0, maxBufferSize, SlsLogLevel.CONFIG, 100);
    }

    /**
     * @param reportQps the most sends a second; 0 or less means no limit
     */
    public SlsLogReporterImpl(SlsLogSender sender, int maxBufferSize, int sendIntervalMs, int reportQps,
                              int singleReportMaxSize, SlsLogLevel minLevel, int pollMillis) {
        this.sender = sender;
        this.buffer = new ArrayBlockingQueue<>(Math.max(1, maxBufferSize));
        this.sendIntervalMs = sendIntervalMs;
        this.minSendGapMs = reportQps > 0 ? 1000L / reportQps : 0;
        this.singleReportMaxSize = Math.max(1, singleReportMaxSize);
        this.minLevel = minLevel;
        this.pollMillis = Math.max(1, pollMillis);
        this.thread = new Thread(this::loop, "sls-log-reporter");
        this.thread.setDaemon(true);
        this.thread.start();
    }

    @Override
    public boolean report(SlsLogLevel level, LogItem item) {
        if (stopped || level.getValue() < minLevel.getValue()) {
            return false;
        }
        return buffer.offer(item);
    }

    @Override
    public void shutdown() {
        stopped = true;
        thread.interrupt();
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        while (!buffer.isEmpty()) {
            sendBatch();
        }
    }

    private void loop() {
        long lastSendMs = System.currentTimeMillis();
        while (!stopped) {
            try {
                Thread.sleep(pollMillis);
            } catch (InterruptedException e) {
                return;
            }
            long now = System.currentTimeMillis();
            boolean due = buffer.size() >= singleReportMaxSize || now - lastSendMs >= sendIntervalMs;
            if (due && now - lastSendMs >= minSendGapMs && !buffer.isEmpty()) {
                sendBatch();
                lastSendMs = now;
            } else if (buffer.isEmpty() && now - lastSendMs >= sendIntervalMs) {
                lastSendMs = now;
            }
        }
    }

    private void sendBatch() {
        List<LogItem> batch = new ArrayList<>();
        buffer.drainTo(batch, singleReportMaxSize);
        if (batch.isEmpty()) {
            return;
        }
        try {
            sender.sendLogs(batch);
        } catch (LogException | RuntimeException e) {
            logger.warn("send {} sls logs failed, they are dropped", batch.size(), e);
        }
    }
}
