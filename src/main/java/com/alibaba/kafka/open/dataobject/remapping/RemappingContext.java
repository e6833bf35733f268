/*
 * Holds the state of one remapping run: instance id, store time, broker name prefix, broker count,
 * the previous and current status, and a status per topic. It also holds working data that the
 * JSON leaves out: the MemContent, destination broker names, custom partition data, the policy,
 * its result and the disk level set. isFinished, canRetry and hasChange read the two statuses.
 * toString joins the JSON with the MemContent summary.
 */
package com.alibaba.kafka.open.dataobject.remapping;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class RemappingContext {


    /**
     * 魔塔系统Zookeeper路径集群实例Id
     */
    private String instanceId;

    /**
     * 次数有重大变化被存放到Zookeeper中时间
     */
    private Long zKStoreTime;

    /**
     * BrokerName注册到RocketMQ集群名字前缀
     */
    private String brokerNamePrefix;


    /**
     * 上个阶段Broker数量
     */
    private int brokerNum;

    /**
     * 上次更新的版本状态
     */
    private RebalanceStatus lastRebalanceStatus;

    /**
     * 当前平衡状态机状态
     */
    private RebalanceStatus rebalanceStatus;


    /**
     * 当前的topic 以及对应状态
     */
    private Map<String, RebalanceStatus> curTopic;

    /**
     * 当前临时内存数据
     */
    @JSONField(serialize = false)
    private MemContent memContent;


    /**
     * This field and every one after it are excluded from JSON. brokerDiskLevelSet is a TreeSet
     * ordered by BrokerDiskLevel.compareTo, so iteration runs from the lowest disk level up, with
     * ties ordered by broker name. Entries with equal identity fields keep only one copy.
     */
    @JSONField(serialize = false)
    private Set<String> destBrokerNames;

    /**
     * 自定义分区json信息
     */
    @JSONField(serialize = false)
    private String customPartitionQueueJson;

    /**
     * 自定义分区内容
     */
    @JSONField(serialize = false)
    private Map<String, Map<Integer, String>> customPartitionQueueMap;


    /**
     * 重分区实现Policy
     */
    @JSONField(serialize = false)
    private RemappingPolicy remappingPolicy;

    /**
     * 重分区结果
     */
    @JSONField(serialize = false)
    private RemappingResult remappingResult;

    /**
     * 当前集群下可用的所有broker的 diskLevel
     */

    @JSONField(serialize = false)
    private TreeSet<BrokerDiskLevel> brokerDiskLevelSet;



    /**
     * Only END counts. FINISH, which closes a single round, does not.
     */
    public boolean isFinished() {
        return this.rebalanceStatus == RebalanceStatus.END;
    }

    /**
     * True only for PRE_CHECK, INIT and WRITE_STEP; from WRITE_WAIT onward it is false. A null
     * rebalanceStatus makes the switch throw NullPointerException, so the status must be set
     * first.
     */
    public boolean canRetry() {
        switch (this.rebalanceStatus) {
            case PRE_CHECK:
            case INIT:
            case WRITE_STEP:
                return true;
            default:
                return false;
        }
    }

    public boolean hasChange() {
        // Identity comparison is enough for enum constants. Two nulls count as no change, while a
        // status set on only one side counts as a change.
        return lastRebalanceStatus != rebalanceStatus;
    }

    @Override
    public String toString() {
        // memContent is excluded from JSON, so its short summary is appended separately, and a
        // missing one prints as null.
        return JSON.toJSONString(this) + ",mem:" + (memContent == null ? "null" : memContent.toString());
    }

    public void initMemData() {
       // Replaces any existing MemContent and drops its data. The new one starts with an empty
       // zKBeanMap and topicWrittenMap and all other fields null.
       memContent = new MemContent();
    }






    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setZKStoreTime(Long zKStoreTime) {
        this.zKStoreTime = zKStoreTime;
    }

    public void setBrokerNamePrefix(String brokerNamePrefix) {
        this.brokerNamePrefix = brokerNamePrefix;
    }

    public void setBrokerNum(int brokerNum) {
        this.brokerNum = brokerNum;
    }

    public void setLastRebalanceStatus(RebalanceStatus lastRebalanceStatus) {
        this.lastRebalanceStatus = lastRebalanceStatus;
    }

    public void setRebalanceStatus(RebalanceStatus rebalanceStatus) {
        this.rebalanceStatus = rebalanceStatus;
    }

    public void setCurTopic(Map<String, RebalanceStatus> curTopic) {
        this.curTopic = curTopic;
    }

    public void setMemContent(MemContent memContent) {
        this.memContent = memContent;
    }

    public void setDestBrokerNames(Set<String> destBrokerNames) {
        this.destBrokerNames = destBrokerNames;
    }

    public void setCustomPartitionQueueJson(String customPartitionQueueJson) {
        this.customPartitionQueueJson = customPartitionQueueJson;
    }

    public void setCustomPartitionQueueMap(Map<String, Map<Integer, String>> customPartitionQueueMap) {
        this.customPartitionQueueMap = customPartitionQueueMap;
    }

    public void setRemappingPolicy(RemappingPolicy remappingPolicy) {
        this.remappingPolicy = remappingPolicy;
    }

    public void setRemappingResult(RemappingResult remappingResult) {
        this.remappingResult = remappingResult;
    }

    public void setBrokerDiskLevelSet(TreeSet<BrokerDiskLevel> brokerDiskLevelSet) {
        this.brokerDiskLevelSet = brokerDiskLevelSet;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public Long getZKStoreTime() {
        return zKStoreTime;
    }

    public String getBrokerNamePrefix() {
        return brokerNamePrefix;
    }

    public int getBrokerNum() {
        return brokerNum;
    }

    public RebalanceStatus getLastRebalanceStatus() {
        return lastRebalanceStatus;
    }

    public RebalanceStatus getRebalanceStatus() {
        return rebalanceStatus;
    }

    public Map<String, RebalanceStatus> getCurTopic() {
        return curTopic;
    }

    public MemContent getMemContent() {
        return memContent;
    }

    public Set<String> getDestBrokerNames() {
        return destBrokerNames;
    }

    public String getCustomPartitionQueueJson() {
        return customPartitionQueueJson;
    }

    public Map<String, Map<Integer, String>> getCustomPartitionQueueMap() {
        return customPartitionQueueMap;
    }

    public RemappingPolicy getRemappingPolicy() {
        return remappingPolicy;
    }

    public RemappingResult getRemappingResult() {
        return remappingResult;
    }

    public TreeSet<BrokerDiskLevel> getBrokerDiskLevelSet() {
        return brokerDiskLevelSet;
    }
}
