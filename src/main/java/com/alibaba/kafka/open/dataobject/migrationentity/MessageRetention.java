/*
 * Pairs the longest retention found across the source topics with the inherited version, keeping
 * the data object as given. toString prints the version and the data object's own text.
 */
package com.alibaba.kafka.open.dataobject.migrationentity;

/**
 * Longest message retention over the topics, with the inherited version.
 */
public class MessageRetention extends BaseMigrationInfo {

    private MessageRetentionData data;

    public MessageRetentionData getData() {
        return data;
    }

    public void setData(MessageRetentionData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "MessageRetention{" +
                "version='" + version + '\'' +
                ", data=" + data +
                '}';
    }
}
