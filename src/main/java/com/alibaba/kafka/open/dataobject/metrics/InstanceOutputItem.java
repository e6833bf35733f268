package com.alibaba.kafka.open.dataobject.metrics;

/**
 * Outbound traffic figures for an instance: byte bandwidth and request rate, both plain doubles
 * that stay 0 until set.
 */
public class InstanceOutputItem extends KafkaMetricsItemBase {

    /**
     * 流出流量带宽
     */
    private double outputBytes;
    /**
     * 流出流量/QPS
     */
    private double outputReqs;

    /**
     * Get 流出流量带宽.
     *
     * @return outputBytes 流出流量带宽
     */
    public double getOutputBytes() {
        return outputBytes;
    }

    /**
     * Set 流出流量带宽.
     *
     * @param outputBytes
     *            流出流量带宽
     */
    public void setOutputBytes(double outputBytes) {
        this.outputBytes = outputBytes;
    }

    /**
     * Get 流出流量/QPS.
     *
     * @return outputReqs 流出流量/QPS
     */
    public double getOutputReqs() {
        return outputReqs;
    }

    /**
     * Set 流出流量/QPS.
     *
     * @param outputReqs
     *            流出流量/QPS
     */
    public void setOutputReqs(double outputReqs) {
        this.outputReqs = outputReqs;
    }
}
