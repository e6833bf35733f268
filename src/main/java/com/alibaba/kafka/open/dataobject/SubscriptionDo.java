/*
 * Value object pairing a topic with its tag expression. equals and hashCode use both fields, and
 * compareTo orders by the joined text topic@subString.
 */
package com.alibaba.kafka.open.dataobject;

import java.util.Objects;

/**
 * A consumer's subscription as the console shows it: a topic and its tag expression, ordered and compared by both.
 */
public class SubscriptionDo implements Comparable<SubscriptionDo> {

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
    public int compareTo(SubscriptionDo o) {
        // Orders by the joined text: for example "orders@*" sorts before "orders@tagA" because '*'
        // precedes 't'.
        return (topic + "@" + subString).compareTo(o.topic + "@" + o.subString);
    }

    @Override
    public boolean equals(Object o) {
        // Rejects null and other types before the cast.
        if (!(o instanceof SubscriptionDo)) {
            return false;
        }
        SubscriptionDo that = (SubscriptionDo) o;
        return Objects.equals(topic, that.topic) && Objects.equals(subString, that.subString);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal objects hash alike.
        return Objects.hash(topic, subString);
    }
}
