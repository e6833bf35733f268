/*
 * Reply describing a group's rebalance state as a generation number, the last rebalance timestamp,
 * a group id and a list of RebalanceInfo entries. Generation and timestamp default to -1, so a
 * value that was never set reads -1 rather than 0. The three of overloads fill different subsets:
 * the two numbers, all four fields, or only the list.
 */
package com.alibaba.kafka.common.response;

import com.alibaba.kafka.common.dataobject.RebalanceInfo;

import java.util.List;

public class RebalanceInfoResponse extends AgentResponse {
    private long generation = -1L;
    private long lastRebalanceTimestamp = -1L;
    private String groupId;
    private List<RebalanceInfo> rebalanceInfoList;

    /**
     * Leaves groupId and the list null.
     */
    public static RebalanceInfoResponse of(long generation, long lastRebalanceTimestamp) {
        RebalanceInfoResponse rebalanceInfoResponse = new RebalanceInfoResponse();
        rebalanceInfoResponse.setGeneration(generation);
        rebalanceInfoResponse.setLastRebalanceTimestamp(lastRebalanceTimestamp);
        return rebalanceInfoResponse;
    }

    /**
     * Sets all four fields; passing -1 for a number gives the same value as the default.
     */
    public static RebalanceInfoResponse of(long generation, long lastRebalanceTimestamp, String groupId, List<RebalanceInfo> rebalanceInfoList) {
        RebalanceInfoResponse rebalanceInfoResponse = new RebalanceInfoResponse();
        rebalanceInfoResponse.setGeneration(generation);
        rebalanceInfoResponse.setLastRebalanceTimestamp(lastRebalanceTimestamp);
        rebalanceInfoResponse.setGroupId(groupId);
        rebalanceInfoResponse.setRebalanceInfoList(rebalanceInfoList);
        return rebalanceInfoResponse;
    }

    /**
     * Only the list is set, so generation and timestamp stay -1. The overloads differ in parameter
     * count, so of(list) cannot be confused with the two-long form.
     */
    public static RebalanceInfoResponse of(List<RebalanceInfo> rebalanceInfoList) {
        RebalanceInfoResponse rebalanceInfoResponse = new RebalanceInfoResponse();
        rebalanceInfoResponse.setRebalanceInfoList(rebalanceInfoList);
        return rebalanceInfoResponse;
    }

    public long getLastRebalanceTimestamp() {
        return lastRebalanceTimestamp;
    }

    public void setLastRebalanceTimestamp(long lastRebalanceTimestamp) {
        this.lastRebalanceTimestamp = lastRebalanceTimestamp;
    }

    public long getGeneration() {
        return generation;
    }

    public void setGeneration(long generation) {
        this.generation = generation;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public List<RebalanceInfo> getRebalanceInfoList() {
        return rebalanceInfoList;
    }

    public void setRebalanceInfoList(List<RebalanceInfo> rebalanceInfoList) {
        this.rebalanceInfoList = rebalanceInfoList;
    }

    /**
     * Appends the base message and status right after the closing brace.
     */
    @Override
    public String toString() {
        return "RebalanceInfoResponse{" +
                "generation=" + generation +
                ", lastRebalanceTimestamp=" + lastRebalanceTimestamp +
                ", groupId='" + groupId + '\'' +
                ", rebalanceInfoList=" + rebalanceInfoList +
                '}' + super.toString();
    }
}
