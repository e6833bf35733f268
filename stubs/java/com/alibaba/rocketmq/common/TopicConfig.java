// Stand-in for the messaging library's topic settings on a broker.
package com.alibaba.rocketmq.common;

/**
 * Used as a type only by the callers.
 */
public class TopicConfig {
}
