/*
 * Holds a topic name and a list of destination broker ids on top of BaseAgentRequest. toString
 * prints both fields and then the inherited ones.
 */
package com.alibaba.kafka.common.request;

import java.util.List;

public class ExecuteAssignmentForLocalTopicRequest extends BaseAgentRequest {

    private String topic;
    private List<Integer> destBrokerIdList;

    @Override
    public String toString() {
        return "GenerateAssignmentForLocalTopicRequest{" +
                "topic=" + topic+
                ",destBrokerIdList=" + destBrokerIdList +
                "} " + super.toString();
    }
}
