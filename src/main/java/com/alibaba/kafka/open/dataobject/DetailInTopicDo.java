/*
 * Holds one topic's detail for a consumer: its topic name, total lag, last timestamp, delay and a
 * list of queue offsets, with a clone method that copies it.
 */
package com.alibaba.kafka.open.dataobject;

import com.alibaba.kafka.common.dataobject.ConsumeQueueOffset;
import com.alibaba.kafka.open.util.MixUtils;

import java.util.ArrayList;
import java.util.List;

public class DetailInTopicDo implements Cloneable {
    private String topic;
    /**
     * The numeric fields start at zero, so an unset value and a real zero look the same.
     */
    private long totalDiff = 0;
    private long lastTimestamp = 0;
    private long delayTime = 0;
    private List<ConsumeQueueOffset> offsetList = new ArrayList<ConsumeQueueOffset>();

    /**
     * super.clone() makes a shallow copy, so the clone shares offsetList with the original. Adding
     * to the list through one object shows up in the other. Replace the list on the clone first if
     * they must stay independent.
     */
    public DetailInTopicDo clone() {
        DetailInTopicDo clone = null;
        try {
            clone = (DetailInTopicDo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);  //should not happen
        }
        return clone;
    }


    /**
     * The delay text comes from MixUtils.formatLongToTimeStr, the same formatter ConsumerStatusDo
     * uses.
     */
    public String getDelayTimeStr() {
        return MixUtils.formatLongToTimeStr(this.delayTime);
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public long getTotalDiff() {
        return totalDiff;
    }

    public void setTotalDiff(long totalDiff) {
        this.totalDiff = totalDiff;
    }

    public long getLastTimestamp() {
        return lastTimestamp;
    }

    public void setLastTimestamp(long lastTimestamp) {
        this.lastTimestamp = lastTimestamp;
    }

    public List<ConsumeQueueOffset> getOffsetList() {
        return offsetList;
    }

    public void setOffsetList(
            List<ConsumeQueueOffset> offsetList) {
        this.offsetList = offsetList;
    }

    public long getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }
}
