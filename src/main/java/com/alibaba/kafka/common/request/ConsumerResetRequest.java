/*
 * Carries the inputs of a consumer offset reset for a group and topic. These are a timestamp, a
 * single offset and a list of per-partition offsets, plus a resetType string that defaults to
 * "timestamp". toString prints these fields and then the inherited ones.
 */
package com.alibaba.kafka.common.request;

import com.alibaba.kafka.common.response.ConsumerOffsetsResponse;

import java.util.List;

public class ConsumerResetRequest extends AgentRequest {
    private String groupId;
    private String topic;
    // 重置到了哪个时间戳
    private long timestamp;
    /**
     * Primitive long, so an unset offset reads as 0, not null, and cannot be told apart from an
     * explicit 0; timestamp behaves the same way.
     */
    private long offset;
    /**
     * Per-partition offsets in the element type of ConsumerOffsetsResponse; null until set, and
     * the setter keeps the caller's list.
     */
    private List<ConsumerOffsetsResponse.TopicPartitionConsumeOffset> offsets;
    /**
     * Defaults to "timestamp" when no type is set; nothing here limits which strings it may hold.
     */
    private String resetType = "timestamp";

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public String getResetType() {
        return resetType;
    }

    public void setResetType(String resetType) {
        this.resetType = resetType;
    }

    public List<ConsumerOffsetsResponse.TopicPartitionConsumeOffset> getOffsets() {
        return offsets;
    }

    public void setOffsets(List<ConsumerOffsetsResponse.TopicPartitionConsumeOffset> offsets) {
        this.offsets = offsets;
    }

    @Override
    public String toString() {
        // The inherited AgentRequest toString is appended after this class's fields.
        return "ConsumerResetRequest{" +
                "groupId='" + groupId + '\'' +
                ", topic='" + topic + '\'' +
                ", timestamp=" + timestamp +
                ", offset=" + offset +
                ", offsets=" + offsets +
                ", resetType='" + resetType + '\'' +
                "} " + super.toString();
    }
}
