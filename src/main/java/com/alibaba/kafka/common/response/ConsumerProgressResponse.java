/*
 * Reply giving a consumer group's progress as the group name, a timestamp and a list of
 * GroupResponse.GroupStatusInfo entries, all filled through plain setters with no factory.
 */
package com.alibaba.kafka.common.response;

import java.util.List;

/**
 * Consumer group 消费进度
 *
 */
public class ConsumerProgressResponse extends AgentResponse {
    /**
     * 所属consumer group
     */
    private String consumerGroup;
    /**
     * 最后更新consumer信息的时间戳
     */
    private long lastTimestamp;
    /**
     * 当前消费列表信息
     */
    private List<GroupResponse.GroupStatusInfo> offsetList;

    public String getConsumerGroup() {
        return consumerGroup;
    }

    public void setConsumerGroup(String consumerGroup) {
        this.consumerGroup = consumerGroup;
    }

    /**
     * Returns 0 if never set, since the field is a primitive long with no initializer.
     */
    public long getLastTimestamp() {
        return lastTimestamp;
    }

    public void setLastTimestamp(long lastTimestamp) {
        this.lastTimestamp = lastTimestamp;
    }

    public List<GroupResponse.GroupStatusInfo> getOffsetList() {
        return offsetList;
    }

    public void setOffsetList(List<GroupResponse.GroupStatusInfo> offsetList) {
        this.offsetList = offsetList;
    }


    /**
     * The base message and status are not part of this text, so logs of this reply show only the
     * three fields here.
     */
    @Override
    public String toString() {
        return "ConsumerProcessResponse{" +
                "consumerGroup='" + consumerGroup + '\'' +
                ", lastTimestamp=" + lastTimestamp +
                ", offsetList=" + offsetList +
                '}';
    }
}
