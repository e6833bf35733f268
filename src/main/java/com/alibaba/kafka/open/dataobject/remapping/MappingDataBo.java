/*
 * Carries one topic's remapping data: the mapping text kept in ZooKeeper with its version, the
 * user and rmq topic names, the current queue-to-partition map and the per-key offset mappings.
 * Fields marked serialize=false are left out of the JSON that toString produces. fromStrMap and
 * toStrMap switch queue keys between MessageQueue and the queueId:brokerName form used by
 * KafkaQueueInfo.
 */
package com.alibaba.kafka.open.dataobject.remapping;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.kafka.open.dataobject.OffsetMapping;
import com.alibaba.rocketmq.common.message.MessageQueue;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * @description 重分区需要传输的数据
 */
public class MappingDataBo {

    /**
     * 存放在zk中的数据
     */
    @JSONField(serialize = false)
    private String mappingInZk;

    private Integer zkVersion;

    private String topic;

    private String rmqTopic;

    /**
     * 当前该topic在默认队列映射
     */
    @JSONField(serialize = false)
    private Map<MessageQueue, Integer> curQueueMap;

    /**
     * 该topic的offset映射
     */
    @JSONField(serialize = false)
    private Map<String, List<OffsetMapping>> offsetsMap;

    private Boolean beginOffsetNegative;

    private Long offsetMaxTime;


    /**
     * map <String,Integer>-->Map<MessageQueue,Integer>
     */
    public static Map<MessageQueue, Integer> fromStrMap(Map<String, Integer> mapData) {
        // Each key is parsed by KafkaQueueInfo.disassemble with no topic, so the resulting queues
        // carry a null topic. For a key that cannot be parsed, disassemble returns null and the
        // getMessageQueue call throws. A null value makes Collectors.toMap throw
        // NullPointerException.
        if (mapData == null) {
            return null;
        }

        return mapData.entrySet().stream().collect(Collectors.toMap(o -> KafkaQueueInfo.disassemble(null, o.getKey()).getMessageQueue(),
                o -> o.getValue()));
    }

    /**
     * map Map<MessageQueue,Integer>--><String,Integer>
     */
    public static Map<String, Integer> toStrMap(Map<MessageQueue, Integer> mapData) {
        // The key keeps only the queue id and broker name, so queue 2 on cluster-topic_3 becomes
        // 2:cluster-topic_3. Queues that differ only in topic map to one key, and Collectors.toMap
        // then throws IllegalStateException.
        if (mapData == null) {
            return null;
        }
        return mapData.entrySet().stream().collect(Collectors.toMap(o -> KafkaQueueInfo.getKey(o.getKey()), o -> o.getValue()));
    }

    /**
     * Only serialized fields appear, so the ZooKeeper text, the current queue map and the offsets
     * map are omitted.
     */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }


    public String getMappingInZk() {
        return mappingInZk;
    }

    public Integer getZkVersion() {
        return zkVersion;
    }

    public String getTopic() {
        return topic;
    }

    public String getRmqTopic() {
        return rmqTopic;
    }

    public Map<MessageQueue, Integer> getCurQueueMap() {
        return curQueueMap;
    }

    public Map<String, List<OffsetMapping>> getOffsetsMap() {
        return offsetsMap;
    }

    public Boolean getBeginOffsetNegative() {
        return beginOffsetNegative;
    }

    public Long getOffsetMaxTime() {
        return offsetMaxTime;
    }

    public void setMappingInZk(String mappingInZk) {
        this.mappingInZk = mappingInZk;
    }

    public void setZkVersion(Integer zkVersion) {
        this.zkVersion = zkVersion;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setRmqTopic(String rmqTopic) {
        this.rmqTopic = rmqTopic;
    }

    public void setCurQueueMap(Map<MessageQueue, Integer> curQueueMap) {
        this.curQueueMap = curQueueMap;
    }

    public void setOffsetsMap(Map<String, List<OffsetMapping>> offsetsMap) {
        this.offsetsMap = offsetsMap;
    }

    public void setBeginOffsetNegative(Boolean beginOffsetNegative) {
        this.beginOffsetNegative = beginOffsetNegative;
    }

    public void setOffsetMaxTime(Long offsetMaxTime) {
        this.offsetMaxTime = offsetMaxTime;
    }
}
