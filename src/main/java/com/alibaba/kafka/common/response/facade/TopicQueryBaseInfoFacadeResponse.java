/*
 * Gathers the result of a topic lookup on top of AgentResponse. It holds topic names read from
 * ZooKeeper, a route data string, a flag for whether the topic exists in RocketMQ, and a map from
 * partition to queue. An instance is made empty by of() and filled through setters. toString
 * serialises it to JSON with fastjson.
 */
package com.alibaba.kafka.common.response.facade;

import com.alibaba.fastjson.JSON;
import com.alibaba.kafka.common.response.AgentResponse;

import java.util.List;
import java.util.Map;

public class TopicQueryBaseInfoFacadeResponse extends AgentResponse {

    /**
     * topics from zk
     */
    private List<String> topicsInZK;

    /**
     * routeData info
     */
    private String topicRouteDataStr;

    /**
     * topic whether exist in rocketmq
     */
    private boolean topicInRocket;


    public String getTopicRouteDataStr() {
        return topicRouteDataStr;
    }

    public void setTopicRouteDataStr(String topicRouteDataStr) {
        this.topicRouteDataStr = topicRouteDataStr;
    }

    /**
     * A boolean getter named isTopicInRocket gives the bean property topicInRocket when
     * serialised.
     */
    public boolean isTopicInRocket() {
        return topicInRocket;
    }

    public void setTopicInRocket(boolean topicInRocket) {
        this.topicInRocket = topicInRocket;
    }

    /**
     * Returns a fresh instance with the list, string and map set to null and the flag set to
     * false, so callers must set every field they need.
     */
    public static TopicQueryBaseInfoFacadeResponse of(){
        return new TopicQueryBaseInfoFacadeResponse();
    }


    public List<String> getTopicsInZK() {
        return topicsInZK;
    }

    public void setTopicsInZK(List<String> topicsInZK) {
        this.topicsInZK = topicsInZK;
    }

    /**
     * The values are typed as Object, so the type does not fix the shape of each partition's
     * entry.
     */
    public Map<String, Object> getPartitionQueueMapping() {
        return partitionQueueMapping;
    }

    public void setPartitionQueueMapping(Map<String, Object> partitionQueueMapping) {
        this.partitionQueueMapping = partitionQueueMapping;
    }

    /**
     * kafka partition mapping to rocketmq queue
     */
    private Map<String, Object> partitionQueueMapping;

    /**
     * fastjson builds the string from the getters, so any getter added here will run and be
     * included every time the object is logged.
     */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
