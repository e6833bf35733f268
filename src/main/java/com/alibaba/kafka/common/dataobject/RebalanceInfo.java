/*
 * Holds one record of a group rebalance: its generation, when it last happened, the group and
 * broker it concerns, a reason, how long it took and whether it succeeded, plus a second set of
 * line-prefixed generation, reason and time values. The of() factories each fill a longer prefix
 * of the same fields in a fixed order and leave the rest at their defaults, so a caller picks the
 * overload that matches what it has. Identity is the pair of generation and group id, and toString
 * renders the object as JSON through fastjson.
 */
package com.alibaba.kafka.common.dataobject;

import com.alibaba.fastjson.JSONObject;

import java.util.Objects;

public class RebalanceInfo {

    /**
     * -1 marks a generation that was never set; every factory except the no-argument one
     * overwrites it.
     */
    private long generation = -1;
    /**
     * Also -1 until set, so an unknown time can be told apart from a real one; only the overloads
     * taking two or more arguments fill it.
     */
    private long lastRebalanceTimestamp = -1;
    private String groupId;
    private String brokerId;
    private String reason;

    /**
     * Boxed, so it can hold null, but it starts at -1 like the other numeric fields; passing null
     * to the six-argument factory replaces the -1 with null.
     */
    private Long rebalanceTimeConsuming = -1L;
    /**
     * Defaults to false and no factory sets it, so only setRebalanceSuccess can mark a rebalance
     * as successful.
     */
    private boolean rebalanceSuccess;
    /**
     * The three line-prefixed fields have no defaults and no factory sets them, so they stay null
     * until their setters run.
     */
    private String lineReason;
    private Long lineGeneration;
    private Long lineRebalanceTime;

    public static RebalanceInfo of() {
        return new RebalanceInfo();
    }

    public static RebalanceInfo of(long generation) {
        RebalanceInfo rebalanceInfo = new RebalanceInfo();
        rebalanceInfo.setGeneration(generation);
        return rebalanceInfo;
    }

    public static RebalanceInfo of(long generation, long lastRebalanceTimestamp) {
        RebalanceInfo rebalanceInfo = new RebalanceInfo();
        rebalanceInfo.setGeneration(generation);
        rebalanceInfo.setLastRebalanceTimestamp(lastRebalanceTimestamp);
        return rebalanceInfo;
    }

    public static RebalanceInfo of(long generation, long lastRebalanceTimestamp, String groupId) {
        RebalanceInfo rebalanceInfo = new RebalanceInfo();
        rebalanceInfo.setGeneration(generation);
        rebalanceInfo.setLastRebalanceTimestamp(lastRebalanceTimestamp);
        rebalanceInfo.setGroupId(groupId);
        return rebalanceInfo;
    }

    public static RebalanceInfo of(long generation, long lastRebalanceTimestamp, String groupId, String brokerId, String reason) {
        RebalanceInfo rebalanceInfo = new RebalanceInfo();
        rebalanceInfo.setGeneration(generation);
        rebalanceInfo.setLastRebalanceTimestamp(lastRebalanceTimestamp);
        rebalanceInfo.setGroupId(groupId);
        rebalanceInfo.setBrokerId(brokerId);
        rebalanceInfo.setReason(reason);
        return rebalanceInfo;
    }

    public static RebalanceInfo of(long generation, long lastRebalanceTimestamp, String groupId, String brokerId, String reason, Long rebalanceTimeConsuming) {
        RebalanceInfo rebalanceInfo = new RebalanceInfo();
        rebalanceInfo.setGeneration(generation);
        rebalanceInfo.setLastRebalanceTimestamp(lastRebalanceTimestamp);
        rebalanceInfo.setGroupId(groupId);
        rebalanceInfo.setBrokerId(brokerId);
        rebalanceInfo.setReason(reason);
        rebalanceInfo.setRebalanceTimeConsuming(rebalanceTimeConsuming);
        return rebalanceInfo;
    }

    public long getGeneration() {
        return generation;
    }

    public void setGeneration(long generation) {
        this.generation = generation;
    }

    public long getLastRebalanceTimestamp() {
        return lastRebalanceTimestamp;
    }

    public void setLastRebalanceTimestamp(long lastRebalanceTimestamp) {
        this.lastRebalanceTimestamp = lastRebalanceTimestamp;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getBrokerId() {
        return brokerId;
    }

    public void setBrokerId(String brokerId) {
        this.brokerId = brokerId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public Long getRebalanceTimeConsuming() {
        return rebalanceTimeConsuming;
    }

    public void setRebalanceTimeConsuming(Long rebalanceTimeConsuming) {
        this.rebalanceTimeConsuming = rebalanceTimeConsuming;
    }

    public String getLineReason() {
        return lineReason;
    }

    public void setLineReason(String lineReason) {
        this.lineReason = lineReason;
    }

    public Long getLineGeneration() {
        return lineGeneration;
    }

    public void setLineGeneration(Long lineGeneration) {
        this.lineGeneration = lineGeneration;
    }

    public Long getLineRebalanceTime() {
        return lineRebalanceTime;
    }

    public void setLineRebalanceTime(Long lineRebalanceTime) {
        this.lineRebalanceTime = lineRebalanceTime;
    }

    public boolean isRebalanceSuccess() {
        return rebalanceSuccess;
    }

    public void setRebalanceSuccess(boolean rebalanceSuccess) {
        this.rebalanceSuccess = rebalanceSuccess;
    }

    /**
     * Compares only generation and group id: two records for the same group and generation are
     * equal even when broker, reason, timing or success differ, so a HashSet keeps just the first
     * of them.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RebalanceInfo that = (RebalanceInfo) o;
        return generation == that.generation &&
                Objects.equals(groupId, that.groupId);
    }

    /**
     * Hashes the same two fields that equals compares, so equal records hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(generation, groupId);
    }

    /**
     * fastjson serializes through the getters, so every property with a getter appears, such as
     * rebalanceSuccess, and under its default settings null-valued properties are left out.
     */
    @Override
    public String toString() {
        return JSONObject.toJSONString(this);
    }
}
