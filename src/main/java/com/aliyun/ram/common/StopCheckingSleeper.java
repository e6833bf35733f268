package com.aliyun.ram.common;

/**
 * Sleeps in short slices and checks its StopChecker between them, so that a background loop
 * waiting for its next cycle ends soon after it is told to stop.
 */
public class StopCheckingSleeper {
    /**
     * The longest single sleep between two stop checks.
     */
    private static final int SLICE_MILLIS = 100;

    /**
     * Tells the sleeper whether its owner has been stopped.
     */
    public interface StopChecker {
        boolean checkStopped();
    }

    private final StopChecker stopChecker;

    public StopCheckingSleeper(StopChecker stopChecker) {
        this.stopChecker = stopChecker;
    }

    /**
     * Sleeps about the given milliseconds, returning early once checkStopped() is true.
     */
    public void sleepMillis(int millis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + millis;
        while (!stopChecker.checkStopped()) {
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) {
                return;
            }
            Thread.sleep(Math.min(left, SLICE_MILLIS));
        }
    }
}
