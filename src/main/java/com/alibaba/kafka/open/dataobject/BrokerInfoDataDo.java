/*
 * Describes one broker for display. It holds the cluster and broker names, broker id, address and
 * IP, version, a runtime string, in and out TPS, yesterday's and today's in/out totals, average
 * put-message size, an inbound RT text, the first message store time, and the commit-log min and
 * max offsets. Every field has a plain getter and setter with no checks, so keeping the fields
 * consistent with each other is up to whoever fills the object.
 */
package com.alibaba.kafka.open.dataobject;

public class BrokerInfoDataDo {
    private String clusterName;

    private String brokerName;

    private int brokerId;

    private String brokerAddr;

    private String brokerIp;

    private String version;

    /**
     * The TPS and total fields are doubles that start at 0.0 and are stored exactly as given, with
     * no rounding, unlike AccumulateDo.setConsumeTps.
     */
    private double inTPS;

    private double outTPS;

    private double inTotalYest;

    private double outTotalYest;

    private double inTotalToday;

    private double outTotalToday;

    private double putMessageAverageSize;

    /**
     * Starts as the text "-" rather than null, so a renderer shows a dash until setInRT is called;
     * because it is a String, no arithmetic is done on it here.
     */
    private String inRT = "-";

    /**
     * Free-form text; nothing in this class parses or formats it.
     */
    private String runtime;

    /**
     * Starts at -1L, unlike the 0 default of the other long fields, so -1 means
     * setFirstMsgStoreTime was never called.
     */
    private long firstMsgStoreTime = -1L;

    /**
     * Paired with commitLogMinOffset; the class neither computes their difference nor checks that
     * max is at least min.
     */
    private long commitLogMaxOffset;

    private long commitLogMinOffset;

    public String getClusterName() {
        return clusterName;
    }

    public void setClusterName(String clusterName) {
        this.clusterName = clusterName;
    }

    public String getBrokerName() {
        return brokerName;
    }

    public void setBrokerName(String brokerName) {
        this.brokerName = brokerName;
    }

    public int getBrokerId() {
        return brokerId;
    }

    public void setBrokerId(int brokerId) {
        this.brokerId = brokerId;
    }

    public String getBrokerAddr() {
        return brokerAddr;
    }

    public void setBrokerAddr(String brokerAddr) {
        this.brokerAddr = brokerAddr;
    }

    public String getBrokerIp() {
        return brokerIp;
    }

    public void setBrokerIp(String brokerIp) {
        this.brokerIp = brokerIp;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public double getPutMessageAverageSize() {
        return putMessageAverageSize;
    }

    public void setPutMessageAverageSize(double putMessageAverageSize) {
        this.putMessageAverageSize = putMessageAverageSize;
    }

    public double getInTPS() {
        return inTPS;
    }

    public void setInTPS(double inTPS) {
        this.inTPS = inTPS;
    }

    public double getOutTPS() {
        return outTPS;
    }

    public void setOutTPS(double outTPS) {
        this.outTPS = outTPS;
    }

    public double getInTotalYest() {
        return inTotalYest;
    }

    public void setInTotalYest(double inTotalYest) {
        this.inTotalYest = inTotalYest;
    }

    public double getOutTotalYest() {
        return outTotalYest;
    }

    public void setOutTotalYest(double outTotalYest) {
        this.outTotalYest = outTotalYest;
    }

    public double getInTotalToday() {
        return inTotalToday;
    }

    public void setInTotalToday(double inTotalToday) {
        this.inTotalToday = inTotalToday;
    }

    public double getOutTotalToday() {
        return outTotalToday;
    }

    public void setOutTotalToday(double outTotalToday) {
        this.outTotalToday = outTotalToday;
    }

    public String getInRT() {
        return inRT;
    }

    public void setInRT(String inRT) {
        this.inRT = inRT;
    }

    public String getRuntime() {
        return runtime;
    }

    public void setRuntime(String runtime) {
        this.runtime = runtime;
    }

    public long getFirstMsgStoreTime() {
        return firstMsgStoreTime;
    }

    public void setFirstMsgStoreTime(long firstMsgStoreTime) {
        this.firstMsgStoreTime = firstMsgStoreTime;
    }

    public long getCommitLogMaxOffset() {
        return commitLogMaxOffset;
    }

    public void setCommitLogMaxOffset(long commitLogMaxOffset) {
        this.commitLogMaxOffset = commitLogMaxOffset;
    }

    public long getCommitLogMinOffset() {
        return commitLogMinOffset;
    }

    public void setCommitLogMinOffset(long commitLogMinOffset) {
        this.commitLogMinOffset = commitLogMinOffset;
    }
}
