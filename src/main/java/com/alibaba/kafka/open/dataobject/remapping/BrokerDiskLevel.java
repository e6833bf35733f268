/*
 * Describes the load level of a broker, or of one disk on a broker, within a cluster, and orders
 * such entries so that a sorted set yields the lowest level first. The constructor derives
 * brokerName from the cluster, disk and broker ids. equals and hashCode use those four identity
 * fields and leave diskLevel out. compareTo treats matching identity as equal and otherwise sorts
 * by level, then by brokerName.
 */
package com.alibaba.kafka.open.dataobject.remapping;

import com.alibaba.fastjson.JSON;

import java.util.Objects;

public class BrokerDiskLevel implements Comparable<BrokerDiskLevel> {


    /**
     * 集群主键ID
     */
    private String clusterId;


    /**
     * brokerID
     */
    private String brokerId;

    /**
     * 磁盘id ,diskId 为空得话，说明这台broker 属于共盘
     */
    private String diskId;
    /**
     * 格式(cluster_brokerId 或者 cluster_diskId_brokerId)
     */
    private String brokerName;

    /**
     * Broker负载级别，默认为0
     */
    private int diskLevel;


    /**
     * brokerName is computed only here, and the setters do not recompute it. Example: cluster c1
     * with broker 3 gives c1_3 when diskId is null, and c1_d6_3 when diskId is d6.
     */
    public BrokerDiskLevel(String clusterId, String brokerId, String diskId, int diskLevel) {
        this.clusterId = clusterId;
        this.brokerId = brokerId;
        this.diskId = diskId;
        this.diskLevel = diskLevel;
        if (diskId == null) {
            this.brokerName = String.format("%s_%s", clusterId, brokerId);
        } else {
            this.brokerName = String.format("%s_%s_%s", clusterId, diskId, brokerId);
        }

    }


    /**
     * A null level becomes 0, so callers holding an Integer that may be absent get the default
     * level rather than an unboxing failure in the int constructor.
     */
    public static BrokerDiskLevel of(String clusterId, String brokerId, String diskId, Integer diskLevel) {
        if (diskLevel == null) {
            diskLevel = 0;
        }
        return new BrokerDiskLevel(clusterId, brokerId, diskId, diskLevel);
    }


    public String getClusterId() {
        return clusterId;
    }

    public void setClusterId(String clusterId) {
        this.clusterId = clusterId;
    }

    public String getBrokerId() {
        return brokerId;
    }

    public void setBrokerId(String brokerId) {
        this.brokerId = brokerId;
    }

    public String getDiskId() {
        return diskId;
    }

    public void setDiskId(String diskId) {
        this.diskId = diskId;
    }

    public String getBrokerName() {
        return brokerName;
    }

    public void setBrokerName(String brokerName) {
        this.brokerName = brokerName;
    }

    public int getDiskLevel() {
        return diskLevel;
    }

    public void setDiskLevel(int diskLevel) {
        this.diskLevel = diskLevel;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BrokerDiskLevel that = (BrokerDiskLevel) o;
        return Objects.equals(clusterId, that.clusterId)
                && Objects.equals(brokerId, that.brokerId)
                && Objects.equals(diskId, that.diskId)
                && Objects.equals(brokerName, that.brokerName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(clusterId, brokerId, diskId, brokerName);
    }


    /**
     * Returns 0 for null, or for an entry with the same identity fields whatever its level, so a
     * TreeSet keeps only one of them. Otherwise lower levels sort first: levels 1 and 2 give -1.
     * Equal levels fall back to brokerName, so c1_3 sorts before c1_4.
     */
    @Override
    public int compareTo(BrokerDiskLevel that) {
        if (that == null) {
            return 0;
        }

        if (Objects.equals(clusterId, that.clusterId)
                && Objects.equals(brokerId, that.brokerId)
                && Objects.equals(diskId, that.diskId)
                && Objects.equals(brokerName, that.brokerName)) {
            return 0;
        }

        if (getDiskLevel() > that.getDiskLevel()) {
            return 1;
        }

        if (getDiskLevel() < that.getDiskLevel()) {
            return -1;
        }


        return this.brokerName.compareTo(that.brokerName);
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
