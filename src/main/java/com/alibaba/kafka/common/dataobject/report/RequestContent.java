/*
 * Carries a flat set of request fields, all Strings except two lists of PartitionSizeData and
 * TopicData, and prints itself as JSON. Callers either fill it field by field through the setters
 * or start from the of factory, which sets only acks, timeOut and partitionSizes. Every other
 * field stays null until set. toString goes through fastjson, so what it prints follows the public
 * getters declared here.
 */
package com.alibaba.kafka.common.dataobject.report;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class RequestContent {

    /**
     * Per-partition size entries, the only list the of factory fills; topics stays null unless
     * setTopics is called.
     */
    private List<PartitionSizeData> partitionSizes;
    /**
     * Like every scalar field here, this is held as a String. No parsing, range check or default
     * happens in this class, so readers must convert and validate it themselves.
     */
    private String acks;
    private String timeOut;
    private String replicaId;
    private String maxWaitTime;
    private String minBytes;
    private String maxBytes;
    private String sessionId;
    private String sessionEpoch;
    private String isolationLevel;
    private List<TopicData> topics;
    private String groupId;
    private String generationId;
    private String memberId;
    private String groupInstanceId;

    @Override
    public String toString() {
        // fastjson serializes through the public getters and by default leaves out null values. An
        // object built with of and nothing else therefore prints only acks, timeOut and
        // partitionSizes.
        return JSON.toJSONString(this);
    }

    /**
     * Sets three of the fifteen fields and leaves the other twelve null. The list is stored by
     * reference, so later changes to the caller's list show through in this object.
     */
    public static RequestContent of(String acks,
                                    String timeOut,
                                    List<PartitionSizeData> partitionSizes) {
        RequestContent requestContent = new RequestContent();
        requestContent.setAcks(acks);
        requestContent.setTimeOut(timeOut);
        requestContent.setPartitionSizes(partitionSizes);
        return requestContent;
    }

    public List<TopicData> getTopics() {
        return topics;
    }

    public void setTopics(List<TopicData> topics) {
        this.topics = topics;
    }

    public List<PartitionSizeData> getPartitionSizes() {
        return partitionSizes;
    }

    public void setPartitionSizes(List<PartitionSizeData> partitionSizes) {
        this.partitionSizes = partitionSizes;
    }

    public String getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(String timeOut) {
        this.timeOut = timeOut;
    }

    public String getAcks() {
        return acks;
    }

    public void setAcks(String acks) {
        this.acks = acks;
    }

    public String getReplicaId() {
        return replicaId;
    }

    public void setReplicaId(String replicaId) {
        this.replicaId = replicaId;
    }

    public String getMaxWaitTime() {
        return maxWaitTime;
    }

    public void setMaxWaitTime(String maxWaitTime) {
        this.maxWaitTime = maxWaitTime;
    }

    public String getMinBytes() {
        return minBytes;
    }

    public void setMinBytes(String minBytes) {
        this.minBytes = minBytes;
    }

    public String getMaxBytes() {
        return maxBytes;
    }

    public void setMaxBytes(String maxBytes) {
        this.maxBytes = maxBytes;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionEpoch() {
        return sessionEpoch;
    }

    public void setSessionEpoch(String sessionEpoch) {
        this.sessionEpoch = sessionEpoch;
    }

    public String getIsolationLevel() {
        return isolationLevel;
    }

    public void setIsolationLevel(String isolationLevel) {
        this.isolationLevel = isolationLevel;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGenerationId() {
        return generationId;
    }

    public void setGenerationId(String generationId) {
        this.generationId = generationId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getGroupInstanceId() {
        return groupInstanceId;
    }

    public void setGroupInstanceId(String groupInstanceId) {
        this.groupInstanceId = groupInstanceId;
    }
}
