/*
 * Carries one consumer id's subscription details (its online flag, its message model and its list
 * of SubscriptionDataVO entries) as a plain bean with one getter and setter per field and no
 * checks; the list is stored and returned as given.
 */
package com.alibaba.ons.open.vo.subscription;

import java.util.List;

public class ConsumerIdSubDetailVO {
    private String consumerId;

    /**
     * Primitive, so it reads false until setOnline is called.
     */
    private boolean online;

    private String messageModel;

    private List<SubscriptionDataVO> subscriptionDataList;

    public String getConsumerId() {
        return consumerId;
    }

    public void setConsumerId(String consumerId) {
        this.consumerId = consumerId;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getMessageModel() {
        return messageModel;
    }

    public void setMessageModel(String messageModel) {
        this.messageModel = messageModel;
    }

    public List<SubscriptionDataVO> getSubscriptionDataList() {
        return subscriptionDataList;
    }

    public void setSubscriptionDataList(List<SubscriptionDataVO> subscriptionDataList) {
        this.subscriptionDataList = subscriptionDataList;
    }
}
