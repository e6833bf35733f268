/*
 * Holds one consumer group's id as exported. toString prints only that id, and no field is
 * validated or required.
 */
package com.alibaba.kafka.open.dataobject.migrationentity;

/**
 * One consumer group of the source cluster.
 */
public class GroupData {

    /**
     * 消费组ID
     */
    private String consumerId;

    public String getConsumerId() {
        return consumerId;
    }

    public void setConsumerId(String consumerId) {
        this.consumerId = consumerId;
    }

    @Override
    public String toString() {
        return "GroupData{" +
                "consumerId='" + consumerId + '\'' +
                '}';
    }
}
