/*
 * Wraps the per-topic detail rows of the source cluster with the inherited version. The setter
 * keeps the caller's list, so later changes to that list show here.
 */
package com.alibaba.kafka.open.dataobject.migrationentity;

import java.util.List;

/**
 * Per-topic details of the source cluster, with the inherited version.
 */
public class Topic extends BaseMigrationInfo {

    private List<TopicData> data;

    public List<TopicData> getData() {
        return data;
    }

    public void setData(List<TopicData> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "Topic{" +
                "version='" + version + '\'' +
                ", data=" + data +
                '}';
    }
}
