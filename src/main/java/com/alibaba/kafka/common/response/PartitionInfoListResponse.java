package com.alibaba.kafka.common.response;

/**
 * Partition information of topics; its rows are carried in TopicMetadataResponse.
 */
public class PartitionInfoListResponse extends AgentResponse {

    /**
     * Leader, replicas and in-sync replicas of one partition; carried as a type only.
     */
    public static class PartitionInfoWrapper {
    }
}
