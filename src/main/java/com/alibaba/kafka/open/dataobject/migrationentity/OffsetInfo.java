/*
 * Carries the source cluster's offsets retention figures, as an OffsetInfoData, under the
 * inherited version. The setter stores the object as given, and toString prints both.
 */
package com.alibaba.kafka.open.dataobject.migrationentity;

/**
 * Offsets retention of the source cluster, with the inherited version.
 */
public class OffsetInfo extends BaseMigrationInfo {

    private OffsetInfoData data;

    public OffsetInfoData getData() {
        return data;
    }

    public void setData(OffsetInfoData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "OffsetInfo{" +
                "version='" + version + '\'' +
                ", data=" + data +
                '}';
    }
}
