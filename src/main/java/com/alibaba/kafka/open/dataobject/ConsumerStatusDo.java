/*
 * Holds the status of one consumer as a mutable bean: its id, online flag, total lag and
 * throughput, timing values, flags saying whether its members agree on message model, consume
 * type, subscription and rebalance, and per-topic and per-connection details. Callers fill it
 * through the setters and read it back through the getters. The collection getters return the live
 * collections, so changes made through them change this object. The setters replace a collection
 * with whatever is passed, null included, so the non-null starting values hold only until a setter
 * is called.
 */
package com.alibaba.kafka.open.dataobject;

import com.alibaba.kafka.open.util.MixUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;

public class ConsumerStatusDo {

    private String consumerId;
    /**
     * Starts true, so a status nobody marks offline reads as online.
     */
    private boolean online = true;
    private long totalDiff;
    private double totalConsumeTps;

    private long lastTimestamp;
    private long delayTime;
    private long blockTime;
    /**
     * This flag and the typeSame, subscriptionSame and rebalanceOK flags all start true and stay
     * true unless a caller clears them.
     */
    private boolean modelSame = true;
    private String messageModel;
    private boolean typeSame = true;
    private String consumeType;
    private boolean subscriptionSame = true;
    private boolean rebalanceOK = true;
    /**
     * Despite its name this is a List, so it keeps insertion order and allows duplicates.
     */
    private List<ConnectionDo> connectionSet = new ArrayList<ConnectionDo>();
    /**
     * Per-topic details keyed by a string. Nothing in this class keeps this map in step with
     * detailInTopicList; each is set on its own.
     */
    private HashMap<String, DetailInTopicDo> detailInTopicHashMap = new HashMap<String, DetailInTopicDo>();

    private List<DetailInTopicDo> detailInTopicList = new ArrayList<DetailInTopicDo>();
    /**
     * Like the topic map and list, this map and consumerConnectionInfoList are separate and are
     * not synchronised here.
     */
    private Map<String, ConsumerConnectionInfoDo> consumerConnectionInfoDoMap = new HashMap<String, ConsumerConnectionInfoDo>();
    private List<ConsumerConnectionInfoDo> consumerConnectionInfoList = new ArrayList<ConsumerConnectionInfoDo>();
    /**
     * Each value is a SortedSet, so its order and duplicate removal follow however SubscriptionDo
     * instances compare.
     */
    private Map<String, SortedSet<SubscriptionDo>> diffSubMap = new HashMap<String, SortedSet<SubscriptionDo>>();

    /**
     * Formatting of delayTime is done by MixUtils.formatLongToTimeStr, so the unit and text format
     * are whatever that method uses.
     */
    public String getDelayTimeStr() {
        return MixUtils.formatLongToTimeStr(this.delayTime);
    }

    public boolean isModelSame() {
        return modelSame;
    }

    public void setModelSame(boolean modelSame) {
        this.modelSame = modelSame;
    }

    public boolean isTypeSame() {
        return typeSame;
    }

    public void setTypeSame(boolean typeSame) {
        this.typeSame = typeSame;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public long getTotalDiff() {
        return totalDiff;
    }

    public void setTotalDiff(long totalDiff) {
        this.totalDiff = totalDiff;
    }

    public double getTotalConsumeTps() {
        return totalConsumeTps;
    }

    public void setTotalConsumeTps(double totalConsumeTps) {
        // new BigDecimal(double) takes the exact binary value of the double and throws
        // NumberFormatException for NaN or infinity.
        BigDecimal bd = new BigDecimal(totalConsumeTps);
        // Rounds half-up to two decimals before storing, so the getter returns the rounded value.
        // For example, 12.345 is stored in binary as slightly less than 12.345, so it rounds to
        // 12.34, not 12.35.
        this.totalConsumeTps = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public long getLastTimestamp() {
        return lastTimestamp;
    }

    public void setLastTimestamp(long lastTimestamp) {
        this.lastTimestamp = lastTimestamp;
    }

    public String getMessageModel() {
        return messageModel;
    }

    public void setMessageModel(String messageModel) {
        this.messageModel = messageModel;
    }

    public boolean isSubscriptionSame() {
        return subscriptionSame;
    }

    public void setSubscriptionSame(boolean subscriptionSame) {
        this.subscriptionSame = subscriptionSame;
    }

    public boolean isRebalanceOK() {
        return rebalanceOK;
    }

    public void setRebalanceOK(boolean rebalanceOK) {
        this.rebalanceOK = rebalanceOK;
    }

    public List<ConnectionDo> getConnectionSet() {
        return connectionSet;
    }

    public void setConnectionSet(List<ConnectionDo> connectionSet) {
        this.connectionSet = connectionSet;
    }

    /**
     * Returns the concrete HashMap type, matching the field and the setter.
     */
    public HashMap<String, DetailInTopicDo> getDetailInTopicHashMap() {
        return detailInTopicHashMap;
    }

    public void setDetailInTopicHashMap(HashMap<String, DetailInTopicDo> detailInTopicHashMap) {
        this.detailInTopicHashMap = detailInTopicHashMap;
    }

    public long getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }

    public Map<String, ConsumerConnectionInfoDo> getConsumerConnectionInfoDoMap() {
        return consumerConnectionInfoDoMap;
    }

    public void setConsumerConnectionInfoDoMap(Map<String, ConsumerConnectionInfoDo> consumerConnectionInfoDoMap) {
        this.consumerConnectionInfoDoMap = consumerConnectionInfoDoMap;
    }

    public List<DetailInTopicDo> getDetailInTopicList() {
        return detailInTopicList;
    }

    public void setDetailInTopicList(List<DetailInTopicDo> detailInTopicList) {
        this.detailInTopicList = detailInTopicList;
    }

    public List<ConsumerConnectionInfoDo> getConsumerConnectionInfoList() {
        return consumerConnectionInfoList;
    }

    public void setConsumerConnectionInfoList(
            List<ConsumerConnectionInfoDo> consumerConnectionInfoList) {
        this.consumerConnectionInfoList = consumerConnectionInfoList;
    }

    public String getConsumeType() {
        return consumeType;
    }

    public void setConsumeType(String consumeType) {
        this.consumeType = consumeType;
    }

    public long getBlockTime() {
        return blockTime;
    }

    public void setBlockTime(long blockTime) {
        this.blockTime = blockTime;
    }

    public Map<String, SortedSet<SubscriptionDo>> getDiffSubMap() {
        return diffSubMap;
    }

    public void setDiffSubMap(Map<String, SortedSet<SubscriptionDo>> diffSubMap) {
        this.diffSubMap = diffSubMap;
    }

    public String getConsumerId() {
        return consumerId;
    }

    public void setConsumerId(String consumerId) {
        this.consumerId = consumerId;
    }
}
