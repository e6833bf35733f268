package com.alibaba.kafka.common;

/**
 * Agent的异常类
 *
 */
public class AgentException extends RuntimeException {

    private static final long serialVersionUID = 1L;
    /**
     * 异常状态
     */
    private AgentStatus agentStatus;

    /**
     * 构造函数
     * @param message
     * @param cause
     */
    public AgentException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * 构造函数
     * @param message
     */
    public AgentException(String message) {
        super(message);
    }

    /**
     * 构造函数
     * @param cause
     */
    public AgentException(Throwable cause) {
        super(cause);
    }

    /**
     * 构造函数
     */
    public AgentException() {
    }

    /**
     * 构造函数
     * @param agentStatus
     * @param message
     */
    public AgentException(AgentStatus agentStatus, String message) {
        super(message);
        // Only the two constructors that take an AgentStatus set it. The others leave it null, so
        // callers of getAgentStatus must handle null.
        this.agentStatus = agentStatus;
    }

    /**
     * 构造函数
     * @param agentStatus
     * @param message
     * @param cause
     */
    public AgentException(AgentStatus agentStatus, String message, Throwable cause) {
        super(message, cause);
        this.agentStatus = agentStatus;
    }

    /**
     * 返回AgentStatus.
     * @return
     */
    public AgentStatus getAgentStatus() {
        return agentStatus;
    }

    /**
     * 设置AgentStatus.
     * @param agentStatus
     */
    public void setAgentStatus(AgentStatus agentStatus) {
        // Lets a status be attached after construction, for exceptions built by the constructors
        // that take none.
        this.agentStatus = agentStatus;
    }
}
