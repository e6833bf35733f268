package com.aliyun.ram.heartbeat;

import java.util.concurrent.atomic.LongAdder;

/**
 * Thread-safe event counter for heartbeat metrics. Feedback providers read it with sumThenReset,
 * so each heartbeat reports the count since the previous one.
 */
public class Counter {
    private final LongAdder adder = new LongAdder();

    public long get() {
        return adder.sum();
    }

    public void inc(int n) {
        adder.add(n);
    }

    public void inc(long n) {
        adder.add(n);
    }

    /**
     * Returns the count so far and starts again from 0. An increment racing with the reset is
     * counted in this or the next read, never lost.
     */
    public long sumThenReset() {
        return adder.sumThenReset();
    }
}
