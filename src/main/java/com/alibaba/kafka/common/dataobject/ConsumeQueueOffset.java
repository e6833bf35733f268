/*
 * Carries one consumer queue's snapshot: broker begin and end offsets, the consumer's committed
 * offset, the backlog, and details of the connected client, on top of the partition data of the
 * parent class. Numeric offsets, the timestamp and the backlog start at -1, meaning not yet
 * filled. Instances are sortable by backlog through compareTo and can be copied with clone.
 * setHost accumulates hosts instead of replacing them.
 */
package com.alibaba.kafka.common.dataobject;

import org.apache.commons.lang3.StringUtils;

/**
 * consumer 的每个队列的 相关数据
 *
 */
public class ConsumeQueueOffset extends PartitionQueue implements Cloneable, Comparable<ConsumeQueueOffset> {
    /**
     * broker 最新Offset
     */
    private long                brokerOffset  = -1;

    /**
     *  broker 起始Offset
     */
    private long                beginOffset   = -1;

    /**
     * consumer 当前 Offset
     */
    private long                consumerOffset  = -1;

    /**
     * 最后一条消息时间
     */
    private long                lastTimestamp = -1;

    /**
     * consumer 链接客户端地址
     */
    private String              clientAddr;

    /**
     * consumer 链接clientId
     */
    private String              clientId;

    /**
     *  消息堆积量：broker Offset - consumer 当前 Offset
     */
    private long                accumulate = -1;

    /**
     *  客户端缓存消息量
     */
    private long                cachedMsgCount;

    /**
     * consumer 链接 memberId
     */
    private String              memberId;

    /**
     * consumer 客户端IP
     */
    private String              host;

    /**
     * consumer 实例数目
     */
    private int                 memberNum;


    /**
     * Uses Object.clone, which copies this class's primitive and String fields one by one into a
     * new instance. The CloneNotSupportedException branch cannot be reached, because the class
     * implements Cloneable; the exception is wrapped only so the method needs no checked throws
     * clause.
     */
    @Override
    public ConsumeQueueOffset clone() {
        ConsumeQueueOffset clone = null;
        try {
            clone = (ConsumeQueueOffset) super.clone();
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Orders by accumulate in descending order. With backlogs of 10 and 5, the first returns -1,
     * so the 10 sorts first. An unfilled -1 sorts after any backlog of 0 or more. Entries with
     * equal backlog compare as 0, even if their offsets or clients differ.
     */
    @Override
    public int compareTo(ConsumeQueueOffset o) {
        if (this.accumulate > o.accumulate)
            return -1;
        else if (this.accumulate < o.accumulate)
            return 1;
        return 0;
    }


    public long getBrokerOffset() {
        return brokerOffset;
    }

    public void setBrokerOffset(long brokerOffset) {
        this.brokerOffset = brokerOffset;
    }

    public long getConsumerOffset() {
        return consumerOffset;
    }

    public void setConsumerOffset(long consumerOffset) {
        this.consumerOffset = consumerOffset;
    }

    public long getLastTimestamp() {
        return lastTimestamp;
    }

    public void setLastTimestamp(long lastTimestamp) {
        this.lastTimestamp = lastTimestamp;
    }

    public String getClientAddr() {
        return clientAddr;
    }

    public void setClientAddr(String clientAddr) {
        this.clientAddr = clientAddr;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public long getAccumulate() {
        return accumulate;
    }

    /**
     * accumulate is not computed from the offsets here; it stays -1 unless a caller stores a
     * value.
     */
    public void setAccumulate(long accumulate) {
        this.accumulate = accumulate;
    }

    public long getCachedMsgCount() {
        return cachedMsgCount;
    }

    public void setCachedMsgCount(long cachedMsgCount) {
        this.cachedMsgCount = cachedMsgCount;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getHost() {
        return host;
    }

    /**
     * Appends instead of replacing. Setting "a" then "b" leaves "a, b". Null and empty both count
     * as no current host, so the first value is stored as-is. Passing null when "a" is already
     * stored gives "a, null".
     */
    public void setHost(String host) {
        if(!StringUtils.isEmpty(this.host)){
            host = this.host + ", " +host;
        }
        this.host = host;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(int memberNum) {
        this.memberNum = memberNum;
    }

    @Override
    public String toString() {
        return "ConsumeQueueOffset{" +
                "brokerOffset=" + brokerOffset +
                ", beginOffset=" + beginOffset +
                ", consumerOffset=" + consumerOffset +
                ", lastTimestamp=" + lastTimestamp +
                ", clientAddr='" + clientAddr + '\'' +
                ", clientId='" + clientId + '\'' +
                ", accumulate=" + accumulate +
                ", cachedMsgCount=" + cachedMsgCount +
                ", memberId='" + memberId + '\'' +
                ", host='" + host + '\'' +
                ", memberNum=" + memberNum +
                "} " + super.toString();
    }

    /**
     * beginOffset starts at -1, like the other offsets, until set.
     */
    public long getBeginOffset() {
        return beginOffset;
    }

    public void setBeginOffset(long beginOffset) {
        this.beginOffset = beginOffset;
    }
}
