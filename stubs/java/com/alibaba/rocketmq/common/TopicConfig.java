// Stand-in for the messaging library's topic settings on a broker.
package com.alibaba.rocketmq.common;

import java.util.Objects;

/**
 * Name, queue counts and permission of a topic on one broker.
 */
public class TopicConfig {

    private String topicName;
    private int readQueueNums;
    private int writeQueueNums;
    private int perm;

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public int getReadQueueNums() {
        return readQueueNums;
    }

    public void setReadQueueNums(int readQueueNums) {
        this.readQueueNums = readQueueNums;
    }

    public int getWriteQueueNums() {
        return writeQueueNums;
    }

    public void setWriteQueueNums(int writeQueueNums) {
        this.writeQueueNums = writeQueueNums;
    }

    public int getPerm() {
        return perm;
    }

    public void setPerm(int perm) {
        this.perm = perm;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TopicConfig)) {
            return false;
        }
        TopicConfig that = (TopicConfig) o;
        return readQueueNums == that.readQueueNums && writeQueueNums == that.writeQueueNums && perm == that.perm
                && Objects.equals(topicName, that.topicName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(topicName, readQueueNums, writeQueueNums, perm);
    }
}
