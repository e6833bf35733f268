// Stand-in for the messaging library's consume time span of one queue.
package com.alibaba.rocketmq.common.protocol.body;

/**
 * Used as a type only by the callers.
 */
public class QueueTimeSpan {
}
