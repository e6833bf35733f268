/*
 * Holds three Integer counts for migration: local, cloud and total. Each starts at 0. The of
 * factory fills all three through the setters, and toString prints them.
 */
package com.alibaba.kafka.open.dataobject.migrationentity;

public class PartitionNumData {

    /**
     * 本地版分区数
     */
    private Integer localTopicNum = 0;

    /**
     * 云原生版分区数
     */
    private Integer cloudTopicNum = 0;

    /**
     * 总分区数
     */
    private Integer totalNum = 0;

    /**
     * The argument order is local, cloud, total. totalNum is taken as given, not summed, so of(3,
     * 5, 9) keeps 9. The order of the setter calls does not matter.
     */
    public static PartitionNumData of(Integer localTopicNum, Integer cloudTopicNum, Integer totalNum) {
        PartitionNumData partitionNumData = new PartitionNumData();
        partitionNumData.setCloudTopicNum(cloudTopicNum);
        partitionNumData.setLocalTopicNum(localTopicNum);
        partitionNumData.setTotalNum(totalNum);
        return partitionNumData;
    }

    public Integer getLocalTopicNum() {
        return localTopicNum;
    }

    public void setLocalTopicNum(Integer localTopicNum) {
        this.localTopicNum = localTopicNum;
    }

    public Integer getCloudTopicNum() {
        return cloudTopicNum;
    }

    public void setCloudTopicNum(Integer cloudTopicNum) {
        this.cloudTopicNum = cloudTopicNum;
    }

    public Integer getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(Integer totalNum) {
        this.totalNum = totalNum;
    }

    @Override
    public String toString() {
        return "PartitionNumData{" +
                "localTopicNum=" + localTopicNum +
                ", cloudTopicNum=" + cloudTopicNum +
                ", totalNum=" + totalNum +
                '}';
    }
}
