/*
 * Holds counts of topics, groups and partitions for one instance, with explicit accessors and
 * Lombok-generated equals, hashCode and toString.
 */
package com.alibaba.kafka.open.dataobject;

import lombok.Data;

@Data
public class InstanceStatInfo {

    private String instanceId;
    /**
     * The counts are boxed Long values, so an unset count is null rather than 0, and unboxing it
     * throws NullPointerException.
     */
    private Long topicNum;
    private Long groupNum;
    private Long partitionNum;

    public String getInstanceId() {
        return instanceId;
    }

    public Long getTopicNum() {
        return topicNum;
    }

    public Long getGroupNum() {
        return groupNum;
    }

    public Long getPartitionNum() {
        return partitionNum;
    }

    public void setInstanceId(final String instanceId) {
        this.instanceId = instanceId;
    }

    public void setTopicNum(final Long topicNum) {
        this.topicNum = topicNum;
    }

    public void setGroupNum(final Long groupNum) {
        this.groupNum = groupNum;
    }

    public void setPartitionNum(final Long partitionNum) {
        this.partitionNum = partitionNum;
    }
}
