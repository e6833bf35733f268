package com.alibaba.kafka.open.dataobject.migrationentity;

/**
 * Number of consumer groups of the source cluster, with the inherited version.
 */
public class GroupNum extends BaseMigrationInfo {

    private Integer data;

    public Integer getData() {
        return data;
    }

    public void setData(Integer data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "GroupNum{" +
                "version='" + version + '\'' +
                ", data=" + data +
                '}';
    }
}
