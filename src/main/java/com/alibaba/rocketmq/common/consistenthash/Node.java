package com.alibaba.rocketmq.common.consistenthash;

/**
 *
 * An interface for Node objects that will be mapped using consistent hashing. 
 * 
 */
public interface Node {
    
    /**
     * The key used by the consistent hashing algorithm to distribute objects.
     * 
     * @return the key used for consistent hashing.
     */
    String getKey();
}
