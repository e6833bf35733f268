package com.alibaba.kafka.open.dataobject.migrationentity;

/**
 * Disk figures of the assessed cluster, with the inherited version.
 */
public class Disk extends BaseMigrationInfo {

    private DiskData data;

    public DiskData getData() {
        return data;
    }

    public void setData(DiskData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "Disk{" +
                "version='" + version + '\'' +
                ", data=" + data +
                '}';
    }
}
