/*
 * Holds a maximum message retention value for migration data as a Long that starts at 0; toString
 * prints it.
 */
package com.alibaba.kafka.open.dataobject.migrationentity;

public class MessageRetentionData {

    /**
     * 消息保存时长
     */
    private Long messageRetentionMax = 0L;

    @Override
    public String toString() {
        return "MessageRetentionData{" +
                "messageRetentionMax=" + messageRetentionMax +
                '}';
    }

    public Long getMessageRetentionMax() {
        return messageRetentionMax;
    }

    /**
     * Stored as given; no range or unit check is applied.
     */
    public void setMessageRetentionMax(Long messageRetentionMax) {
        this.messageRetentionMax = messageRetentionMax;
    }
}
