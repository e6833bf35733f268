/*
 * Holds one consumer's statistics for one topic. The rt, okTps and failedTps setters round to two
 * decimals, and every field is a primitive or a String, so the shallow clone is fully independent.
 */
package com.alibaba.kafka.open.dataobject;

import java.math.BigDecimal;

public class ConsumerRunningDataDo implements Cloneable {

    private String consumerId;
    private String topic;
    private double rt;
    private double okTps;
    private double failedTps;
    private long failedCountPerHour;
    private long diff;

    /**
     * The checked CloneNotSupportedException from Object.clone is wrapped here because the class
     * implements Cloneable.
     */
    @Override
    public ConsumerRunningDataDo clone() {
        ConsumerRunningDataDo clone = null;
        try {
            clone = (ConsumerRunningDataDo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
        return clone;
    }

    public String getConsumerId() {
        return consumerId;
    }

    public void setConsumerId(String consumerId) {
        this.consumerId = consumerId;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public double getRt() {
        return rt;
    }

    public void setRt(double rt) {
        // new BigDecimal(double) uses the exact binary value, so 2.675 (stored just below) rounds
        // HALF_UP to 2.67, not 2.68. NaN or infinite input throws NumberFormatException. The same
        // applies to okTps and failedTps.
        BigDecimal bd = new BigDecimal(rt);
        this.rt = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

    }

    public double getOkTps() {
        return okTps;
    }

    public void setOkTps(double okTps) {
        BigDecimal bd = new BigDecimal(okTps);
        this.okTps = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public double getFailedTps() {
        return failedTps;
    }

    public void setFailedTps(double failedTps) {
        BigDecimal bd = new BigDecimal(failedTps);
        this.failedTps = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public long getFailedCountPerHour() {
        return failedCountPerHour;
    }

    public void setFailedCountPerHour(long failedCountPerHour) {
        this.failedCountPerHour = failedCountPerHour;
    }

    public long getDiff() {
        return diff;
    }

    public void setDiff(long diff) {
        this.diff = diff;
    }
}
