package com.alibaba.kafka.open.dataobject.migrationentity;

/**
 * Memory figures of the assessed host, with the inherited version.
 */
public class Memory extends BaseMigrationInfo {

    private MemoryData data;

    public MemoryData getData() {
        return data;
    }

    public void setData(MemoryData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "Memory{" +
                "version='" + version + '\'' +
                ", data=" + data +
                '}';
    }
}
