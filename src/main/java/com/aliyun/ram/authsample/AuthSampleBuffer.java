package com.aliyun.ram.authsample;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Holds the samples of one send cycle. Each offered sample is kept with probability rate; the kept
 * ones fill at most capacity slots by reservoir sampling, so when more are kept than fit, every
 * kept sample of the cycle has the same chance to be in the buffer. Thread-safe.
 */
public class AuthSampleBuffer {
    private final int capacity;
    private final double rate;
    private final Random random = new Random();
    private final List<AuthSample> samples = new ArrayList<AuthSample>();
    private long keptCount = 0;

    public AuthSampleBuffer(int capacity, double rate) {
        this.capacity = capacity;
        this.rate = rate;
    }

    /**
     * Returns true when the sample is now in the buffer.
     */
    public synchronized boolean offer(AuthSample sample) {
        if (capacity <= 0 || random.nextDouble() >= rate) {
            return false;
        }
        keptCount++;
        if (samples.size() < capacity) {
            samples.add(sample);
            return true;
        }
        long slot = (long) (random.nextDouble() * keptCount);
        if (slot < capacity) {
            samples.set((int) slot, sample);
            return true;
        }
        return false;
    }

    /**
     * Returns the buffered samples and starts a new cycle.
     */
    public synchronized List<AuthSample> drain() {
        List<AuthSample> drained = new ArrayList<AuthSample>(samples);
        samples.clear();
        keptCount = 0;
        return drained;
    }
}
