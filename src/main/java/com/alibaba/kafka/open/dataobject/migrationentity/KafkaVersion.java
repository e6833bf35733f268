package com.alibaba.kafka.open.dataobject.migrationentity;

/**
 * Kafka version of the source cluster, with the inherited version.
 */
public class KafkaVersion extends BaseMigrationInfo {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "KafkaVersion{" +
                "version='" + version + '\'' +
                ", data=" + data +
                '}';
    }
}
