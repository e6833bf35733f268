package com.alibaba.kafka.open.dataobject.migrationentity;

/**
 * CPU figures of the assessed host, with the inherited version.
 */
public class Cpu extends BaseMigrationInfo {

    private CpuData data;

    public CpuData getData() {
        return data;
    }

    public void setData(CpuData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "Cpu{" +
                "version='" + version + '\'' +
                ", data=" + data +
                '}';
    }
}
