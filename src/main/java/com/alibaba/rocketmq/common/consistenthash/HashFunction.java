/*
 * Contract for turning a string key into a long hash value.
 */
package com.alibaba.rocketmq.common.consistenthash;

public interface HashFunction {
    public long hash(String key);
}
