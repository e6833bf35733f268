/*
 * Records how far consumption of a topic has progressed in time: earliest and latest timestamps,
 * the consume timestamp, a delay value with a text form from MixUtils, the consumed topics, and
 * per-queue QueueTimeSpan entries. equals, hashCode and toString all cover the same seven fields,
 * so two instances are equal only when every field matches. The fields stay mutable, so changing
 * one after the object is placed in a hash-based set or map leaves it in the wrong bucket.
 */
package com.alibaba.kafka.open.dataobject;

import com.alibaba.kafka.open.util.MixUtils;
import com.alibaba.rocketmq.common.protocol.body.QueueTimeSpan;

import java.util.List;
import java.util.Set;

public class ConsumeTimeSpanDo {
    /**
     * 主题
     */
    private String topic;
    /**
     * 消费主题
     */
    private Set<String> consumedTopics;
    /**
     * 最小的时间戳
     */
    private long minTimeStamp;

    /**
     * 最大的时间戳
     */
    private long maxTimeStamp;

    /**
     * 消息消费的时间戳
     */
    private long consumeTimeStamp;
    /**
     * Raw delay value with no unit fixed here; getDelayTimeStr formats it through MixUtils.
     */
    private long delayTime;

    /**
     * equals compares this through List.equals, so element order and each QueueTimeSpan's own
     * equals decide the match.
     */
    private List<QueueTimeSpan> queueTimeSpans;

    public String getDelayTimeStr() {
        return MixUtils.formatLongToTimeStr(this.delayTime);
    }

    public String getTopic() {
        return this.topic;
    }

    public Set<String> getConsumedTopics() {
        return this.consumedTopics;
    }

    public long getMinTimeStamp() {
        return this.minTimeStamp;
    }

    public long getMaxTimeStamp() {
        return this.maxTimeStamp;
    }

    public long getConsumeTimeStamp() {
        return this.consumeTimeStamp;
    }

    public long getDelayTime() {
        return this.delayTime;
    }

    public List<QueueTimeSpan> getQueueTimeSpans() {
        return this.queueTimeSpans;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setConsumedTopics(Set<String> consumedTopics) {
        this.consumedTopics = consumedTopics;
    }

    public void setMinTimeStamp(long minTimeStamp) {
        this.minTimeStamp = minTimeStamp;
    }

    public void setMaxTimeStamp(long maxTimeStamp) {
        this.maxTimeStamp = maxTimeStamp;
    }

    public void setConsumeTimeStamp(long consumeTimeStamp) {
        this.consumeTimeStamp = consumeTimeStamp;
    }

    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }

    public void setQueueTimeSpans(List<QueueTimeSpan> queueTimeSpans) {
        this.queueTimeSpans = queueTimeSpans;
    }

    @java.lang.Override
    public boolean equals(final java.lang.Object o) {
        if (o == this) return true;
        if (!(o instanceof ConsumeTimeSpanDo)) return false;
        final ConsumeTimeSpanDo other = (ConsumeTimeSpanDo) o;
        // Also asks the other object's canEqual, so a subclass that overrides canEqual can refuse
        // equality with this base type and keep equals symmetric.
        if (!other.canEqual((java.lang.Object) this)) return false;
        final java.lang.Object this$topic = this.getTopic();
        final java.lang.Object other$topic = other.getTopic();
        // Null-safe: two null topics count as equal, while a null and a non-null topic do not.
        if (this$topic == null ? other$topic != null : !this$topic.equals(other$topic)) return false;
        final java.lang.Object this$consumedTopics = this.getConsumedTopics();
        final java.lang.Object other$consumedTopics = other.getConsumedTopics();
        if (this$consumedTopics == null ? other$consumedTopics != null : !this$consumedTopics.equals(other$consumedTopics))
            return false;
        if (this.getMinTimeStamp() != other.getMinTimeStamp()) return false;
        if (this.getMaxTimeStamp() != other.getMaxTimeStamp()) return false;
        if (this.getConsumeTimeStamp() != other.getConsumeTimeStamp()) return false;
        if (this.getDelayTime() != other.getDelayTime()) return false;
        final java.lang.Object this$queueTimeSpans = this.getQueueTimeSpans();
        final java.lang.Object other$queueTimeSpans = other.getQueueTimeSpans();
        if (this$queueTimeSpans == null ? other$queueTimeSpans != null : !this$queueTimeSpans.equals(other$queueTimeSpans))
            return false;
        return true;
    }

    /**
     * Returns true for this class and any subclass; a subclass that adds fields should override it
     * so that base instances never equal it.
     */
    protected boolean canEqual(final java.lang.Object other) {
        return other instanceof ConsumeTimeSpanDo;
    }

    @java.lang.Override
    public int hashCode() {
        // Each field folds into result as result * 59 plus that field's hash, and a null object
        // contributes the constant 43 rather than 0.
        final int PRIME = 59;
        int result = 1;
        final java.lang.Object $topic = this.getTopic();
        result = result * PRIME + ($topic == null ? 43 : $topic.hashCode());
        final java.lang.Object $consumedTopics = this.getConsumedTopics();
        result = result * PRIME + ($consumedTopics == null ? 43 : $consumedTopics.hashCode());
        final long $minTimeStamp = this.getMinTimeStamp();
        // Folds the long into an int as (v >>> 32) ^ v, because the shift binds tighter than XOR;
        // for v = (1L << 32) | 5 the high word 1 is XORed with the low word 5, giving 4.
        result = result * PRIME + (int) ($minTimeStamp >>> 32 ^ $minTimeStamp);
        final long $maxTimeStamp = this.getMaxTimeStamp();
        result = result * PRIME + (int) ($maxTimeStamp >>> 32 ^ $maxTimeStamp);
        final long $consumeTimeStamp = this.getConsumeTimeStamp();
        result = result * PRIME + (int) ($consumeTimeStamp >>> 32 ^ $consumeTimeStamp);
        final long $delayTime = this.getDelayTime();
        result = result * PRIME + (int) ($delayTime >>> 32 ^ $delayTime);
        final java.lang.Object $queueTimeSpans = this.getQueueTimeSpans();
        result = result * PRIME + ($queueTimeSpans == null ? 43 : $queueTimeSpans.hashCode());
        return result;
    }

    @java.lang.Override
    public java.lang.String toString() {
        // Prints the raw delayTime number, not the formatted getDelayTimeStr text.
        return "ConsumeTimeSpanDo(topic=" + this.getTopic() + ", consumedTopics=" + this.getConsumedTopics() + ", minTimeStamp=" + this.getMinTimeStamp() + ", maxTimeStamp=" + this.getMaxTimeStamp() + ", consumeTimeStamp=" + this.getConsumeTimeStamp() + ", delayTime=" + this.getDelayTime() + ", queueTimeSpans=" + this.getQueueTimeSpans() + ")";
    }
}
