/*
 * Lists the possible outcomes of tracking a message's subscription, each paired with a fixed
 * readable explanation that getComment returns.
 */
package com.alibaba.kafka.open.enums;

public enum TrackTypeEnum {

    CONSUMED("已订阅，消息至少已被消费一次"),
    CONSUMED_BUT_FILTERED("已订阅，但消息被过滤表达式过滤，请查看Tag"),
    PULL("以 PULL 方式订阅，消费位点完全由应用方控制"),
    NOT_CONSUME_YET("已订阅，但消息未被消费"),
    NOT_ONLINE("已订阅，订阅组当前未在线，建议通过[消息轨迹]进行精确查询"),
    UNKNOWN("未知异常，请查看 url");
    /**
     * Set only by the constructor, and nothing changes it afterwards.
     */
    private String comment;

    TrackTypeEnum(final String comment) {
        this.comment = comment;
    }

    public String getComment() {
        return comment;
    }
}
