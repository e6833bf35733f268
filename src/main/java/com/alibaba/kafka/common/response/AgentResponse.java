/*
 * Base reply holding a free-text message and an AgentStatus, extended by each reply class here.
 */
package com.alibaba.kafka.common.response;

import com.alibaba.kafka.common.AgentStatus;

/**
 * 通用应答对象
 *
 */
public abstract class AgentResponse {

    private String message;
    private AgentStatus status;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public AgentStatus getStatus() {
        return status;
    }

    public void setStatus(AgentStatus status) {
        this.status = status;
    }

    /**
     * True only for AgentStatus.OK; a reply whose status was never set holds null and reports
     * false.
     */
    public boolean agentSuccess() {
        return status == AgentStatus.OK;
    }

    public static AgentResponse unknownError(String msg) {
        // An anonymous subclass is needed because the class is abstract, so the result can't be
        // cast to any named reply type.
        AgentResponse agentResponse = new AgentResponse() {
        };
        agentResponse.setMessage(msg);
        agentResponse.setStatus(AgentStatus.UnknownError);
        return agentResponse;
    }

    @Override
    public String toString() {
        return "Agent{" +
                "message='" + message + '\'' +
                ", status=" + status +
                '}';
    }
}
