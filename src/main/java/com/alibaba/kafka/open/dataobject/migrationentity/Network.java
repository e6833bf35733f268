package com.alibaba.kafka.open.dataobject.migrationentity;

/**
 * Network figures of the assessed cluster, with the inherited version.
 */
public class Network extends BaseMigrationInfo {

    private NetworkData data;

    public NetworkData getData() {
        return data;
    }

    public void setData(NetworkData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "Network{" +
                "version='" + version + '\'' +
                ", data=" + data +
                '}';
    }
}
