/*
 * Holds a consumer group's backlog figures for display: total diff, consume TPS rounded to two
 * decimals, last update timestamp and a delay value with a text form. Per-topic detail is kept in
 * two separate collections, a map and a list, and nothing in the class keeps them in step, so a
 * writer must fill whichever one its reader uses.
 */
package com.alibaba.kafka.open.dataobject;

import com.alibaba.kafka.open.util.MixUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The online flag is a boxed Boolean that starts true, so setOnline(null) is accepted and a caller
 * that unboxes getOnline() would then throw NullPointerException.
 */
public class AccumulateDo {
    /**
     * 在线或者离线
     */
    private Boolean online = true;
    private long totalDiff;
    /**
     * 消费TPS
     */
    private double consumeTps;
    /**
     * 最后更新时间戳
     */
    private long lastTimestamp;
    /**
     * 延时的时间
     */
    private long delayTime;
    /**
     * 订阅关系相关信息
     */
    private HashMap<String, DetailInTopicDo> detailInTopicHashMap = new HashMap<String, DetailInTopicDo>();
    /**
     * Starts empty rather than null, and its setter stores the caller's list itself, so later
     * changes through either reference are shared.
     */
    private List<DetailInTopicDo> detailInTopicList = new ArrayList<>();

    /**
     * Passes the raw delayTime to MixUtils for formatting, so the text always reflects the last
     * value given to setDelayTime.
     */
    public String getDelayTimeStr() {
        return MixUtils.formatLongToTimeStr(this.delayTime);
    }

    public List<DetailInTopicDo> getDetailInTopicList() {
        return detailInTopicList;
    }

    public void setDetailInTopicList(List<DetailInTopicDo> detailInTopicList) {
        this.detailInTopicList = detailInTopicList;
    }

    public Boolean getOnline() {
        return online;
    }

    public void setOnline(Boolean online) {
        this.online = online;
    }

    public long getTotalDiff() {
        return totalDiff;
    }

    public void setTotalDiff(long totalDiff) {
        this.totalDiff = totalDiff;
    }

    public double getConsumeTps() {
        return consumeTps;
    }

    public void setConsumeTps(double consumeTps) {
        // new BigDecimal(double) takes the exact binary value, which is then rounded half-up to
        // two places, so 1.006 becomes 1.01; NaN or infinity makes this constructor throw
        // NumberFormatException.
        BigDecimal bd = new BigDecimal(consumeTps);
        this.consumeTps = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public long getLastTimestamp() {
        return lastTimestamp;
    }

    public void setLastTimestamp(long lastTimestamp) {
        this.lastTimestamp = lastTimestamp;
    }

    public HashMap<String, DetailInTopicDo> getDetailInTopicHashMap() {
        return detailInTopicHashMap;
    }

    public void setDetailInTopicHashMap(HashMap<String, DetailInTopicDo> detailInTopicHashMap) {
        this.detailInTopicHashMap = detailInTopicHashMap;
    }

    public long getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }
}
