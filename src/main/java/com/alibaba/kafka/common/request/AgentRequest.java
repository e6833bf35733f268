package com.alibaba.kafka.common.request;

import java.io.Serializable;

/**
 * Base of the requests the console sends to a broker agent. It adds no fields; subclasses append its toString.
 */
public abstract class AgentRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    @Override
    public String toString() {
        return "AgentRequest{}";
    }
}
