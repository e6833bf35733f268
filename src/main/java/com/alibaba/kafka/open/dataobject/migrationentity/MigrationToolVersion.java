/*
 * Pairs the migration tool's version text with the inherited version so both go into the export.
 * toString prints the two together.
 */
package com.alibaba.kafka.open.dataobject.migrationentity;

/**
 * Version of this migration tool, with the inherited version.
 */
public class MigrationToolVersion extends BaseMigrationInfo {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "MigrationToolVersion{" +
                "version='" + version + '\'' +
                ", data=" + data +
                '}';
    }
}
