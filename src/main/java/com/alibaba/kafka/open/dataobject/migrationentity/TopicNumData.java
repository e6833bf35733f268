/*
 * Holds three Integer topic counts for migration: local, cloud and total. Each starts at 0 unless
 * a constructor or setter replaces it. The factory and the three-argument constructor fill them in
 * a single call, and toString prints them.
 */
package com.alibaba.kafka.open.dataobject.migrationentity;

public class TopicNumData {

    /**
     * 本地版Topic数
     */
    private Integer localTopicNum = 0;

    /**
     * 云原生版Topic数
     */
    private Integer cloudTopicNum = 0;

    /**
     * 总Topic数
     */
    private Integer totalNum = 0;

    public TopicNumData() {
    }

    /**
     * Stores the arguments as given. totalNum is not checked against or derived from the other
     * two, so (2, 3, 10) keeps 10, and null arguments replace the 0 defaults.
     */
    public TopicNumData(Integer localTopicNum, Integer cloudTopicNumd, Integer totalNum) {
        this.localTopicNum = localTopicNum;
        this.cloudTopicNum = cloudTopicNumd;
        this.totalNum = totalNum;
    }

    /**
     * Delegates to the three-argument constructor with the same argument order: local, cloud,
     * total.
     */
    public static TopicNumData of(Integer localTopicNum, Integer cloudTopicNumd, Integer totalNum) {
        return new TopicNumData(localTopicNum, cloudTopicNumd,totalNum);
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
        return "TopicNumData{" +
                "localTopicNum=" + localTopicNum +
                ", cloudTopicNum=" + cloudTopicNum +
                ", totalNum=" + totalNum +
                '}';
    }
}
