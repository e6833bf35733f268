// Stand-in for the messaging library's subscription of a consumer to a topic.
package com.alibaba.rocketmq.common.protocol.heartbeat;

import java.util.Objects;

/**
 * A topic and its tag expression. Equal, hashed and ordered by topic, then expression.
 */
public class SubscriptionData implements Comparable<SubscriptionData> {

    private String topic;
    private String subString;

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getSubString() {
        return subString;
    }

    public void setSubString(String subString) {
        this.subString = subString;
    }

    @Override
    public int compareTo(SubscriptionData o) {
        return (topic + "@" + subString).compareTo(o.topic + "@" + o.subString);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SubscriptionData)) {
            return false;
        }
        SubscriptionData that = (SubscriptionData) o;
        return Objects.equals(topic, that.topic) && Objects.equals(subString, that.subString);
    }

    @Override
    public int hashCode() {
        return Objects.hash(topic, subString);
    }
}
