/*
 * Holds one broker's current status, its watching status and a map from each status to a time, and
 * toString renders it as JSON with fastjson. AllBrokerStatusDo fills and reads these fields when
 * it parses and writes its stored string. There, a null status becomes an empty field and each
 * time becomes an offset from the smallest time across all brokers.
 */
package com.alibaba.kafka.open.bean_object.serverless_controller;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public class BrokerStatusHistoryDo {
    BrokerStatusEnum curStatus;
    BrokerStatusEnum watchStatus;
    Map<BrokerStatusEnum, Long> hisTime = new HashMap<>();
    
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
    
    public BrokerStatusEnum getCurStatus() {
        return curStatus;
    }
    
    public BrokerStatusEnum getWatchStatus() {
        return watchStatus;
    }
    
    public Map<BrokerStatusEnum, Long> getHisTime() {
        return hisTime;
    }
    
    public void setCurStatus(BrokerStatusEnum curStatus) {
        this.curStatus = curStatus;
    }
    
    public void setWatchStatus(BrokerStatusEnum watchStatus) {
        this.watchStatus = watchStatus;
    }
    
    public void setHisTime(Map<BrokerStatusEnum, Long> hisTime) {
        this.hisTime = hisTime;
    }
}
