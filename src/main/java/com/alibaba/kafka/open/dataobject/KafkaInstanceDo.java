package com.alibaba.kafka.open.dataobject;

/**
 * An instance row: its id, kernel version and the JSON text of its extensions.
 */
public class KafkaInstanceDo {

    private String instanceId;
    private String version;
    private String instanceExt;

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getInstanceExt() {
        return instanceExt;
    }

    public void setInstanceExt(String instanceExt) {
        this.instanceExt = instanceExt;
    }
}
