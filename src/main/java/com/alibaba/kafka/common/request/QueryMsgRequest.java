/*
 * Carries a message query for one topic: a timestamp, an int queryPartitionByTimestamp, and a map
 * from Integer partition keys to Long offsets. It also has queryType and valueType strings, with
 * valueType defaulting to "string".
 */
package com.alibaba.kafka.common.request;

import java.util.Map;

public class QueryMsgRequest extends AgentRequest {
    private String topic;
    // 查询时间
    private long timestamp;
    /**
     * Primitive int, so an unset value reads as 0 and cannot be told apart from an explicit 0;
     * timestamp behaves the same way.
     */
    private int queryPartitionByTimestamp;
    /**
     * Null until set; the setter keeps the caller's map rather than copying it.
     */
    private Map<Integer, Long> queryPartitionOffset;
    private String queryType;
    /**
     * Defaults to "string", whereas queryType has no default and stays null.
     */
    private String valueType = "string";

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

    public Map<Integer, Long> getQueryPartitionOffset() {
        return queryPartitionOffset;
    }

    public void setQueryPartitionOffset(Map<Integer, Long> queryPartitionOffset) {
        this.queryPartitionOffset = queryPartitionOffset;
    }

    public String getQueryType() {
        return queryType;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    public int getQueryPartitionByTimestamp() {
        return queryPartitionByTimestamp;
    }

    public void setQueryPartitionByTimestamp(int queryPartitionByTimestamp) {
        this.queryPartitionByTimestamp = queryPartitionByTimestamp;
    }

    @Override
    public String toString() {
        // Prints only the fields declared here and does not append AgentRequest's toString.
        return "QueryMsgRequest{" +
                "topic='" + topic + '\'' +
                ", timestamp=" + timestamp +
                ", queryPartitionByTimestamp=" + queryPartitionByTimestamp +
                ", queryPartitionOffset=" + queryPartitionOffset +
                ", queryType='" + queryType + '\'' +
                ", valueType='" + valueType + '\'' +
                '}';
    }
}
