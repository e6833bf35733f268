/*
 * Records a message backlog amount for one consumer group as a metric item, adding both fields to
 * those inherited from KafkaMetricsItemBase.
 */
package com.alibaba.kafka.open.dataobject.metrics;

public class AccumulationItem extends KafkaMetricsItemBase {
    /**
     * 消息堆积量
     */
    private double accumulation;
    private String consumerGroup;

    /**
     * The primitive double defaults to 0.0, so an unset backlog reads as zero rather than null.
     */
    public double getAccumulation() {
        return accumulation;
    }

    public void setAccumulation(double accumulation) {
        this.accumulation = accumulation;
    }

    public String getConsumerGroup() {
        return consumerGroup;
    }

    public void setConsumerGroup(String consumerGroup) {
        this.consumerGroup = consumerGroup;
    }
}
