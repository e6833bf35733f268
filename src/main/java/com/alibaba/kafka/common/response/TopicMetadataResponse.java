/*
 * Reply mapping each string key to a list of PartitionInfoListResponse.PartitionInfoWrapper
 * entries; of builds one with the map set and with message and status unset.
 */
package com.alibaba.kafka.common.response;

import java.util.List;
import java.util.Map;

/**
 * topic属性
 *
 */
public class TopicMetadataResponse extends AgentResponse{

    /**
     * toString comes from AgentResponse, so logs of this reply show only message and status, not
     * this map.
     */
    private Map<String, List<PartitionInfoListResponse.PartitionInfoWrapper>> data;

    public Map<String, List<PartitionInfoListResponse.PartitionInfoWrapper>> getData() {
        return data;
    }

    public void setData(Map<String, List<PartitionInfoListResponse.PartitionInfoWrapper>> data) {
        this.data = data;
    }

    public static TopicMetadataResponse of(Map<String, List<PartitionInfoListResponse.PartitionInfoWrapper>> data) {
        TopicMetadataResponse topicMetadataResponse = new TopicMetadataResponse();
        topicMetadataResponse.setData(data);
        return topicMetadataResponse;
    }
}
