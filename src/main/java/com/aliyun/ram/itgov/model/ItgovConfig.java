package com.aliyun.ram.itgov.model;

import com.google.common.base.Ticker;

/**
 * Settings of the governance data reporting. Remote reporting (detail logs and measurement
 * samples) is off unless switched on here or through ConfigItemKeyEnum.SELBEVO_REMOTE_REPORT_SWITCH.
 */
public class ItgovConfig {
    /**
     * Sends each check's detail log to the log service.
     */
    private boolean enableSelbevoRemoteDataReport = false;
    /**
     * Also sends every check's auth sample as measurement data.
     */
    private boolean enableMeasurementDataReport = false;
    private int maxSelbevoSlsReportBufferSize = 5000;
    private int selbevoSlsSendIntervalMs = 1000;
    private int selbevoSlsReportQps = 10;
    private int selbevoSlsSingleReportMaxSize = 256;
    private long measurementCacheCapacity = 1000;
    private long measurementSendIntervalSeconds = 60;
    /**
     * Clock for the report rate; null means the system ticker.
     */
    private Ticker ticker;

    public boolean isEnableSelbevoRemoteDataReport() {
        return enableSelbevoRemoteDataReport;
    }

    public void setEnableSelbevoRemoteDataReport(boolean enableSelbevoRemoteDataReport) {
        this.enableSelbevoRemoteDataReport = enableSelbevoRemoteDataReport;
    }

    public boolean isEnableMeasurementDataReport() {
        return enableMeasurementDataReport;
    }

    public void setEnableMeasurementDataReport(boolean enableMeasurementDataReport) {
        this.enableMeasurementDataReport = enableMeasurementDataReport;
    }

    public int getMaxSelbevoSlsReportBufferSize() {
        return maxSelbevoSlsReportBufferSize;
    }

    public int getSelbevoSlsSendIntervalMs() {
        return selbevoSlsSendIntervalMs;
    }

    public int getSelbevoSlsReportQps() {
        return selbevoSlsReportQps;
    }

    public int getSelbevoSlsSingleReportMaxSize() {
        return selbevoSlsSingleReportMaxSize;
    }

    public long getMeasurementCacheCapacity() {
        return measurementCacheCapacity;
    }

    public long getMeasurementSendIntervalSeconds() {
        return measurementSendIntervalSeconds;
    }

    public Ticker getTicker() {
        return ticker;
    }

    public void setTicker(Ticker ticker) {
        this.ticker = ticker;
    }
}
