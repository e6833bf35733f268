/*
 * Reply carrying a java.util.Properties object as its data; of stores the given object itself, so
 * later changes to that object show in the reply.
 */
package com.alibaba.kafka.common.response;

import java.util.Properties;

/**
 * zk node 返回数据
 *
 */
public class ZkEntityDataResponse extends AgentResponse {
    private Properties data;

    public Properties getData() {
        return data;
    }

    public void setData(Properties data) {
        this.data = data;
    }

    public static ZkEntityDataResponse of(Properties data) {
        ZkEntityDataResponse zkEntityDataResponse = new ZkEntityDataResponse();
        zkEntityDataResponse.setData(data);
        return zkEntityDataResponse;
    }


    /**
     * Properties prints as its key=value map, followed by the base message and status.
     */
    @Override
    public String toString() {
        return "ZkEntityDataResponse{" +
                "data=" + data +
                "} " + super.toString();
    }
}
