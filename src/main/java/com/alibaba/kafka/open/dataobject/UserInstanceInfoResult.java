/*
 * Holds one instance's broker version together with its capacity and retention settings as a plain
 * value object. All ten fields are set through the constructor and can be changed later through
 * setters. Getters return the boxed values as stored, so any of them may be null. toString renders
 * every field for logging.
 */
package com.alibaba.kafka.open.dataobject;

public class UserInstanceInfoResult {
    private String brokerVersion;
    private Integer ioMax;
    private Integer diskType;
    private Integer replicationFactor;
    private Integer diskSize;
    private Integer topicNum;
    private Integer partitionNum;
    private Integer messageSizeMax;
    /**
     * This field is a Long, not an Integer, so callers must pass a long value such as 604800000L;
     * an int literal does not box to Long and will not compile.
     */
    private Long messageRetention;
    private Integer offsetRetention;

    /**
     * Arguments are positional and eight of them are Integer, so swapping two of those, for
     * example topicNum and partitionNum, still compiles and stores the wrong values. No checks are
     * made, and nulls are stored as given.
     */
    public UserInstanceInfoResult(String brokerVersion, Integer ioMax, Integer diskType, Integer replicationFactor,
        Integer diskSize, Integer topicNum, Integer partitionNum, Integer messageSizeMax,
        Long messageRetention, Integer offsetRetention) {
        this.brokerVersion = brokerVersion;
        this.ioMax = ioMax;
        this.diskType = diskType;
        this.replicationFactor = replicationFactor;
        this.diskSize = diskSize;
        this.topicNum = topicNum;
        this.partitionNum = partitionNum;
        this.messageSizeMax = messageSizeMax;
        this.messageRetention = messageRetention;
        this.offsetRetention = offsetRetention;
    }

    @Override
    public String toString() {
        // Output starts with the label UserInstanceInfoCheck rather than the class name, which
        // matters when searching logs. Null fields print as null, and brokerVersion is wrapped in
        // single quotes, so a missing version prints as 'null'.
        return "UserInstanceInfoCheck{" +
            "brokerVersion='" + brokerVersion + '\'' +
            ", ioMax=" + ioMax +
            ", diskType=" + diskType +
            ", replicationFactor=" + replicationFactor +
            ", diskSize=" + diskSize +
            ", topicNum=" + topicNum +
            ", partitionNum=" + partitionNum +
            ", messageSizeMax=" + messageSizeMax +
            ", messageRetention=" + messageRetention +
            ", offsetRetention=" + offsetRetention +
            '}';
    }

    public void setBrokerVersion(String brokerVersion) {
        this.brokerVersion = brokerVersion;
    }

    public void setIoMax(Integer ioMax) {
        this.ioMax = ioMax;
    }

    public void setDiskType(Integer diskType) {
        this.diskType = diskType;
    }

    public void setReplicationFactor(Integer replicationFactor) {
        this.replicationFactor = replicationFactor;
    }

    public void setDiskSize(Integer diskSize) {
        this.diskSize = diskSize;
    }

    public void setTopicNum(Integer topicNum) {
        this.topicNum = topicNum;
    }

    public void setPartitionNum(Integer partitionNum) {
        this.partitionNum = partitionNum;
    }

    public Integer getMessageSizeMax() {
        return messageSizeMax;
    }

    public void setMessageSizeMax(Integer messageSizeMax) {
        this.messageSizeMax = messageSizeMax;
    }

    public Long getMessageRetention() {
        return messageRetention;
    }

    public void setMessageRetention(Long messageRetention) {
        this.messageRetention = messageRetention;
    }

    public Integer getOffsetRetention() {
        return offsetRetention;
    }

    public void setOffsetRetention(Integer offsetRetention) {
        this.offsetRetention = offsetRetention;
    }

    public String getBrokerVersion() {
        return brokerVersion;
    }

    public Integer getIoMax() {
        return ioMax;
    }

    public Integer getDiskType() {
        return diskType;
    }

    public Integer getReplicationFactor() {
        return replicationFactor;
    }

    public Integer getDiskSize() {
        return diskSize;
    }

    public Integer getTopicNum() {
        return topicNum;
    }

    public Integer getPartitionNum() {
        return partitionNum;
    }

}
