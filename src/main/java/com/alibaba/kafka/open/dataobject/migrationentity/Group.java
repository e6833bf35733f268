/*
 * Wraps the list of consumer groups read from the source cluster with the inherited version.
 * toString prints both, and the setter keeps the list reference as given.
 */
package com.alibaba.kafka.open.dataobject.migrationentity;

import java.util.List;

/**
 * Consumer groups of the source cluster, with the inherited version.
 */
public class Group extends BaseMigrationInfo {

    private List<GroupData> data;

    public List<GroupData> getData() {
        return data;
    }

    public void setData(List<GroupData> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "Group{" +
                "version='" + version + '\'' +
                ", data=" + data +
                '}';
    }
}
