/*
 * Records a batch size for a topic partition and prints itself as JSON. The partition is
 * identified either by a separate topic name and partition id or by one combined topicPartition
 * string.
 */
package com.alibaba.kafka.common.dataobject.report;

import com.alibaba.fastjson.JSON;

public class PartitionSizeData {

    private String topicPartition;
    private String partitionId;
    private String topicName;
    private String batchSize;

    /**
     * Fills the split form; topicPartition stays null, so fastjson omits it from the JSON.
     */
    public static PartitionSizeData of(String topicName, String partitionId, String batchSize) {
        PartitionSizeData partitionSizeData = new PartitionSizeData();
        partitionSizeData.setTopicName(topicName);
        partitionSizeData.setPartitionId(partitionId);
        partitionSizeData.setBatchSize(batchSize);
        return partitionSizeData;
    }

    /**
     * Fills the combined form, and topicName and partitionId stay null. Nothing here derives one
     * form from the other, so a reader of these objects has to check which form was set.
     */
    public static PartitionSizeData of(String topicPartition, String batchSize) {
        PartitionSizeData partitionSizeData = new PartitionSizeData();
        partitionSizeData.setTopicPartition(topicPartition);
        partitionSizeData.setBatchSize(batchSize);
        return partitionSizeData;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    public String getPartitionId() {
        return partitionId;
    }

    public void setPartitionId(String partitionId) {
        this.partitionId = partitionId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getBatchSize() {
        return batchSize;
    }

    public void setBatchSize(String batchSize) {
        this.batchSize = batchSize;
    }

    public String getTopicPartition() {
        return topicPartition;
    }

    public void setTopicPartition(String topicPartition) {
        this.topicPartition = topicPartition;
    }

}
