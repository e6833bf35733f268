package com.alibaba.kafka.common.request;

/**
 * Base of the agent requests that act on one ZooKeeper node: the node's path.
 */
public abstract class ZkDataBaseRequest extends AgentRequest {

    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return "ZkDataBaseRequest{path='" + path + "'} " + super.toString();
    }
}
