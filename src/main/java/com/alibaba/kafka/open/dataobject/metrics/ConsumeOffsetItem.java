/*
 * Records a consumed-message count for one consumer group as a metric item on top of
 * KafkaMetricsItemBase.
 */
package com.alibaba.kafka.open.dataobject.metrics;

public class ConsumeOffsetItem extends KafkaMetricsItemBase {
    private String consumerGroup;
    /**
     * Primitive double, so an unset count reads as 0.0 rather than null.
     */
    private double outputMsgs;

    public String getConsumerGroup() {
        return consumerGroup;
    }

    public void setConsumerGroup(String consumerGroup) {
        this.consumerGroup = consumerGroup;
    }

    public double getOutputMsgs() {
        return outputMsgs;
    }

    public void setOutputMsgs(double outputMsgs) {
        this.outputMsgs = outputMsgs;
    }
}
