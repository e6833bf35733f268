/*
 * Bundles an aliyunBuyOrder with traffic data tied to it: average put-message size, first message
 * store time, a count of created topics, and five TlogDataDo trend series. Three series are for
 * TPS (input, output, gross) and two are for sums (input, output). Every field is set and read on
 * its own, with no checks and no derived values.
 */
package com.alibaba.kafka.open.dataobject;

public class AliyunBuyOrderInstanceDo {

    private double putMessageAverageSize;

    /**
     * Defaults to 0 here, whereas BrokerInfoDataDo starts its firstMsgStoreTime at -1, so in this
     * class 0 can also mean the value was never set.
     */
    private long firstMsgStoreTime;

    private AliyunBuyOrder aliyunBuyOrder;

    /**
     * TPS
     */

    private TlogDataDo inputTpsTrend;

    /**
     * Like the other four trend fields, this starts null until its setter runs, so readers need a
     * null check.
     */
    private TlogDataDo outputTpsTrend;

    private TlogDataDo grossTpsTrend;

    /**
     * SUM
     */

    private TlogDataDo inputSumTrend;

    private TlogDataDo outputSumTrend;

    private int createdTopicNumber;

    public AliyunBuyOrder getAliyunBuyOrder() {
        return aliyunBuyOrder;
    }

    public void setAliyunBuyOrder(AliyunBuyOrder aliyunBuyOrder) {
        this.aliyunBuyOrder = aliyunBuyOrder;
    }

    public TlogDataDo getInputSumTrend() {
        return inputSumTrend;
    }

    public void setInputSumTrend(TlogDataDo inputSumTrend) {
        this.inputSumTrend = inputSumTrend;
    }

    public TlogDataDo getOutputSumTrend() {
        return outputSumTrend;
    }

    public void setOutputSumTrend(TlogDataDo outputSumTrend) {
        this.outputSumTrend = outputSumTrend;
    }

    public TlogDataDo getInputTpsTrend() {
        return inputTpsTrend;
    }

    public void setInputTpsTrend(TlogDataDo inputTpsTrend) {
        this.inputTpsTrend = inputTpsTrend;
    }

    public TlogDataDo getOutputTpsTrend() {
        return outputTpsTrend;
    }

    public void setOutputTpsTrend(TlogDataDo outputTpsTrend) {
        this.outputTpsTrend = outputTpsTrend;
    }

    public double getPutMessageAverageSize() {
        return putMessageAverageSize;
    }

    public void setPutMessageAverageSize(double putMessageAverageSize) {
        this.putMessageAverageSize = putMessageAverageSize;
    }

    public long getFirstMsgStoreTime() {
        return firstMsgStoreTime;
    }

    public void setFirstMsgStoreTime(long firstMsgStoreTime) {
        this.firstMsgStoreTime = firstMsgStoreTime;
    }

    public int getCreatedTopicNumber() {
        return createdTopicNumber;
    }

    public void setCreatedTopicNumber(int createdTopicNumber) {
        this.createdTopicNumber = createdTopicNumber;
    }

    public TlogDataDo getGrossTpsTrend() {
        return grossTpsTrend;
    }

    public void setGrossTpsTrend(TlogDataDo grossTpsTrend) {
        this.grossTpsTrend = grossTpsTrend;
    }
}
