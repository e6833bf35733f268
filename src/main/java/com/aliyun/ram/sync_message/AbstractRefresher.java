package com.aliyun.ram.sync_message;

import com.aliyun.ram.RamException;
import com.aliyun.ram.common.StopCheckingSleeper;
import com.aliyun.ram.heartbeat.HeartbeatInfoProviderRegistry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A background thread that fetches sync messages from the RAM slave in rounds and hands each
 * packet to a CacheApplier, under flow control: after a successful round it waits the min send
 * interval; after a failed round it waits a backoff that starts at the min send interval and
 * doubles with each further failure, up to the max retry backoff. A successful round resets the
 * backoff. How the max send interval is used is up to the subclass.
 */
public abstract class AbstractRefresher {
    private static final Logger logger = LoggerFactory.getLogger(AbstractRefresher.class);

    /**
     * The most keys or messages asked for in one request.
     */
    static final int BATCH_SIZE = 100;

    /**
     * Takes a fetched packet into the cache when the cache wants it. Called on the refresher
     * thread only, one packet at a time, in the order the slave sent them.
     */
    public interface CacheApplier {
        void applyIfPossible(SyncMessagePacket packet);
    }

    /**
     * The flow-control settings of a refresher, which it reads before each wait. Change them by
     * changing a duplicate and passing it to update, so the refresher never sees half a change.
     */
    public static class FlowControllParameters {
        private int minSendIntervalMillis = 1000;
        private int maxSendIntervalMillis = 10000;
        private int maxRetryBackoffMillis = 100000;

        public synchronized FlowControllParameters duplicate() {
            FlowControllParameters copy = new FlowControllParameters();
            copy.minSendIntervalMillis = minSendIntervalMillis;
            copy.maxSendIntervalMillis = maxSendIntervalMillis;
            copy.maxRetryBackoffMillis = maxRetryBackoffMillis;
            return copy;
        }

        public void update(FlowControllParameters other) {
            FlowControllParameters copy = other.duplicate();
            synchronized (this) {
                minSendIntervalMillis = copy.minSendIntervalMillis;
                maxSendIntervalMillis = copy.maxSendIntervalMillis;
                maxRetryBackoffMillis = copy.maxRetryBackoffMillis;
            }
        }

        public synchronized int getMinSendIntervalMillis() {
            return minSendIntervalMillis;
        }

        public synchronized void setMinSendIntervalMillis(int minSendIntervalMillis) {
            this.minSendIntervalMillis = minSendIntervalMillis;
        }

        public synchronized int getMaxSendIntervalMillis() {
            return maxSendIntervalMillis;
        }

        public synchronized void setMaxSendIntervalMillis(int maxSendIntervalMillis) {
            this.maxSendIntervalMillis = maxSendIntervalMillis;
        }

        public synchronized int getMaxRetryBackoffMillis() {
            return maxRetryBackoffMillis;
        }

        public synchronized void setMaxRetryBackoffMillis(int maxRetryBackoffMillis) {
            this.maxRetryBackoffMillis = maxRetryBackoffMillis;
        }
    }

    protected final SyncMessageClient client;
    protected final CacheApplier applier;
    private final FlowControllParameters flowControllParameters = new FlowControllParameters();
    private final Thread thread;
    private volatile boolean isStopped = false;

    protected AbstractRefresher(SyncMessageClient client, CacheApplier applier) {
        this.client = client;
        this.applier = applier;
        this.thread = new Thread(new Runnable() {
            @Override
            public void run() {
                loop();
            }
        }, getClass().getName());
        this.thread.setDaemon(true);
    }

    /**
     * One round: fetch what is due and apply it. An exception makes the round a failed one.
     */
    protected abstract void refreshOnce(FlowControllParameters parameters) throws RamException;

    public FlowControllParameters getFlowControllParameters() {
        return flowControllParameters;
    }

    public void start() {
        thread.start();
    }

    /**
     * Stops the thread and waits until it has finished its current round.
     */
    public void shutdown() throws InterruptedException {
        isStopped = true;
        if (thread.isAlive()) {
            thread.join();
        }
    }

    public abstract void registerHeartbeatInfoProviders(HeartbeatInfoProviderRegistry registry);

    /**
     * Hands one packet to the applier. A failing applier loses only that packet, so one bad
     * message cannot stop the refresher.
     */
    protected void apply(SyncMessagePacket packet) {
        try {
            applier.applyIfPossible(packet);
        } catch (RuntimeException e) {
            logger.error("{} failed to apply sync message: {}", getClass().getSimpleName(), packet.getHeader(), e);
        }
    }

    private void loop() {
        StopCheckingSleeper sleeper = new StopCheckingSleeper(new StopCheckingSleeper.StopChecker() {
            @Override
            public boolean checkStopped() {
                return isStopped;
            }
        });
        long backoffMillis = 0;
        while (!isStopped) {
            FlowControllParameters parameters = flowControllParameters.duplicate();
            long waitMillis;
            try {
                refreshOnce(parameters);
                backoffMillis = 0;
                waitMillis = parameters.getMinSendIntervalMillis();
            } catch (Exception e) {
                logger.warn("{} failed to refresh sync messages", getClass().getSimpleName(), e);
                backoffMillis = Math.min(Math.max(backoffMillis * 2, parameters.getMinSendIntervalMillis()),
                        parameters.getMaxRetryBackoffMillis());
                waitMillis = backoffMillis;
            }
            try {
                sleeper.sleepMillis((int) waitMillis);
            } catch (InterruptedException e) {
                logger.warn("{} was interrupted, thread is exited", getClass().getSimpleName());
                return;
            }
        }
    }
}
