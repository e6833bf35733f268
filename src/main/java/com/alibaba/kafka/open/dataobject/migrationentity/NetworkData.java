/*
 * Holds network traffic statistics for migration: average, maximum and minimum values for the Tx
 * and Rx directions, plus a time string for each maximum and minimum. Numeric fields start at 0.0
 * and time fields at an empty string. Each time field goes with the numeric field of the same
 * direction and extreme, e.g. maxTimeRx with maxRx.
 */
package com.alibaba.kafka.open.dataobject.migrationentity;

import com.alibaba.kafka.open.util.DataTran;

public class NetworkData {

    /**
     * 网络流入平均值
     */
    private Double avgTx = 0D;

    /**
     * 网络流出平均值
     */
    private Double avgRx = 0D;

    /**
     * 网络流入最大值
     */
    private Double maxTx = 0D;
    /**
     * 网络流入最小值
     */
    private Double minTx = 0D;
    /**
     * 网络流出最大值
     */
    private Double maxRx = 0D;
    /**
     * 网络流出最小值
     */
    private Double minRx = 0D;

    /**
     * 网络出流量最高值日期
     */
    private String maxTimeRx = "";
    /**
     * 网络出流量最低值日期
     */
    private String minTimeRx = "";
    /**
     * 网络入流量最高值日期
     */
    private String maxTimeTx = "";
    /**
     * 网络入流量最低值日期
     */
    private String minTimeTx = "";

    public String getMaxTimeRx() {
        return maxTimeRx;
    }

    /**
     * The four time setters store their strings as given, with no format check.
     */
    public void setMaxTimeRx(String maxTimeRx) {
        this.maxTimeRx = maxTimeRx;
    }

    public String getMinTimeRx() {
        return minTimeRx;
    }

    public void setMinTimeRx(String minTimeRx) {
        this.minTimeRx = minTimeRx;
    }

    public String getMaxTimeTx() {
        return maxTimeTx;
    }

    public void setMaxTimeTx(String maxTimeTx) {
        this.maxTimeTx = maxTimeTx;
    }

    public String getMinTimeTx() {
        return minTimeTx;
    }

    public void setMinTimeTx(String minTimeTx) {
        this.minTimeTx = minTimeTx;
    }

    public Double getAvgTx() {
        return avgTx;
    }

    public void setAvgTx(Double avgTx) {
        // Every numeric setter in this class stores the result of DataTran.dataTran, not the raw
        // argument, so a getter may return a value other than the one passed in.
        this.avgTx = DataTran.dataTran(avgTx);
    }

    public Double getAvgRx() {
        return avgRx;
    }

    public void setAvgRx(Double avgRx) {
        this.avgRx = DataTran.dataTran(avgRx);
    }

    public Double getMaxTx() {
        return maxTx;
    }

    public void setMaxTx(Double maxTx) {
        this.maxTx = DataTran.dataTran(maxTx);
    }

    public Double getMinTx() {
        return minTx;
    }

    public void setMinTx(Double minTx) {
        this.minTx = DataTran.dataTran(minTx);
    }

    public Double getMaxRx() {
        return maxRx;
    }

    public void setMaxRx(Double maxRx) {
        this.maxRx = DataTran.dataTran(maxRx);
    }

    public Double getMinRx() {
        return minRx;
    }

    public void setMinRx(Double minRx) {
        this.minRx = DataTran.dataTran(minRx);
    }
}
