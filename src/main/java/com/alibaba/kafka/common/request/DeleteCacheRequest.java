/*
 * Asks for a cached entry to be dropped, named by a cache key plus an optional topic and group id.
 * The setters return this so calls can be chained, for example new
 * DeleteCacheRequest().setCacheKey(allTopicGroupMap).setTopic(t).
 */
package com.alibaba.kafka.common.request;

public class DeleteCacheRequest extends AgentRequest {
    private cacheKeyEnum cacheKey;
    private String topic;
    private String groupId;

    public cacheKeyEnum getCacheKey() {
        return cacheKey;
    }

    public DeleteCacheRequest setCacheKey(cacheKeyEnum cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    public String getTopic() {
        return topic;
    }

    public DeleteCacheRequest setTopic(String topic) {
        this.topic = topic;
        return this;
    }

    public String getGroupId() {
        return groupId;
    }

    public DeleteCacheRequest setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    /**
     * Only one key exists, so allTopicGroupMap is the only non-null value cacheKey can take.
     */
    public enum cacheKeyEnum{
        allTopicGroupMap
    }

    @Override
    public String toString() {
        return "DeleteCacheRequest{" +
                "cacheKey=" + cacheKey +
                ", topic='" + topic + '\'' +
                ", groupId='" + groupId + '\'' +
                "} " + super.toString();
    }
}
