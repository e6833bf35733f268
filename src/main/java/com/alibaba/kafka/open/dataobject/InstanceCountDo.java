/*
 * Pairs an instance id with its partition count.
 */
package com.alibaba.kafka.open.dataobject;

public class InstanceCountDo {

    private String instanceId;
    /**
     * A primitive int, so an unset count reads as 0.
     */
    private int partitionCount;

    public String getInstanceId() {
        return instanceId;
    }

    public int getPartitionCount() {
        return partitionCount;
    }

    public void setInstanceId(final String instanceId) {
        this.instanceId = instanceId;
    }

    public void setPartitionCount(final int partitionCount) {
        this.partitionCount = partitionCount;
    }
}
