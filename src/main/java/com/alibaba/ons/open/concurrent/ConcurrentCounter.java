/*
 * Keeps named long counters in a HashMap. Every public method is synchronized on the instance, so
 * increments, decrements and reads happen one at a time. A key stays in the map only while its
 * count is nonzero, and get reports 0 for a key that is absent.
 */
package com.alibaba.ons.open.concurrent;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;

public class ConcurrentCounter {
    private HashMap<String, AtomicLong> concurrentInfo;

    public ConcurrentCounter() {
        this.concurrentInfo = new HashMap<String, AtomicLong>(32);
    }

    public ConcurrentCounter(int capacity) {
        this.concurrentInfo = new HashMap<String, AtomicLong>(capacity);
    }

    public synchronized int size() {
        return this.concurrentInfo.size();
    }

    public synchronized boolean contains(String key) {
        return this.concurrentInfo.containsKey(key);
    }

    public synchronized long inc(String key) {
        return this.add(key, 1);
    }


    public synchronized long dec(String key) {
        return this.add(key, -1);
    }

    public synchronized long get(String key) {
        AtomicLong v = this.concurrentInfo.get(key);
        return (null != v) ? v.get() : 0L;
    }

    private synchronized long add(String key, long incValue) {
        AtomicLong v = this.concurrentInfo.get(key);
        if (null == v) {
            v = new AtomicLong(incValue);
            this.concurrentInfo.put(key, v);
        } else {
            v.addAndGet(incValue);
        }

        long ret = v.get();
        // For example, inc("a") stores 1, then dec("a") brings it to 0 and removes the entry, so
        // contains("a") is false and size drops. A first dec on a missing key stores -1.
        if (ret == 0) {
            this.concurrentInfo.remove(key);
        }
        return ret;
    }
}
