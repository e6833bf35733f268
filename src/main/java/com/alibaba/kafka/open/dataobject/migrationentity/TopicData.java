/*
 * Describes one topic's settings for migration: name, partition count, compaction, local flag,
 * ordering, replication, retention hours and a remark, each starting from a non-null default.
 * getOrderTypeValue takes its result from orderType, not from the stored orderTypeValue. equals
 * and hashCode compare that stored field along with the other nine. toString lists every field
 * except orderTypeValue.
 */
package com.alibaba.kafka.open.dataobject.migrationentity;

import java.util.Objects;

public class TopicData {

    /**
     * Topic名称
     */
    private String topic = "";

    /**
     * 分区数
     */
    private Integer partitionNum = 0;

    /**
     * 是否为压缩Topic
     */
    private Boolean compactTopic = false;

    /**
     * 是否为本地版Topic
     */
    private Boolean localTopic = false;

    /**
     * 是否为顺序消息
     */
    private Boolean orderType = false;

    /**
     *  顺序消息的类型
     */
    private Integer orderTypeValue = 0;

    /**
     * 同步副本数
     */
    private Integer replicationFactor = 0;

    /**
     * 最小同步副本数
     */
    private Integer minInsyncReplicas = 0;

    /**
     * 保存时间(小时)
     */
    private Long retentionHours = 0L;

    /**
     * 备注
     */
    private String remark = "";

    /**
     * Returns 1 only when orderType is Boolean.TRUE, and 0 when it is false or null; e.g.
     * orderType true with a stored orderTypeValue of 0 still returns 1.
     */
    public Integer getOrderTypeValue() {
        // 顺序消息返回1，否则返回0
        if(Boolean.TRUE.equals(this.orderType)){
            return 1;
        }
        return 0;
    }

    /**
     * The stored value is read only by equals and hashCode, not by the getter above.
     */
    public void setOrderTypeValue(Integer orderTypeValue) {
        this.orderTypeValue = orderTypeValue;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public Integer getPartitionNum() {
        return partitionNum;
    }

    public void setPartitionNum(Integer partitionNum) {
        this.partitionNum = partitionNum;
    }

    public Boolean getCompactTopic() {
        return compactTopic;
    }

    public void setCompactTopic(Boolean compactTopic) {
        this.compactTopic = compactTopic;
    }

    public Boolean getLocalTopic() {
        return localTopic;
    }

    public void setLocalTopic(Boolean localTopic) {
        this.localTopic = localTopic;
    }

    public Boolean getOrderType() {
        return orderType;
    }

    public void setOrderType(Boolean orderType) {
        this.orderType = orderType;
    }

    public Integer getReplicationFactor() {
        return replicationFactor;
    }

    public void setReplicationFactor(Integer replicationFactor) {
        this.replicationFactor = replicationFactor;
    }

    public Integer getMinInsyncReplicas() {
        return minInsyncReplicas;
    }

    public void setMinInsyncReplicas(Integer minInsyncReplicas) {
        this.minInsyncReplicas = minInsyncReplicas;
    }

    public Long getRetentionHours() {
        return retentionHours;
    }

    public void setRetentionHours(Long retentionHours) {
        this.retentionHours = retentionHours;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        // Leaves out orderTypeValue, so two topics that print alike can still be unequal.
        return "TopicData{" +
                "topic='" + topic + '\'' +
                ", partitionNum=" + partitionNum +
                ", compactTopic=" + compactTopic +
                ", localTopic=" + localTopic +
                ", orderType=" + orderType +
                ", replicationFactor=" + replicationFactor +
                ", minInsyncReplicas=" + minInsyncReplicas +
                ", retentionHours=" + retentionHours +
                ", remark='" + remark + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // TopicData, even when the fields match.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TopicData topicData = (TopicData) o;
        // Compares the stored orderTypeValue, so two topics whose getters both return 1 can still
        // differ here. Objects.equals lets fields set to null through the setters compare without
        // error.
        return Objects.equals(topic, topicData.topic) &&
                Objects.equals(partitionNum, topicData.partitionNum) &&
                Objects.equals(compactTopic, topicData.compactTopic) &&
                Objects.equals(localTopic, topicData.localTopic) &&
                Objects.equals(orderType, topicData.orderType) &&
                Objects.equals(orderTypeValue, topicData.orderTypeValue) &&
                Objects.equals(replicationFactor, topicData.replicationFactor) &&
                Objects.equals(minInsyncReplicas, topicData.minInsyncReplicas) &&
                Objects.equals(retentionHours, topicData.retentionHours) &&
                Objects.equals(remark, topicData.remark);
    }

    @Override
    public int hashCode() {
        // Hashes the same ten fields that equals compares, so equal objects get equal hashes;
        // every field has a setter, so changing one after the object is placed in a hash-based
        // collection changes its hash.
        return Objects.hash(topic, partitionNum, compactTopic, localTopic, orderType,
                orderTypeValue, replicationFactor, minInsyncReplicas, retentionHours, remark);
    }

}
