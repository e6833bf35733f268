/*
 * Wraps a topic's status for the agent: a stats table kept as one string, plus a map from
 * partition to queue. toString adds the parent's text after its own fields.
 */
package com.alibaba.kafka.common.response.facade;

import com.alibaba.kafka.common.response.AgentResponse;

import java.util.Map;

public class TopicStatusFacadeResponse extends AgentResponse {

    /**
     * Kept as an already-formatted string, not as a structured table.
     */
    private String topicStatsTable;

    public Map<String, Object> getPartitionQueueMapping() {
        return partitionQueueMapping;
    }

    public void setPartitionQueueMapping(Map<String, Object> partitionQueueMapping) {
        this.partitionQueueMapping = partitionQueueMapping;
    }

    private Map<String, Object> partitionQueueMapping;

    public String getTopicStatsTable() {
        return topicStatsTable;
    }

    public void setTopicStatsTable(String topicStatsTable) {
        this.topicStatsTable = topicStatsTable;
    }

    /**
     * Ends with super.toString(), so the AgentResponse state appears after this class's fields.
     */
    @Override
    public String toString() {
        return "TopicStatusFacadeResponse{" +
                "topicStatsTable='" + topicStatsTable + '\'' +
                ", partitionQueueMapping=" + partitionQueueMapping +
                "} " + super.toString();
    }
}
