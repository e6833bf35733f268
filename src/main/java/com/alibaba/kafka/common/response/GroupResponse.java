package com.alibaba.kafka.common.response;

/**
 * State of a consumer group; its rows are carried in ConsumerProgressResponse.
 */
public class GroupResponse extends AgentResponse {

    /**
     * Progress of a group on one partition; carried as a type only.
     */
    public static class GroupStatusInfo {
    }
}
