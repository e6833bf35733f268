/*
 * Carries per-partition data from several kinds of request (fetch offsets and limits, committed
 * offsets, client identity and speed statistics) in one flat object, and each factory fills only
 * the subset its caller needs. Four properties have a fallback twin: partition falls back to
 * partitionIndex, and offset, leaderEpoch and metadata fall back to their committed counterparts
 * whenever the primary value is null or empty. The twins are excluded from JSON output, so the
 * serialized form shows one merged value per property through the getters.
 */
package com.alibaba.kafka.common.dataobject.report;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import org.apache.commons.lang3.StringUtils;

public class PartitionData {

    private String partition;
    /**
     * Hidden from JSON because getPartition already exposes this value when partition is empty;
     * serializing it as well would print it a second time under its own key.
     */
    @JSONField(serialize = false)
    private String partitionIndex;
    /**
     * A numeric id kept apart from the string partition; nothing here links the two, and
     * getPartition never consults it.
     */
    private Long partitionId;
    private String fetchOffset;
    private String maxBytes;
    private String currentLeaderEpoch;
    private String logStartOffset;
    private String partitionMaxBytes;

    private String offset;
    /**
     * The three committed fields are excluded from JSON for the same reason as partitionIndex: the
     * matching getter returns each one when its primary field is empty.
     */
    @JSONField(serialize = false)
    private String committedOffset;
    private String leaderEpoch;
    @JSONField(serialize = false)
    private String committedLeaderEpoch;
    private String metadata;
    @JSONField(serialize = false)
    private String committedMetadata;

    private String clientId;
    private String clientIp;

    private String topicName;
    private String requestTime;
    /**
     * The single speed and the max, min and average triple are filled by different factories, so
     * an object built by one leaves the other's fields null.
     */
    private Double speed;
    private Double maxSpeed;
    private Double minSpeed;
    private Double avgSpeed;
    private Integer size;

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    public static PartitionData of() {
        return new PartitionData();
    }

    public static PartitionData of(String partition, Double speed) {
        PartitionData partitionData = new PartitionData();
        partitionData.setPartition(partition);
        partitionData.setSpeed(speed);
        return partitionData;
    }

    /**
     * Argument order is max, avg, min, then partition, while the fields list min before avg, so
     * passing values in field order would swap min and avg.
     */
    public static PartitionData of(Double maxSpeed, Double avgSpeed, Double minSpeed, String partition) {
        PartitionData partitionData = new PartitionData();
        partitionData.setMaxSpeed(maxSpeed);
        partitionData.setAvgSpeed(avgSpeed);
        partitionData.setMinSpeed(minSpeed);
        partitionData.setPartition(partition);
        return partitionData;
    }

    /**
     * Same as the four-argument factory, with size added.
     */
    public static PartitionData of(Double maxSpeed, Double avgSpeed, Double minSpeed, String partition, Integer size) {
        PartitionData partitionData = new PartitionData();
        partitionData.setMaxSpeed(maxSpeed);
        partitionData.setAvgSpeed(avgSpeed);
        partitionData.setMinSpeed(minSpeed);
        partitionData.setPartition(partition);
        partitionData.setSize(size);
        return partitionData;
    }

    /**
     * Used for offset data tied to a client; partition stays null, so getPartition returns
     * partitionIndex, which is also null unless it is set later.
     */
    public static PartitionData of(String clientId, String clientIp, String offset) {
        PartitionData partitionData = new PartitionData();
        partitionData.setClientId(clientId);
        partitionData.setClientIp(clientIp);
        partitionData.setOffset(offset);
        return partitionData;
    }

    /**
     * StringUtils.isEmpty treats null and "" as empty but not whitespace, so a partition of " " is
     * returned as is. For example, partition null and partitionIndex "3" yields "3", while
     * partition "5" wins over any index.
     */
    public String getPartition() {
        if (StringUtils.isEmpty(partition)) {
            return partitionIndex;
        }
        return partition;
    }

    public void setPartition(String partition) {
        this.partition = partition;
    }

    public String getCurrentLeaderEpoch() {
        return currentLeaderEpoch;
    }

    public void setCurrentLeaderEpoch(String currentLeaderEpoch) {
        this.currentLeaderEpoch = currentLeaderEpoch;
    }

    public String getFetchOffset() {
        return fetchOffset;
    }

    public void setFetchOffset(String fetchOffset) {
        this.fetchOffset = fetchOffset;
    }

    public String getLogStartOffset() {
        return logStartOffset;
    }

    public void setLogStartOffset(String logStartOffset) {
        this.logStartOffset = logStartOffset;
    }

    public String getPartitionMaxBytes() {
        return partitionMaxBytes;
    }

    public void setPartitionMaxBytes(String partitionMaxBytes) {
        this.partitionMaxBytes = partitionMaxBytes;
    }

    /**
     * Uses the same fallback as getPartition: an empty offset yields committedOffset, which may
     * itself be null.
     */
    public String getOffset() {
        if (StringUtils.isEmpty(offset)) {
            return committedOffset;
        }
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public String getLeaderEpoch() {
        if (StringUtils.isEmpty(leaderEpoch)) {
            return committedLeaderEpoch;
        }
        return leaderEpoch;
    }

    public void setLeaderEpoch(String leaderEpoch) {
        this.leaderEpoch = leaderEpoch;
    }

    public String getMetadata() {
        if (StringUtils.isEmpty(metadata)) {
            return committedMetadata;
        }
        return metadata;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientIp() {
        return clientIp;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public Double getSpeed() {
        return speed;
    }

    public void setSpeed(Double speed) {
        this.speed = speed;
    }

    public Double getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(Double maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public Double getMinSpeed() {
        return minSpeed;
    }

    public void setMinSpeed(Double minSpeed) {
        this.minSpeed = minSpeed;
    }

    public Double getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(Double avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getMaxBytes() {
        return maxBytes;
    }

    public void setMaxBytes(String maxBytes) {
        this.maxBytes = maxBytes;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public Long getPartitionId() {
        return partitionId;
    }

    public void setPartitionId(Long partitionId) {
        this.partitionId = partitionId;
    }

    /**
     * These raw accessors for the hidden twins return the stored value with no fallback.
     */
    public String getPartitionIndex() {
        return partitionIndex;
    }

    public void setPartitionIndex(String partitionIndex) {
        this.partitionIndex = partitionIndex;
    }

    public String getCommittedOffset() {
        return committedOffset;
    }

    public void setCommittedOffset(String committedOffset) {
        this.committedOffset = committedOffset;
    }

    public String getCommittedLeaderEpoch() {
        return committedLeaderEpoch;
    }

    public void setCommittedLeaderEpoch(String committedLeaderEpoch) {
        this.committedLeaderEpoch = committedLeaderEpoch;
    }

    public String getCommittedMetadata() {
        return committedMetadata;
    }

    public void setCommittedMetadata(String committedMetadata) {
        this.committedMetadata = committedMetadata;
    }
}
