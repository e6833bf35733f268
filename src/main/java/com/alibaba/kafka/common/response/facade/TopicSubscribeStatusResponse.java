/*
 * Carries a topic's subscription status: a last timestamp and the names of the RocketMQ consumer
 * groups. It builds on AgentResponse, and toString appends the parent's text.
 */
package com.alibaba.kafka.common.response.facade;

import com.alibaba.kafka.common.response.AgentResponse;

import java.util.List;

public class TopicSubscribeStatusResponse extends AgentResponse {

    /**
     * A primitive long, so it reads 0 when it was never set, not null.
     */
    private long lastTimeStamp;

    private List<String> rocketConsumerGroups;

    public long getLastTimeStamp() {
        return lastTimeStamp;
    }

    public void setLastTimeStamp(long lastTimeStamp) {
        this.lastTimeStamp = lastTimeStamp;
    }

    public List<String> getRocketConsumerGroups() {
        return rocketConsumerGroups;
    }

    public void setRocketConsumerGroups(List<String> rocketConsumerGroups) {
        this.rocketConsumerGroups = rocketConsumerGroups;
    }

    /**
     * Prints the group list through List.toString and then appends the AgentResponse text.
     */
    @Override
    public String toString() {
        return "TopicSubscribeStatusResponse{" +
                "lastTimeStamp=" + lastTimeStamp +
                ", rocketConsumerGroups=" + rocketConsumerGroups +
                "} " + super.toString();
    }
}
