/*
 * Carries the parameters of one diagnosis query. These are the instance and owner, an optional
 * topic, group, partition and offset, a time window, and fetch client filters. They also include a
 * DiagnoseType choosing the kind of check, a LogTimeLevel, and log, node and request identifiers.
 * Two of factories cover common shapes, a partition-and-offset lookup and a time-windowed query,
 * and the setters fill the rest. DiagnoseType maps integer codes to constants and keeps deprecated
 * lower-case twins beside the upper-case names.
 */
package com.alibaba.kafka.common.request;

import com.alibaba.kafka.common.dataobject.LogTimeLevel;

public class DiagnoseRequest extends AgentRequest {
    private String instanceId;
    private String owner;
    private String topicName;
    private String groupName;
    /**
     * Boxed Long, so a missing start or end stays null rather than 0. Nothing here checks that
     * startTime comes before endTime.
     */
    private Long startTime;
    private Long endTime;
    private String partitionId;
    private String offset;
    private String fetchIp;
    private String fetchClientId;
    /**
     * When decoded from a number with DiagnoseType.typeOf, this may hold a deprecated lower-case
     * constant rather than its upper-case twin.
     */
    private DiagnoseType type;
    private LogTimeLevel level;

    private String logRow;
    /**
     * False unless set explicitly; neither factory touches it.
     */
    private boolean hideLastTimestamp = false;
    /**
     * Boxed, so null means no node id was given.
     */
    private Integer nodeId;
    private String requestTime;
    private String apiKey;
    private String requestId;

    public DiagnoseRequest() {
    }

    /**
     * Returns an empty request with every field at its default, the same as the public
     * constructor.
     */
    public static DiagnoseRequest of() {
        return new DiagnoseRequest();
    }

    /**
     * Fills the identity fields plus partitionId and offset, both kept as strings. The time
     * window, type, level and all remaining fields stay null.
     */
    public static DiagnoseRequest of(String instanceId, String owner,
                                     String topicName, String groupName,
                                     String partitionId, String offset) {
        DiagnoseRequest request = new DiagnoseRequest();
        request.setInstanceId(instanceId);
        request.setOwner(owner);
        request.setTopicName(topicName);
        request.setGroupName(groupName);
        request.setPartitionId(partitionId);
        request.setOffset(offset);
        return request;
    }

    /**
     * Fills the identity fields with a time window, diagnosis type, level, log row and node id.
     * partitionId, offset, fetchIp, fetchClientId, requestTime, apiKey and requestId stay null,
     * and hideLastTimestamp stays false.
     */
    public static DiagnoseRequest of(String instanceId, String owner,
                                     String topicName, String groupName,
                                     Long startTime, Long endTime,
                                     DiagnoseType type, LogTimeLevel level,
                                     String logRow, Integer nodeId) {
        DiagnoseRequest request = new DiagnoseRequest();
        request.setInstanceId(instanceId);
        request.setOwner(owner);
        request.setTopicName(topicName);
        request.setGroupName(groupName);
        request.setStartTime(startTime);
        request.setEndTime(endTime);
        request.setType(type);
        request.setLevel(level);
        request.setLogRow(logRow);
        request.setNodeId(nodeId);
        return request;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public DiagnoseType getType() {
        return type;
    }

    public void setType(DiagnoseType type) {
        this.type = type;
    }

    public LogTimeLevel getLevel() {
        return level;
    }

    public void setLevel(LogTimeLevel level) {
        this.level = level;
    }

    public String getLogRow() {
        return logRow;
    }

    public void setLogRow(String logRow) {
        this.logRow = logRow;
    }

    public String getPartitionId() {
        return partitionId;
    }

    public void setPartitionId(String partitionId) {
        this.partitionId = partitionId;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public String getFetchIp() {
        return fetchIp;
    }

    public void setFetchIp(String fetchIp) {
        this.fetchIp = fetchIp;
    }

    public boolean isHideLastTimestamp() {
        return hideLastTimestamp;
    }

    public void setHideLastTimestamp(boolean hideLastTimestamp) {
        this.hideLastTimestamp = hideLastTimestamp;
    }

    public Integer getNodeId() {
        return nodeId;
    }

    public void setNodeId(Integer nodeId) {
        this.nodeId = nodeId;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public String getFetchClientId() {
        return fetchClientId;
    }

    public void setFetchClientId(String fetchClientId) {
        this.fetchClientId = fetchClientId;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    /**
     * Codes 0 to 10 and -1 each have two constants, a deprecated lower-case one and an upper-case
     * one with the same name string and number. Codes 11 to 22 and 99 to 102 exist only in upper
     * case. typeName does not always match the constant name; for example, COORDINATOR carries
     * findCoordinator and CONSUMER_POWER carries clientConsumerPower.
     */
    public enum DiagnoseType {
        /**compatible*/
        @Deprecated
        topic("topic", 0),
        TOPIC("topic", 0),
        @Deprecated
        group("group", 1),
        GROUP("group", 1),
        @Deprecated
        tsar("tsar", 2),
        TSAR("tsar", 2),
        @Deprecated
        tcp("tcp", 3),
        TCP("tcp", 3),
        @Deprecated
        disk("disk", 4),
        DISK("disk", 4),
        @Deprecated
        threadState("threadState", 5),
        THREAD_STATE("threadState", 5),
        @Deprecated
        requestApiNumber("requestApiNumber", 6),
        REQUEST_API_NUMBER("requestApiNumber", 6),
        @Deprecated
        instance("instance", 7),
        INSTANCE("instance", 7),
        @Deprecated
        fetch("fetch", 8),
        FETCH("fetch", 8),
        @Deprecated
        server("server", 9),
        SERVER("server", 9),
        @Deprecated
        health("health", 10),
        HEALTH("health", 10),

        PRODUCER_IP("producerIp", 11),
        CONSUMER_IP("consumerIp", 12),
        CONNECTION_LIVE_NUM("connectionLiveNum", 13),
        FULL_GC("fullGc", 14),
        INSTANTANEOUS_DISK("instantaneousDisk", 15),
        OVERALL_CONNECTION("overallConnection", 16),
        SEMI_CONNECTION("semiConnection", 17),
        NETWORK_EXCEPTION("networkException", 18),
        TOP_INFO("topInfo", 19),
        KAFKA_CONFIG("kafkaConfig", 20),
        REQUEST_LOG("requestLog", 21),
        AGENT_LOG("agentLog", 22),
        COORDINATOR("findCoordinator", 99),
        CONSUMER_POWER("clientConsumerPower", 100),
        SUBSCRIBE_RELATIONSHIP("subscribeRelationship", 101),
        MESSAGE_KEY("messageKey", 102),

        @Deprecated
        invalid("invalid", -1),
        INVALID("invalid", -1);

        private final String typeName;
        /**
         * Boxed Integer, compared with equals in typeOf rather than with ==.
         */
        private final Integer typeValue;

        DiagnoseType(String typeName, Integer typeValue) {
            this.typeName = typeName;
            this.typeValue = typeValue;
        }

        public String getTypeName() {
            return typeName;
        }

        public Integer getTypeValue() {
            return typeValue;
        }

        /**
         * Walks values() in declaration order and returns the first constant whose number matches.
         * For codes that have twins, the deprecated lower-case constant is found first: typeOf(3)
         * gives tcp, not TCP, so comparing the result with TCP gives false. An unknown code, or
         * null, gives the deprecated invalid rather than INVALID.
         */
        public static DiagnoseType typeOf(Integer typeValue) {
            for (DiagnoseType diagnoseType : values()) {
                if (diagnoseType.getTypeValue().equals(typeValue)) {
                    return diagnoseType;
                }
            }
            return invalid;
        }
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    @Override
    public String toString() {
        // Lists every field, then appends AgentRequest's toString right after the closing brace
        // with no separator.
        return "DiagnoseRequest{" +
                "instanceId='" + instanceId + '\'' +
                ", owner='" + owner + '\'' +
                ", topicName='" + topicName + '\'' +
                ", groupName='" + groupName + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", partitionId='" + partitionId + '\'' +
                ", offset='" + offset + '\'' +
                ", fetchIp='" + fetchIp + '\'' +
                ", fetchClientId='" + fetchClientId + '\'' +
                ", type=" + type +
                ", level=" + level +
                ", logRow='" + logRow + '\'' +
                ", hideLastTimestamp=" + hideLastTimestamp +
                ", nodeId=" + nodeId +
                ", requestTime='" + requestTime + '\'' +
                ", apiKey='" + apiKey + '\'' +
                ", requestId='" + requestId + '\'' +
                '}' + super.toString();
    }
}
