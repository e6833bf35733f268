package com.alibaba.kafka.open.dataobject;

/**
 * The base quota of a spec: its spec type and io max, the topic, group and partition counts it comes with, the
 * free partitions it grants and the most partitions a cluster of it may hold.
 */
public class QuotaInfoDo {

    private String specType;
    private int ioMax;
    private Integer maxTopicNum;
    private Integer maxGroupNum;
    private Integer maxPartitionNum;
    private Integer newFreePartition;
    private int maxPartitionCluster;

    public String getSpecType() {
        return specType;
    }

    public void setSpecType(String specType) {
        this.specType = specType;
    }

    public int getIoMax() {
        return ioMax;
    }

    public void setIoMax(int ioMax) {
        this.ioMax = ioMax;
    }

    public Integer getMaxTopicNum() {
        return maxTopicNum;
    }

    public void setMaxTopicNum(Integer maxTopicNum) {
        this.maxTopicNum = maxTopicNum;
    }

    public Integer getMaxGroupNum() {
        return maxGroupNum;
    }

    public void setMaxGroupNum(Integer maxGroupNum) {
        this.maxGroupNum = maxGroupNum;
    }

    public Integer getMaxPartitionNum() {
        return maxPartitionNum;
    }

    public void setMaxPartitionNum(Integer maxPartitionNum) {
        this.maxPartitionNum = maxPartitionNum;
    }

    public Integer getNewFreePartition() {
        return newFreePartition;
    }

    public void setNewFreePartition(Integer newFreePartition) {
        this.newFreePartition = newFreePartition;
    }

    public int getMaxPartitionCluster() {
        return maxPartitionCluster;
    }

    public void setMaxPartitionCluster(int maxPartitionCluster) {
        this.maxPartitionCluster = maxPartitionCluster;
    }
}
