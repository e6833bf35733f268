/*
 * Adds a disk usage value to a metric item; as a boxed Double it stays null until set.
 */
package com.alibaba.kafka.open.dataobject.metrics;

public class DiskUsageItem extends KafkaMetricsItemBase {
    /**
     * 磁盘使用率
     */
    private Double diskUsage;

    public Double getDiskUsage() {
        return diskUsage;
    }

    public void setDiskUsage(Double diskUsage) {
        this.diskUsage = diskUsage;
    }
}
