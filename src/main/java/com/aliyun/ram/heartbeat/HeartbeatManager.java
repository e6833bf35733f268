/*
 * Runs a background thread that, after each random sleep, sends merged feedback JSON and error-log
 * JSON through a HeartbeatClient and hands any response to the registered consumers.
 * setProviderRegistry must be called before start, because loop reads the registry once on entry,
 * and a null registry ends the thread through the catch in run. Error loggers and consumers are
 * copied once at that point, while feedback providers are read anew each cycle through the merged
 * provider. shutdown sets the stop flag and waits for run to finish, so it must only be called
 * after start.
 */
package com.aliyun.ram.heartbeat;

import com.aliyun.ram.RamException;
import com.aliyun.ram.common.StopCheckingSleeper;
import com.aliyun.ram.ramslave.HeartbeatResponse;

import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HeartbeatManager extends Thread {
    private static Logger logger = LoggerFactory.getLogger(HeartbeatManager.class);
    private final HeartbeatClient client;
    private int sendCycleMillis;
    private HeartbeatInfoProviderRegistry providerRegistry;
    private volatile boolean isStopped = false;
    private CountDownLatch stopCountDown = new CountDownLatch(1);
    /**
     * Set at construction, so the first heartbeat's duration counts from when the manager was
     * built.
     */
    private long lastTimeSeconds = System.currentTimeMillis()/1000;

    public HeartbeatManager(HeartbeatClient client, int sendCycleMillis) {
        super(HeartbeatManager.class.getName());
        this.client = client;
        this.sendCycleMillis = sendCycleMillis;
    }

    public HeartbeatManager(HeartbeatClient client) {
        this(client, 60000);
    }

    @Override
    public void run() {
        try {
            loop();
        } catch (Exception e) {
            logger.warn("The background thread of HeartbeatManager caught unknown exception, thread is exited", e);
        }
        // Counted down even after an exception, so a waiting shutdown still returns when the loop
        // dies.
        stopCountDown.countDown();
    }

    private void loop() throws InterruptedException {
        FeedbackInfoProvider feedbackInfoProvider = providerRegistry.getMergedFeedbackInfoProvider();
        final List<RemoteErrorLogger> errorLoggers = providerRegistry.getRemoteErrorLoggers();
        final List<FeedbackResponseConsumer> feedbackResponseConsumers = providerRegistry.getFeedbackResponseConsumers();

        // The sleeper checks the same volatile stop flag that shutdown sets.
        StopCheckingSleeper sleeper = new StopCheckingSleeper(new StopCheckingSleeper.StopChecker() {
            @Override
            public boolean checkStopped() {
                return isStopped;
            }
        });
        Random r = new Random();

        while (!isStopped) {
            int minSleepMillis = 5;
            // Sleeps a random time below twice the cycle, at least 5 ms, so the average gap is
            // about one cycle. Example: 60000 gives nextInt(120000), 0 to 119999, with values
            // under 5 raised to 5. A cycle of zero or less, or one above Integer.MAX_VALUE / 2
            // that overflows when doubled, makes nextInt throw outside the inner try and ends the
            // thread.
            int sleepMillis = Math.max(r.nextInt(sendCycleMillis * 2), minSleepMillis);
            sleeper.sleepMillis(sleepMillis);

            try {
                String feedbackInfoJson = "{}";
                if (feedbackInfoProvider != null) {
                    FeedbackInfo fb = feedbackInfoProvider.getFeedbackInfo();
                    // The header is merged after all provider infos, after each cycle's sleep.
                    fb.update(getHeaderInfo());
                    feedbackInfoJson = fb.toJsonString();
                }
                String errorsInfoJson = ErrorsLogJsonHelper.makeErrorsJsonFromLoggers(errorLoggers);
                HeartbeatResponse response = null;
                try {
                    // A RamException is only logged and leaves response null, so no consumer runs
                    // that cycle.
                    response = client.heartbeat(feedbackInfoJson, errorsInfoJson);
                } catch (RamException e) {
                    logger.warn("sending heartbeat failed with ram exception", e);
                }

                if (response != null) {
                    for (FeedbackResponseConsumer consumer : feedbackResponseConsumers) {
                        consumer.accept(response);
                    }
                }
            } catch (Exception e) {
                logger.error("unknown exception thrown in heartbeat cycle", e);
            }
        }
    }

    private FeedbackInfo getHeaderInfo() {
        long nowTimeSeconds = System.currentTimeMillis()/1000;
        // Example: built at second 1000 and first sent at second 1045 gives 45; the next call
        // measures from 1045.
        long durationSeconds = nowTimeSeconds - lastTimeSeconds;
        lastTimeSeconds = nowTimeSeconds;
        FeedbackInfo fb = new FeedbackInfo();
        fb.putLong(FeedbackFieldNames.Header,FeedbackFieldNames.DurationSeconds,durationSeconds);
        fb.putLong(FeedbackFieldNames.Header,FeedbackFieldNames.NowTimeSeconds, nowTimeSeconds);
        fb.putBoolean(FeedbackFieldNames.Header,FeedbackFieldNames.ForDetection, false);
        return fb;
    }

    public void shutdown() throws InterruptedException {
        // A second call returns at once without waiting for the thread.
        if (isStopped) {
            return;
        }

        isStopped = true;
        logger.info("wait HeartbeatManager background thread to exit");
        stopCountDown.await();
        logger.info("shutdown finished for HeartbeatManager");
    }

    public HeartbeatInfoProviderRegistry getProviderRegistry() {
        return providerRegistry;
    }

    public void setProviderRegistry(HeartbeatInfoProviderRegistry providerRegistry) {
        this.providerRegistry = providerRegistry;
    }

    public int getSendCycleMillis() {
        return sendCycleMillis;
    }

    /**
     * loop reads this on every iteration, so a new value applies from the next sleep.
     */
    public void setSendCycleMillis(int sendCycleMillis) {
        this.sendCycleMillis = sendCycleMillis;
    }
}
