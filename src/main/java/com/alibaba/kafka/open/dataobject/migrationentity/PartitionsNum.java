/*
 * Wraps a PartitionNumData in a migration payload that carries the inherited version string.
 */
package com.alibaba.kafka.open.dataobject.migrationentity;

public class PartitionsNum extends BaseMigrationInfo {

    private PartitionNumData data;

    /**
     * The data field stays null unless it is passed here or set later; toString then prints
     * data=null.
     */
    public static PartitionsNum of(PartitionNumData data) {
        PartitionsNum partitionsNum = new PartitionsNum();
        partitionsNum.setData(data);
        return partitionsNum;
    }

    public PartitionNumData getData() {
        return data;
    }

    public void setData(PartitionNumData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "PartitionsNum{" +
                "version='" + version + '\'' +
                ", data=" + data +
                '}';
    }
}
