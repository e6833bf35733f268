/*
 * Reply wrapping a ConsumerProgress.ConsumerProgressOneTopic value, the type nested in
 * ConsumerProgress; build creates one with data set and with message and status left null.
 */
package com.alibaba.kafka.common.response;

import com.alibaba.kafka.open.dataobject.ConsumerProgress;

/**
 * 应答ConsumerProgressOneTopic
 *
 */
public class ConsumerProgressOneTopicResponse extends AgentResponse {

    private ConsumerProgress.ConsumerProgressOneTopic data;

    public static ConsumerProgressOneTopicResponse build(ConsumerProgress.ConsumerProgressOneTopic data) {
        ConsumerProgressOneTopicResponse consumerProgressOneTopicResponse = new ConsumerProgressOneTopicResponse();
        consumerProgressOneTopicResponse.setData(data);
        return consumerProgressOneTopicResponse;
    }

    public ConsumerProgress.ConsumerProgressOneTopic getData() {
        return data;
    }

    public void setData(ConsumerProgress.ConsumerProgressOneTopic data) {
        this.data = data;
    }

    /**
     * Appends the base class text, so message and status appear after the data.
     */
    @Override
    public String toString() {
        return "ConsumerProgressOneTopicResponse{" +
                "data=" + data +
                "} " + super.toString();
    }
}
