/*
 * Pairs a group's committed offset on a topic partition with the send time recorded for that
 * offset and derives the gap between them. The send time arrives as a long and is formatted to a
 * string, and the commit time arrives as a string in the same pattern. getMessageStoreTime parses
 * both back to compute the difference.
 */
package com.alibaba.kafka.common.dataobject.report;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.kafka.common.utils.DateUtil;

public class MessageStoreBrokerTime {

    private String topic;
    private String group;
    private String partitionId;
    private String offset;
    private String commitOffsetTime;
    private String offsetSendTime;
    /**
     * Has no setter; only getMessageStoreTime writes it, and it recomputes the value on every
     * call.
     */
    private Long messageStoreTime;

    public static MessageStoreBrokerTime of() {
        return new MessageStoreBrokerTime();
    }

    /**
     * The parameter order puts offset before partitionId, unlike the field order, and swapping
     * them at a call site still compiles because both are strings.
     */
    public static MessageStoreBrokerTime of(String topic, String group, String offset, String partitionId, String commitOffsetTime) {
        MessageStoreBrokerTime messageStoreBrokerTime = new MessageStoreBrokerTime();
        messageStoreBrokerTime.setTopic(topic);
        messageStoreBrokerTime.setOffset(offset);
        messageStoreBrokerTime.setGroup(group);
        messageStoreBrokerTime.setPartitionId(partitionId);
        messageStoreBrokerTime.setCommitOffsetTime(commitOffsetTime);
        return messageStoreBrokerTime;
    }

    /**
     * Subtracts the parsed send time from the parsed commit time and clamps negatives to -1. For
     * example, parsed values of 1000 and 2500 give 1500, while a commit earlier than the send
     * gives -1. fastjson reaches this getter from toString, so printing the object also runs the
     * parse.
     */
    public Long getMessageStoreTime() {
        long sendTime = DateUtil.conversionStringTimeToLong(offsetSendTime, "yyyy-MM-dd HH:mm:ss,SSS");
        long commitTime = DateUtil.conversionStringTimeToLong(commitOffsetTime, "yyyy-MM-dd HH:mm:ss,SSS");
        long time = commitTime - sendTime;
        messageStoreTime = time < 0 ? -1 : time;
        return messageStoreTime;
    }

    public String getCommitOffsetTime() {
        return commitOffsetTime;
    }

    public void setCommitOffsetTime(String commitOffsetTime) {
        this.commitOffsetTime = commitOffsetTime;
    }

    public String getOffsetSendTime() {
        return offsetSendTime;
    }

    public void setOffsetSendTime(long offsetSendTime) {
        this.offsetSendTime = DateUtil.conversionLongTimeToString(offsetSendTime, "yyyy-MM-dd HH:mm:ss,SSS");
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public String getPartitionId() {
        return partitionId;
    }

    public void setPartitionId(String partitionId) {
        this.partitionId = partitionId;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    @Override
    public String toString() {
        return JSONObject.toJSONString(this);
    }

}
