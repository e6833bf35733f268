/*
 * Reply wrapping one ConsumerProgress object; build sets it in a single call and leaves message
 * and status unset.
 */
package com.alibaba.kafka.common.response;

import com.alibaba.kafka.open.dataobject.ConsumerProgress;

/**
 * 查询一个consumer group的消费进度
 *
 */
public class ConsumerProgress2Response extends AgentResponse {
    private ConsumerProgress data;

    public static ConsumerProgress2Response build(ConsumerProgress data) {
        ConsumerProgress2Response consumerProgress2Response = new ConsumerProgress2Response();
        consumerProgress2Response.setData(data);
        return consumerProgress2Response;
    }

    public ConsumerProgress getData() {
        return data;
    }

    public void setData(ConsumerProgress data) {
        this.data = data;
    }

    /**
     * Prints only data; message and status from the base class do not appear in this text.
     */
    @Override
    public String toString() {
        return "ConsumerProgress2Response{" +
                "data=" + data +
                '}';
    }
}
