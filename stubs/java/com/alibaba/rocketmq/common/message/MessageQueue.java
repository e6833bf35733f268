// Stand-in for the messaging library's queue identity (topic, broker name, queue id).
package com.alibaba.rocketmq.common.message;

import java.io.Serializable;
import java.util.Objects;

/**
 * One queue of a topic on a broker. Equal, hashed and ordered by topic, then broker name, then queue id.
 */
public class MessageQueue implements Comparable<MessageQueue>, Serializable {

    private static final long serialVersionUID = 1L;

    private String topic;
    private String brokerName;
    private int queueId;

    public MessageQueue() {
    }

    public MessageQueue(String topic, String brokerName, int queueId) {
        this.topic = topic;
        this.brokerName = brokerName;
        this.queueId = queueId;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getBrokerName() {
        return brokerName;
    }

    public void setBrokerName(String brokerName) {
        this.brokerName = brokerName;
    }

    public int getQueueId() {
        return queueId;
    }

    public void setQueueId(int queueId) {
        this.queueId = queueId;
    }

    @Override
    public int compareTo(MessageQueue o) {
        int result = compare(topic, o.topic);
        if (result != 0) {
            return result;
        }
        result = compare(brokerName, o.brokerName);
        return result != 0 ? result : Integer.compare(queueId, o.queueId);
    }

    private static int compare(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return a.compareTo(b);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MessageQueue)) {
            return false;
        }
        MessageQueue that = (MessageQueue) o;
        return queueId == that.queueId && Objects.equals(topic, that.topic) && Objects.equals(brokerName, that.brokerName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(topic, brokerName, queueId);
    }

    @Override
    public String toString() {
        return "MessageQueue [topic=" + topic + ", brokerName=" + brokerName + ", queueId=" + queueId + "]";
    }
}
