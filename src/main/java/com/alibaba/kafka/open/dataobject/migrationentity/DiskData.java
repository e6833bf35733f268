/*
 * Holds disk usage statistics for migration: a storage type, the average, maximum and minimum
 * usage, and the times of the maximum and minimum. Every field starts as 0.0 or an empty string,
 * so an instance that was never filled still prints and serializes with values.
 */
package com.alibaba.kafka.open.dataobject.migrationentity;

import com.alibaba.kafka.open.util.DataTran;

public class DiskData {

    /**
     * DISK类型(存储类型)
     */
    private String diskType = "";

    /**
     * 磁盘使用率平均值
     */
    private Double avg = 0D;

    /**
     * 磁盘使用率最大值
     */
    private Double max = 0D;

    /**
     * 磁盘使用率最小值
     */
    private Double min = 0D;

    /**
     * 最大值发生日期
     */
    private String maxTime = "";

    /**
     * 最小值发生日期
     */
    private String minTime = "";

    public String getDiskType() {
        return diskType;
    }

    public void setDiskType(String diskType) {
        this.diskType = diskType;
    }

    public Double getAvg() {
        return avg;
    }

    public void setAvg(Double avg) {
        // The three numeric setters store what DataTran.dataTran returns for the argument, not the
        // argument itself; the type and time setters store their input as given.
        this.avg = DataTran.dataTran(avg);
    }

    public Double getMax() {
        return max;
    }

    public void setMax(Double max) {
        this.max = DataTran.dataTran(max);
    }

    public Double getMin() {
        return min;
    }

    public void setMin(Double min) {
        this.min = DataTran.dataTran(min);
    }

    public String getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(String maxTime) {
        // Times are kept as plain strings and their format is not checked.
        this.maxTime = maxTime;
    }

    public String getMinTime() {
        return minTime;
    }

    public void setMinTime(String minTime) {
        this.minTime = minTime;
    }

    @Override
    public String toString() {
        return "DiskData{" +
                "diskType='" + diskType + '\'' +
                ", avg=" + avg +
                ", max=" + max +
                ", min=" + min +
                ", maxTime='" + maxTime + '\'' +
                ", minTime='" + minTime + '\'' +
                '}';
    }
}
