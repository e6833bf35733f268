package com.alibaba.kafka.open.dataobject.migrationentity;

/**
 * Largest and smallest max.message.bytes over the topics that set it; both default to 0.
 */
public class MessageSizeData {

    /**
     * 最大消息大小
     */
    private Integer max = 0;

    /**
     * 最小消息大小
     */
    private Integer min = 0;

    public Integer getMax() {
        return max;
    }

    public void setMax(Integer max) {
        this.max = max;
    }

    public Integer getMin() {
        return min;
    }

    public void setMin(Integer min) {
        this.min = min;
    }

    @Override
    public String toString() {
        return "MessageSizeData{" +
                "max=" + max +
                ", min=" + min +
                '}';
    }
}
