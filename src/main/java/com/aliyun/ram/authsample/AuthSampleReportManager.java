package com.aliyun.ram.authsample;

import com.aliyun.ram.common.StopCheckingSleeper;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Puts samples into its buffer and, once started, sends the buffer's content through the sender
 * every sendCycleMillis on a daemon thread. shutdown() stops the thread and sends what is left.
 */
public class AuthSampleReportManager {
    private static final Logger logger = LoggerFactory.getLogger(AuthSampleReportManager.class);

    private final AuthSampleBuffer buffer;
    private final AuthSampleSender sender;
    private final int sendCycleMillis;
    private volatile boolean stopped = false;
    private Thread thread;

    public AuthSampleReportManager(AuthSampleBuffer buffer, AuthSampleSender sender, int sendCycleMillis) {
        this.buffer = buffer;
        this.sender = sender;
        this.sendCycleMillis = sendCycleMillis;
    }

    /**
     * Never blocks the check: the sample only goes into the buffer (or is left out by it).
     */
    public void asyncReport(AuthSample sample) {
        if (sample != null) {
            buffer.offer(sample);
        }
    }

    public synchronized void start() {
        if (thread != null) {
            throw new IllegalStateException("AuthSampleReportManager started again");
        }
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                loop();
            }
        }, "ram-auth-sample-report");
        thread.setDaemon(true);
        thread.start();
    }

    private void loop() {
        StopCheckingSleeper sleeper = new StopCheckingSleeper(new StopCheckingSleeper.StopChecker() {
            @Override
            public boolean checkStopped() {
                return stopped;
            }
        });
        while (!stopped) {
            try {
                sleeper.sleepMillis(sendCycleMillis);
            } catch (InterruptedException e) {
                return;
            }
            if (!stopped) {
                sendBuffered();
            }
        }
    }

    private void sendBuffered() {
        List<AuthSample> samples = buffer.drain();
        if (samples.isEmpty() || sender == null) {
            return;
        }
        try {
            sender.send(samples);
        } catch (Exception e) {
            logger.warn("send {} auth samples failed, they are dropped", samples.size(), e);
        }
    }

    /**
     * Waits for the sending thread to end, then sends the samples still buffered.
     */
    public void shutdown() throws InterruptedException {
        stopped = true;
        Thread t;
        synchronized (this) {
            t = thread;
        }
        if (t != null) {
            t.join();
        }
        sendBuffered();
    }
}
