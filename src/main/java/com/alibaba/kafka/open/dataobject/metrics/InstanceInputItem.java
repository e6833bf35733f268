/*
 * Mutable bean holding an instance's input bytes, messages and requests as nullable Double values
 * on top of KafkaMetricsItemBase.
 */
package com.alibaba.kafka.open.dataobject.metrics;

public class InstanceInputItem extends KafkaMetricsItemBase {
    /**
     * Boxed Double, so an unset value reads back as null and throws NullPointerException if
     * unboxed to double.
     */
    private Double inputBytes;
    private Double inputMsgs;
    private Double inputReqs;

    public Double getInputBytes() {
        return inputBytes;
    }

    public void setInputBytes(Double inputBytes) {
        this.inputBytes = inputBytes;
    }

    public Double getInputMsgs() {
        return inputMsgs;
    }

    public void setInputMsgs(Double inputMsgs) {
        this.inputMsgs = inputMsgs;
    }

    public Double getInputReqs() {
        return inputReqs;
    }

    public void setInputReqs(Double inputReqs) {
        this.inputReqs = inputReqs;
    }
}
