/*
 * Carries a quota preview for one instance to a web view: its IO spec and spec type, then topic,
 * subscription and partition figures in six groups, namely base, diff, the user's current quota,
 * multiples, added and final. It is a plain mutable bean in which every value is set and read
 * through its own accessor. No value is computed or checked here, so callers must fill in each
 * figure and keep the groups consistent with one another.
 */
package com.alibaba.kafka.open.dataobject.manager;

public class KafkaQuotaPreview4WebDo {
    /**
     * 实例 ID
     */
    private String instanceId;

    /**
     * 最大 IO 规格
     */
    private String ioMaxSpec;

    /**
     * 规格类型
     */
    private String specType;

    /**
     * 基础 Topic 配额
     */
    private Integer baseTopicNum;

    /**
     * 基础 订阅 配额
     */
    private Integer baseSubscriptionNum;

    /**
     * 基础 分区数 配额
     */
    private Integer basePartitionNum;

    /**
     * Topic 配额差值
     */
    private Integer diffTopicNum;

    /**
     * 订阅 配额差值
     */
    private Integer diffSubscriptionNum;

    /**
     * 分区数 配额差值
     */
    private Integer diffPartitionNum;

    /**
     * 用户当前 Topic 配额
     */
    private Integer userTopicNum;

    /**
     * 用户当前 订阅 配额
     */
    private Integer userSubscriptionNum;

    /**
     * 用户当前 分区数 配额
     */
    private Integer userPartitionNum;

    /**
     * 配额倍数
     */
    private Integer multiplesTopic;

    /**
     * 配额倍数
     */
    private Integer multiplesSubscription;

    /**
     * 配额倍数
     */
    private Integer multiplesPartition;

    /**
     * 增加的 Topic配额
     */
    private Integer addTopicNum;

    /**
     * 增加的 订阅 配额
     */
    private Integer addSubscriptionNum;

    /**
     * 增加的 分区数 配额
     */
    private Integer addPartitionNum;

    /**
     * 申请配额后最终Topic配额
     */
    private Integer newTopicNum;

    /**
     * 申请配额后最终订阅配额
     */
    private Integer newSubscriptionNum;

    /**
     * 申请配额后最终分区数配额
     */
    private Integer newPartitionNum;

    /**
     * The instance ID is kept exactly as given, with no format or null check.
     */
    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    /**
     * The IO spec is held as text and never parsed here, so any numeric comparison needs the
     * caller to convert it.
     */
    public String getIoMaxSpec() {
        return ioMaxSpec;
    }

    public void setIoMaxSpec(String ioMaxSpec) {
        this.ioMaxSpec = ioMaxSpec;
    }

    public String getSpecType() {
        return specType;
    }

    public void setSpecType(String specType) {
        this.specType = specType;
    }

    /**
     * Base quotas are boxed Integer values that stay null until set, so unboxing a getter result
     * into an int before its setter has run throws NullPointerException.
     */
    public Integer getBaseTopicNum() {
        return baseTopicNum;
    }

    public void setBaseTopicNum(Integer baseTopicNum) {
        this.baseTopicNum = baseTopicNum;
    }

    public Integer getBaseSubscriptionNum() {
        return baseSubscriptionNum;
    }

    public void setBaseSubscriptionNum(Integer baseSubscriptionNum) {
        this.baseSubscriptionNum = baseSubscriptionNum;
    }

    public Integer getBasePartitionNum() {
        return basePartitionNum;
    }

    public void setBasePartitionNum(Integer basePartitionNum) {
        this.basePartitionNum = basePartitionNum;
    }

    /**
     * Diff values are stored exactly as passed; this class does not derive them from the base and
     * user quotas, so a caller that shows a difference must set each one.
     */
    public Integer getDiffTopicNum() {
        return diffTopicNum;
    }

    public void setDiffTopicNum(Integer diffTopicNum) {
        this.diffTopicNum = diffTopicNum;
    }

    public Integer getDiffSubscriptionNum() {
        return diffSubscriptionNum;
    }

    public void setDiffSubscriptionNum(Integer diffSubscriptionNum) {
        this.diffSubscriptionNum = diffSubscriptionNum;
    }

    public Integer getDiffPartitionNum() {
        return diffPartitionNum;
    }

    public void setDiffPartitionNum(Integer diffPartitionNum) {
        this.diffPartitionNum = diffPartitionNum;
    }

    /**
     * The user's current quotas are independent fields, and changing one never updates a base,
     * diff or final value.
     */
    public Integer getUserTopicNum() {
        return userTopicNum;
    }

    public void setUserTopicNum(Integer userTopicNum) {
        this.userTopicNum = userTopicNum;
    }

    public Integer getUserSubscriptionNum() {
        return userSubscriptionNum;
    }

    public void setUserSubscriptionNum(Integer userSubscriptionNum) {
        this.userSubscriptionNum = userSubscriptionNum;
    }

    public Integer getUserPartitionNum() {
        return userPartitionNum;
    }

    public void setUserPartitionNum(Integer userPartitionNum) {
        this.userPartitionNum = userPartitionNum;
    }

    /**
     * Each resource has its own multiple, so topics, subscriptions and partitions can carry
     * different values.
     */
    public Integer getMultiplesTopic() {
        return multiplesTopic;
    }

    public void setMultiplesTopic(Integer multiplesTopic) {
        this.multiplesTopic = multiplesTopic;
    }

    public Integer getMultiplesSubscription() {
        return multiplesSubscription;
    }

    public void setMultiplesSubscription(Integer multiplesSubscription) {
        this.multiplesSubscription = multiplesSubscription;
    }

    public Integer getMultiplesPartition() {
        return multiplesPartition;
    }

    public void setMultiplesPartition(Integer multiplesPartition) {
        this.multiplesPartition = multiplesPartition;
    }

    /**
     * Added quotas are plain stored numbers, and nothing here adds them to the current quota.
     */
    public Integer getAddTopicNum() {
        return addTopicNum;
    }

    public void setAddTopicNum(Integer addTopicNum) {
        this.addTopicNum = addTopicNum;
    }

    public Integer getAddSubscriptionNum() {
        return addSubscriptionNum;
    }

    public void setAddSubscriptionNum(Integer addSubscriptionNum) {
        this.addSubscriptionNum = addSubscriptionNum;
    }

    public Integer getAddPartitionNum() {
        return addPartitionNum;
    }

    public void setAddPartitionNum(Integer addPartitionNum) {
        this.addPartitionNum = addPartitionNum;
    }

    /**
     * Final quotas after the request are set by the caller rather than calculated, so they stay
     * null unless explicitly filled in.
     */
    public Integer getNewTopicNum() {
        return newTopicNum;
    }

    public void setNewTopicNum(Integer newTopicNum) {
        this.newTopicNum = newTopicNum;
    }

    public Integer getNewSubscriptionNum() {
        return newSubscriptionNum;
    }

    public void setNewSubscriptionNum(Integer newSubscriptionNum) {
        this.newSubscriptionNum = newSubscriptionNum;
    }

    public Integer getNewPartitionNum() {
        return newPartitionNum;
    }

    public void setNewPartitionNum(Integer newPartitionNum) {
        this.newPartitionNum = newPartitionNum;
    }
}
