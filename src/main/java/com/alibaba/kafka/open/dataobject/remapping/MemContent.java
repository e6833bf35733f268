/*
 * Holds the in-memory working data of a rebalance pass: topic mapping tables, the topic list,
 * per-topic queue-to-partition maps, a MappingDataBo per rmq topic, per-topic offset markers and
 * the status to move to next. zKBeanMap and topicWrittenMap start empty, and the other fields
 * start null until set. toFullString serializes everything, while toString prints only sizes, the
 * next status and each MappingDataBo.
 */
package com.alibaba.kafka.open.dataobject.remapping;

import com.alibaba.fastjson.JSON;
import com.alibaba.kafka.open.dataobject.TopicInfoDo;
import com.alibaba.rocketmq.common.message.MessageQueue;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

public class MemContent {

    /**
     * Mapping表的信息
     */
    private Map<String, Map<Integer, Integer>> topicMapping;
    /**
     * Mapping表的信息（更迭表）
     */
    private Map<String, Map<Integer, Integer>> topicMapping2;
    /**
     * ka topic的信息
     */
    private List<TopicInfoDo> topicList;

    /**
     * 每个用户topic 对应的 <MessageQueue,Integer>
     */
    Map<String, Map<MessageQueue, Integer>> newTopicQueueMap;
    /**
     * 每个rmqtopic 对应的ZkBean 内存数据
     */
    Map<String, MappingDataBo> zKBeanMap = Maps.newHashMap();

    /**
     * 每个Topic的 offset 是否已经 touch
     */
    private Map<String, Map<MessageQueue, Changer>> topicWrittenMap = Maps.newHashMap();

    /**
     * 下一阶段状态
     */
    private RebalanceStatus nextStatus;

    /**
     * Serializes every field reachable through getters, including each Changer, so the output
     * grows with the number of topics and queues.
     */
    public String toFullString() {
        return JSON.toJSONString(this);
    }

    /**
     * An unset map or list prints as null rather than a size, so the summary stays printable
     * before any data is loaded.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("simple info:");
        sb.append(",nextStatus:" + this.nextStatus);
        sb.append(",topicMapping.size:" + (this.topicMapping == null ? "null" : this.topicMapping.size()));
        sb.append(",topicList.size:" + (this.topicList == null ? "null" : this.topicList.size()));
        sb.append(",topicWrittenMap.size:" + (this.topicWrittenMap == null ? "null" : this.topicWrittenMap.size()));
        sb.append(",newTopicQueueMap.size:" + (this.newTopicQueueMap == null ? "null" : this.newTopicQueueMap.size()));
        sb.append("[");
        // Iterates zKBeanMap without a null check, so that map must stay non-null. topicMapping2
        // is not part of this summary.
        this.zKBeanMap.forEach((topic, zkBean) -> {
            sb.append(topic + ":" + zkBean.toString());
        });
        sb.append("]");
        return sb.toString();
    }

    public void setTopicMapping(Map<String, Map<Integer, Integer>> topicMapping) {
        this.topicMapping = topicMapping;
    }

    public void setTopicMapping2(Map<String, Map<Integer, Integer>> topicMapping2) {
        this.topicMapping2 = topicMapping2;
    }

    public void setTopicList(List<TopicInfoDo> topicList) {
        this.topicList = topicList;
    }

    /**
     * newTopicQueueMap and zKBeanMap have package access, so classes in this package can reach
     * them without these accessors.
     */
    public void setNewTopicQueueMap(Map<String, Map<MessageQueue, Integer>> newTopicQueueMap) {
        this.newTopicQueueMap = newTopicQueueMap;
    }

    public void setZKBeanMap(Map<String, MappingDataBo> zKBeanMap) {
        this.zKBeanMap = zKBeanMap;
    }

    public void setTopicWrittenMap(Map<String, Map<MessageQueue, Changer>> topicWrittenMap) {
        this.topicWrittenMap = topicWrittenMap;
    }

    public void setNextStatus(RebalanceStatus nextStatus) {
        this.nextStatus = nextStatus;
    }

    public Map<String, Map<Integer, Integer>> getTopicMapping() {
        return topicMapping;
    }

    public Map<String, Map<Integer, Integer>> getTopicMapping2() {
        return topicMapping2;
    }

    public List<TopicInfoDo> getTopicList() {
        return topicList;
    }

    public Map<String, Map<MessageQueue, Integer>> getNewTopicQueueMap() {
        return newTopicQueueMap;
    }

    public Map<String, MappingDataBo> getZKBeanMap() {
        return zKBeanMap;
    }

    public Map<String, Map<MessageQueue, Changer>> getTopicWrittenMap() {
        return topicWrittenMap;
    }

    public RebalanceStatus getNextStatus() {
        return nextStatus;
    }


    /**
     * Pairs a queue's max offset with a time, both stored exactly as given. topicWrittenMap holds
     * one per MessageQueue under each topic.
     */
    public static class Changer {

        private long maxOffset;
        private long time;

        public  long getMaxOffset() {
            return maxOffset;
        }

        public  long getTime() {
            return time;
        }

        public void setMaxOffset(long maxOffset) {
            this.maxOffset = maxOffset;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public Changer(long maxOffset, long time) {

            this.maxOffset = maxOffset;
            this.time = time;
        }
    }

}
