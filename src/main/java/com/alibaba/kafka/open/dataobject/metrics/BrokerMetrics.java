/*
 * Holds broker-level metrics as text fields, most of them lists of topic or consumer-group names
 * as their comments describe, plus a map from each group to its topic set. The groupTopicMaps text
 * and the groupTopicMap map are filled separately. Fastjson skips groupTopicMap when
 * deserializing, so the map stays null until a caller sets it. An inner RebalanceGroupItem class
 * holds one group's generation, last rebalance timestamp and ID.
 */
package com.alibaba.kafka.open.dataobject.metrics;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;
import java.util.Set;

public class BrokerMetrics extends KafkaMetricsItemBase {
    /**
     * topic区分，异步批量生产等待群，topicName1，topicName2， ...
     */
    private String chipProduceTopic;

    /**
     * 离开群组（leaveGroup）
     */
    private String leaveGroup;

    /**
     * 消息格式转换decompression延迟，topicName1，topicName2， ...
     */
    private String messageConversionTopic;

    /**
     * 消费延迟，consumerGroup1，consumerGroup2， ...
     */
    private String sendTimeGroup;

    /**
     * topic区分，同步生产等待群，topicName1，topicName2， ...
     */
    private String syncProduceTopic;
    private String saramaGroup;

    /**
     * 群组对应的topic关系 consumerGroup1 topic1 topic2 consumerGroup2 topic3 loadGroup1 topic2
     */
    private String groupTopicMaps;

    /**
     * 发生负载分配的group name
     */
    private String rebalanceGroups;

    /**
     * 多次负载分配到group name
     */
    private String multiAssignGroup;

    /**
     * 群组对应的topic集合，不参与反序列化
     */
    @JSONField(deserialize = false)
    private Map<String, Set<String>> groupTopicMap;

    public String getChipProduceTopic() {
        return chipProduceTopic;
    }

    public void setChipProduceTopic(String chipProduceTopic) {
        this.chipProduceTopic = chipProduceTopic;
    }

    public String getLeaveGroup() {
        return leaveGroup;
    }

    public void setLeaveGroup(String leaveGroup) {
        this.leaveGroup = leaveGroup;
    }

    public String getMessageConversionTopic() {
        return messageConversionTopic;
    }

    public void setMessageConversionTopic(String messageConversionTopic) {
        this.messageConversionTopic = messageConversionTopic;
    }

    public String getSendTimeGroup() {
        return sendTimeGroup;
    }

    public void setSendTimeGroup(String sendTimeGroup) {
        this.sendTimeGroup = sendTimeGroup;
    }

    public String getSyncProduceTopic() {
        return syncProduceTopic;
    }

    public void setSyncProduceTopic(String syncProduceTopic) {
        this.syncProduceTopic = syncProduceTopic;
    }

    public String getSaramaGroup() {
        return saramaGroup;
    }

    public void setSaramaGroup(String saramaGroup) {
        this.saramaGroup = saramaGroup;
    }

    /**
     * Returns the stored map itself rather than a copy; it is null unless setGroupTopicMap has
     * been called, because JSON deserialization leaves it unset.
     */
    public Map<String, Set<String>> getGroupTopicMap() {
        return groupTopicMap;
    }

    /**
     * Stores the given map by reference, so later changes the caller makes to it show through this
     * object.
     */
    public void setGroupTopicMap(Map<String, Set<String>> groupTopicMap) {
        this.groupTopicMap = groupTopicMap;
    }

    /**
     * Returns the raw text form, which per its field comment lists each group followed by its
     * topics; nothing here parses it into groupTopicMap.
     */
    public String getGroupTopicMaps() {
        return groupTopicMaps;
    }

    public void setGroupTopicMaps(String groupTopicMaps) {
        this.groupTopicMaps = groupTopicMaps;
    }

    public String getRebalanceGroups() {
        return rebalanceGroups;
    }

    public void setRebalanceGroups(String rebalanceGroups) {
        this.rebalanceGroups = rebalanceGroups;
    }

    public String getMultiAssignGroup() {
        return multiAssignGroup;
    }

    public void setMultiAssignGroup(String multiAssignGroup) {
        this.multiAssignGroup = multiAssignGroup;
    }

    /**
     * This is a non-static inner class, so any code that constructs it needs an enclosing
     * BrokerMetrics instance.
     */
    public class RebalanceGroupItem {
        private double generation;
        /**
         * Like the generation, the timestamp is held as a double, which keeps integer values such
         * as epoch milliseconds exact only up to 2^53.
         */
        private double lastRebalanceTimestamp;
        private String groupId;

        public double getGeneration() {
            return generation;
        }

        public void setGeneration(double generation) {
            this.generation = generation;
        }

        public double getLastRebalanceTimestamp() {
            return lastRebalanceTimestamp;
        }

        public void setLastRebalanceTimestamp(double lastRebalanceTimestamp) {
            this.lastRebalanceTimestamp = lastRebalanceTimestamp;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }
    }
}
