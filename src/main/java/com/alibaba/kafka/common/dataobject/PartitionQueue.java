package com.alibaba.kafka.common.dataobject;

/**
 * One partition of a topic, the unit that per-queue consumer data is kept for.
 */
public class PartitionQueue {

    private String topic;

    private int partition;

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public int getPartition() {
        return partition;
    }

    public void setPartition(int partition) {
        this.partition = partition;
    }

    @Override
    public String toString() {
        return "PartitionQueue{topic='" + topic + "', partition=" + partition + "}";
    }
}
