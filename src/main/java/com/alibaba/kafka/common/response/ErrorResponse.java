/*
 * Failure reply with no fields of its own; toString adds its own label in front of the base
 * message and status.
 */
package com.alibaba.kafka.common.response;

/**
 * 执行命令异常时的应答
 *
 */
public class ErrorResponse extends AgentResponse{

    @Override
    public String toString() {
        return "ErrorResponse{" +
                "} " + super.toString();
    }
}
