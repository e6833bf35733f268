package com.alibaba.kafka.open.dataobject.migrationentity;

/**
 * Largest and smallest max message size over the topics, with the inherited version.
 */
public class MessageSize extends BaseMigrationInfo {

    private MessageSizeData data;

    public MessageSizeData getData() {
        return data;
    }

    public void setData(MessageSizeData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "MessageSize{" +
                "version='" + version + '\'' +
                ", data=" + data +
                '}';
    }
}
