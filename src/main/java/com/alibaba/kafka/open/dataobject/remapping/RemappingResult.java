/*
 * Wraps the rebalance output as topic to MessageQueue to partition, and offers a copy keyed by
 * queueId:brokerName strings built through KafkaQueueInfo.getKey.
 */
package com.alibaba.kafka.open.dataobject.remapping;

import com.alibaba.fastjson.JSON;
import com.alibaba.rocketmq.common.message.MessageQueue;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections.MapUtils;

/**
 * @description 重平衡的计算结果
 */
public class RemappingResult {

    Map<String/*topic*/, Map<MessageQueue/*queue*/, Integer/*partition*/>> topicMessageQueuePartitionResult;

    public RemappingResult(Map<String, Map<MessageQueue, Integer>> topicMessageQueuePartitionResult) {
        this.topicMessageQueuePartitionResult = topicMessageQueuePartitionResult;
    }

    public static RemappingResult of(Map<String, Map<MessageQueue, Integer>> topicMessageQueuePartitionResult) {
        return new RemappingResult(topicMessageQueuePartitionResult);
    }


    public Map<String, Map<MessageQueue, Integer>> getTopicMessageQueuePartitionResult() {
        return topicMessageQueuePartitionResult;
    }

    public void setTopicMessageQueuePartitionResult(Map<String, Map<MessageQueue, Integer>> topicMessageQueuePartitionResult) {
        this.topicMessageQueuePartitionResult = topicMessageQueuePartitionResult;
    }


    /**
     * @return topic -> (queueId:brokerName -> partition)
     * @description 获取 KafkaTopic队列 维度的分区结果
     */
    public Map<String, Map<String, Integer>> getTopicQueueNamePartitionResult() {
        // Builds a new map on each call, and returns it empty when no result is set. Example:
        // topic t with queue 1 on broker c-t_3 at partition 0 yields t to 1:c-t_3 to 0. The key
        // drops the queue's own topic, so two queues that differ only in topic under one user
        // topic collapse, keeping only one. A null inner map throws.
        Map<String, Map<String, Integer>> result = new HashMap<>();
        if (null == topicMessageQueuePartitionResult) {
            return result;
        }
        for (String topic : topicMessageQueuePartitionResult.keySet()) {
            Map<MessageQueue, Integer> messageQueueIntegerMap = topicMessageQueuePartitionResult.get(topic);
            Map<String, Integer> queueNamePartitionMap = result.computeIfAbsent(topic, k -> new HashMap<>());
            for (MessageQueue messageQueue : messageQueueIntegerMap.keySet()) {
                queueNamePartitionMap.put(KafkaQueueInfo.getKey(messageQueue), messageQueueIntegerMap.get(messageQueue));
            }
        }
        return result;
    }

    public boolean isEmpty() {
        // True for both a null map and an empty one.
        return MapUtils.isEmpty(topicMessageQueuePartitionResult);
    }


    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
