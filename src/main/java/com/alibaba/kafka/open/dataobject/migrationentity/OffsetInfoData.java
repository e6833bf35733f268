/*
 * Holds a retention value for offset information in migration data as an Integer that starts at 0;
 * toString prints it.
 */
package com.alibaba.kafka.open.dataobject.migrationentity;

public class OffsetInfoData {

    /**
     * 消息保存时长
     */
    private Integer retention = 0;

    @Override
    public String toString() {
        return "OffsetInfoData{" +
                "retention=" + retention +
                '}';
    }

    public Integer getRetention() {
        return retention;
    }

    /**
     * Stored as given; no unit or range check is applied.
     */
    public void setRetention(Integer retention) {
        this.retention = retention;
    }
}
