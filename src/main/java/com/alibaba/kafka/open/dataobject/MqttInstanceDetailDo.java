/*
 * Bundles an instance record, its warning rule, three TlogDataDo trend series and a current
 * subscription count into one mutable holder. Each field is read and written only through its own
 * getter and setter, with no checks or copying, so any object field that was never set stays null.
 */
package com.alibaba.kafka.open.dataobject;

public class MqttInstanceDetailDo {

    private MqttInstanceDo mqttInstanceDo;
    private MqttWarnRuleDo mqttWarnRuleDo;

    private TlogDataDo tpsTrend;
    private TlogDataDo connTrend;
    private TlogDataDo subTrend;

    /**
     * Primitive long, so it reads 0 rather than null when no setter call was made, and a caller
     * cannot tell "never set" apart from a real count of zero.
     */
    private long currentSubCount;

    public MqttWarnRuleDo getMqttWarnRuleDo() {
        return mqttWarnRuleDo;
    }

    public void setMqttWarnRuleDo(MqttWarnRuleDo mqttWarnRuleDo) {
        this.mqttWarnRuleDo = mqttWarnRuleDo;
    }

    public MqttInstanceDo getMqttInstanceDo() {
        return mqttInstanceDo;
    }

    public void setMqttInstanceDo(MqttInstanceDo mqttInstanceDo) {
        this.mqttInstanceDo = mqttInstanceDo;
    }

    public long getCurrentSubCount() {
        return currentSubCount;
    }

    public void setCurrentSubCount(long currentSubCount) {
        this.currentSubCount = currentSubCount;
    }

    public TlogDataDo getTpsTrend() {
        return tpsTrend;
    }

    public void setTpsTrend(TlogDataDo tpsTrend) {
        this.tpsTrend = tpsTrend;
    }

    public TlogDataDo getConnTrend() {
        return connTrend;
    }

    public void setConnTrend(TlogDataDo connTrend) {
        this.connTrend = connTrend;
    }

    public TlogDataDo getSubTrend() {
        return subTrend;
    }

    public void setSubTrend(TlogDataDo subTrend) {
        this.subTrend = subTrend;
    }
}
