/*
 * Holds one consumer client's connection details, subscriptions, running statistics, jstack
 * entries and process-queue entries. getSimpleSubSet turns the stored subscription set into a new
 * sorted set of SubscriptionDo copies on each call. clone is shallow: the copy shares
 * subscriptionSet, runningDataList and the other lists with the original, so changing one list
 * changes it for both.
 */
package com.alibaba.kafka.open.dataobject;

import com.alibaba.rocketmq.common.protocol.heartbeat.SubscriptionData;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import org.springframework.beans.BeanUtils;

public class ConsumerConnectionInfoDo implements Cloneable {
    private String clientId;

    /**
     * 实例ID
     */
    private String instanceId;

    private String connection;

    /**
     * 编程语言
     */
    private String language;

    /**
     * 客户端版本
     */
    private String version;

    private String messageModel;

    private String consumeType;

    private int threadCount;

    private long startTimeStamp;

    private long lastTimeStamp;

    /**
     * A TreeSet without a comparator orders by the elements' natural ordering, so two
     * subscriptions that compare equal are kept only once.
     */
    private TreeSet<SubscriptionData> subscriptionSet = new TreeSet<>();

    private List<ConsumerRunningDataDo> runningDataList = new ArrayList<>();

    /**
     * Unlike the two lists above, jstack and processQueueInfoDoList start as null, so readers must
     * check for null.
     */
    private List<ThreadTrackDo> jstack;

    private List<ProcessQueueInfoDo> processQueueInfoDoList;

    private String warnInfo;

    /**
     * Each subscription's matching properties are copied by name through Spring BeanUtils into a
     * fresh SubscriptionDo. A null or empty subscriptionSet gives an empty set, never null. Copies
     * that compare equal under SubscriptionDo's ordering collapse into one entry.
     */
    public SortedSet<SubscriptionDo> getSimpleSubSet() {
        SortedSet<SubscriptionDo> tmp = new TreeSet<>();
        if (subscriptionSet != null && !subscriptionSet.isEmpty()) {
            for (SubscriptionData subscriptionData : subscriptionSet) {
                SubscriptionDo sdo = new SubscriptionDo();
                BeanUtils.copyProperties(subscriptionData, sdo);
                tmp.add(sdo);
            }
        }
        return tmp;
    }

    /**
     * super.clone copies every field reference as it is, so lists and sets are shared rather than
     * duplicated. Because the class implements Cloneable, the checked CloneNotSupportedException
     * declared by Object.clone is only wrapped here.
     */
    @Override
    public ConsumerConnectionInfoDo clone() {
        ConsumerConnectionInfoDo clone = null;
        try {
            clone = (ConsumerConnectionInfoDo) super.clone();
        }
        catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
        return clone;
    }

    public String getWarnInfo() {
        return warnInfo;
    }

    public void setWarnInfo(String warnInfo) {
        this.warnInfo = warnInfo;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getConnection() {
        return connection;
    }

    public void setConnection(String connection) {
        this.connection = connection;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * This returns the live set, so edits through it change this object and any clone made from
     * it.
     */
    public TreeSet<SubscriptionData> getSubscriptionSet() {
        return subscriptionSet;
    }

    /**
     * A null value is accepted, and getSimpleSubSet then returns an empty set.
     */
    public void setSubscriptionSet(TreeSet<SubscriptionData> subscriptionSet) {
        this.subscriptionSet = subscriptionSet;
    }

    public List<ConsumerRunningDataDo> getRunningDataList() {
        return runningDataList;
    }

    public void setRunningDataList(List<ConsumerRunningDataDo> runningDataList) {
        this.runningDataList = runningDataList;
    }

    public List<ThreadTrackDo> getJstack() {
        return jstack;
    }

    public void setJstack(List<ThreadTrackDo> jstack) {
        this.jstack = jstack;
    }

    public List<ProcessQueueInfoDo> getProcessQueueInfoDoList() {
        return processQueueInfoDoList;
    }

    public void setProcessQueueInfoDoList(List<ProcessQueueInfoDo> processQueueInfoDoList) {
        this.processQueueInfoDoList = processQueueInfoDoList;
    }

    public String getMessageModel() {
        return messageModel;
    }

    public void setMessageModel(String messageModel) {
        this.messageModel = messageModel;
    }

    public String getConsumeType() {
        return consumeType;
    }

    public void setConsumeType(String consumeType) {
        this.consumeType = consumeType;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = threadCount;
    }

    public long getStartTimeStamp() {
        return startTimeStamp;
    }

    public void setStartTimeStamp(long startTimeStamp) {
        this.startTimeStamp = startTimeStamp;
    }

    public long getLastTimeStamp() {
        return lastTimeStamp;
    }

    public void setLastTimeStamp(long lastTimeStamp) {
        this.lastTimeStamp = lastTimeStamp;
    }

}
