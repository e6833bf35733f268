/*
 * Contract for measuring host network throughput and disk usage, implemented by each collector
 * InstanceResourceInfoFactory can return.
 */
package com.alibaba.assessment.adapter;

import com.alibaba.kafka.open.dataobject.migrationentity.Disk;
import com.alibaba.kafka.open.dataobject.migrationentity.Network;

public interface InstanceResourceInfo {
    /**
     * 获取网络
     *
     * @return network
     */
    Network getNetwork();

    /**
     * 获取磁盘
     *
     * @return disk
     */
    Disk getDisk();
}
