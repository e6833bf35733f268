/*
 * Summarizes warning state for consumers: whether their subscriptions match, whether they are
 * online, and DetailInTopicDo entries held in a map with string keys.
 */
package com.alibaba.kafka.open.dataobject;

import java.util.HashMap;

/**
 * subscriptionSame starts true and online starts false, unlike the online fields in AccumulateDo
 * and ConsumerConnectionDo; the map starts empty and becomes null only if a setter is passed null.
 */
public class ConsumeWarnStatsDo {
    /**
     * 订阅关系是否相同
     */
    private boolean subscriptionSame = true;
    /**
     * 是否在线
     */
    private boolean online;
    /**
     * 具体的每一个topic的详细信息
     */
    private HashMap<String, DetailInTopicDo> detailInTopicHashMap = new HashMap<String, DetailInTopicDo>();

    public boolean isSubscriptionSame() {
        return subscriptionSame;
    }

    public void setSubscriptionSame(boolean subscriptionSame) {
        this.subscriptionSame = subscriptionSame;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public HashMap<String, DetailInTopicDo> getDetailInTopicHashMap() {
        return detailInTopicHashMap;
    }

    public void setDetailInTopicHashMap(HashMap<String, DetailInTopicDo> detailInTopicHashMap) {
        this.detailInTopicHashMap = detailInTopicHashMap;
    }
}
