/*
 * Diagnostic reply that bundles many optional kinds of broker and node data: request log lists,
 * server data, subscription relations, partition data, message store times, node disk, TCP,
 * nodeTsarInfo and thread text, a health log, and generic map and string slots. Every field starts
 * null except whetherNew, which starts false, and coordinate, which starts at 0L. Each overloaded
 * of factory fills one fixed subset of fields and leaves the rest at those defaults, and anything
 * else is filled later through setters. Readers should treat every field as possibly null, because
 * which ones are present depends on how the producer built the reply.
 */
package com.alibaba.kafka.common.response;

import com.alibaba.kafka.common.dataobject.report.KafkaRequestLogData;
import com.alibaba.kafka.common.dataobject.report.KafkaServerData;
import com.alibaba.kafka.common.dataobject.report.MessageStoreBrokerTime;
import com.alibaba.kafka.common.dataobject.report.PartitionData;
import com.alibaba.kafka.common.dataobject.report.SubscribeRelationship;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class  DiagnoseResponse extends AgentResponse {
    /**
     * Starts false; only setWhetherNew changes it, and toString leaves it out, so it never shows
     * in logged text.
     */
    private boolean whetherNew = false;
    /**
     * A boxed Long starting at 0L rather than null; setCoordinate still accepts null, and after
     * that, unboxing the getter's result throws NullPointerException.
     */
    private Long coordinate = 0L;
    private String brokerId;
    /**
     * These three lists share the KafkaRequestLogData type and differ only in which factory fills
     * them: of(list, serverData) fills this one, of(list) and the six-argument form fill the fetch
     * list, and only the six-argument form fills the commit list.
     */
    private List<KafkaRequestLogData> kafkaRequestLogDataList;
    private List<KafkaRequestLogData> fetchRequestLogDataList;
    private List<KafkaRequestLogData> commitRequestLogDataList;
    private KafkaServerData kafkaServerData;
    /**
     * Filled together with nodeTcpInfo by the two-map factory, or through its own setter.
     */
    private Map<String, String> requestApiNumber;
    /**
     * No factory sets it; only setMessageKey fills it.
     */
    private List<String> messageKey;

    /**
     * This deprecated string-keyed map is still filled by the six-argument factory, while
     * subscribeRelationshipObject holds a single SubscribeRelationship and is set only through its
     * own setter, so neither is ever derived from the other.
     */
    @Deprecated
    private Map<String, SubscribeRelationship> subscribeRelationship;
    private SubscribeRelationship subscribeRelationshipObject;

    /**
     * Set only by the six-argument factory or by the setter.
     */
    private List<PartitionData> consumerPower;
    private List<MessageStoreBrokerTime> messageStoreBrokerTimes;

    /**
     * Filled together with nodeTsarInfo and nodeThreadState by the three-list factory; nodeTcpInfo
     * comes from the two-map factory instead.
     */
    private List<String> nodeDiskInfo;
    private Map<String, List<String>> nodeTcpInfo;
    private List<String> nodeTsarInfo;
    private List<String> nodeThreadState;
    /**
     * A single string, filled only through setHealthLog.
     */
    private String healthLog;

    /**
     * Deprecated map from string to a list of strings; mapData below nests one level deeper, from
     * string to a map of string to a set of strings, so duplicate values collapse there.
     */
    @Deprecated
    private Map<String, List<String>> dataMap;
    private Map<String, Map<String, Set<String>>> mapData;
    /**
     * Set only through setDataString; no factory fills it.
     */
    private String dataString;

    /**
     * Bare instance holding only the field defaults; fill it through setters.
     */
    public static DiagnoseResponse of() {
        return new DiagnoseResponse();
    }

    /**
     * The parameter order is tsar, disk, thread state, unlike the field order of disk, tcp, tsar,
     * thread state; all three are List<String>, so passing them in the wrong order compiles and
     * silently stores each list in the wrong field.
     */
    public static DiagnoseResponse of(List<String> nodeTsarInfo, List<String> nodeDiskInfo, List<String> nodeThreadState) {
        DiagnoseResponse response = new DiagnoseResponse();
        response.setNodeTsarInfo(nodeTsarInfo);
        response.setNodeDiskInfo(nodeDiskInfo);
        response.setNodeThreadState(nodeThreadState);
        return response;
    }

    /**
     * Sets the TCP map and the request map, and nothing else.
     */
    public static DiagnoseResponse of(Map<String, List<String>> nodeTcpInfo, Map<String, String> requestApiNumber) {
        DiagnoseResponse response = new DiagnoseResponse();
        response.setNodeTcpInfo(nodeTcpInfo);
        response.setRequestApiNumber(requestApiNumber);
        return response;
    }

    /**
     * A single list goes to fetchRequestLogDataList, not kafkaRequestLogDataList, so the general
     * list stays null here.
     */
    public static DiagnoseResponse of(List<KafkaRequestLogData> fetchRequestLogDataList) {
        DiagnoseResponse response = new DiagnoseResponse();
        response.setFetchRequestLogDataList(fetchRequestLogDataList);
        return response;
    }

    /**
     * Fills the general request log list and the server data; the fetch and commit lists stay
     * null.
     */
    public static DiagnoseResponse of(List<KafkaRequestLogData> kafkaRequestLogDataList, KafkaServerData kafkaServerData) {
        DiagnoseResponse response = new DiagnoseResponse();
        response.setKafkaRequestLogDataList(kafkaRequestLogDataList);
        response.setKafkaServerData(kafkaServerData);
        return response;
    }

    /**
     * Fills six fields in argument order: the second list lands in commitRequestLogDataList, the
     * map goes into the deprecated subscribeRelationship, and kafkaRequestLogDataList stays null.
     * Callers who have only some of this data pass null for the rest, and the setters store it as
     * is.
     */
    public static DiagnoseResponse of(List<KafkaRequestLogData> fetchRequestLogDataList, List<KafkaRequestLogData> offsetCommitRequestLogDataList, KafkaServerData kafkaServerData,
                                      Map<String, SubscribeRelationship> subscribeRelationship, List<PartitionData> consumerPower, List<MessageStoreBrokerTime> messageStoreBrokerTimes) {
        DiagnoseResponse response = new DiagnoseResponse();
        response.setFetchRequestLogDataList(fetchRequestLogDataList);
        response.setCommitRequestLogDataList(offsetCommitRequestLogDataList);
        response.setKafkaServerData(kafkaServerData);
        response.setSubscribeRelationship(subscribeRelationship);
        response.setConsumerPower(consumerPower);
        response.setMessageStoreBrokerTimes(messageStoreBrokerTimes);
        return response;
    }

    public String getBrokerId() {
        return brokerId;
    }

    public void setBrokerId(String brokerId) {
        this.brokerId = brokerId;
    }

    public List<KafkaRequestLogData> getKafkaRequestLogDataList() {
        return kafkaRequestLogDataList;
    }

    public void setKafkaRequestLogDataList(List<KafkaRequestLogData> kafkaRequestLogDataList) {
        this.kafkaRequestLogDataList = kafkaRequestLogDataList;
    }

    public List<KafkaRequestLogData> getFetchRequestLogDataList() {
        return fetchRequestLogDataList;
    }

    public void setFetchRequestLogDataList(List<KafkaRequestLogData> fetchRequestLogDataList) {
        this.fetchRequestLogDataList = fetchRequestLogDataList;
    }

    public List<KafkaRequestLogData> getCommitRequestLogDataList() {
        return commitRequestLogDataList;
    }

    public void setCommitRequestLogDataList(List<KafkaRequestLogData> commitRequestLogDataList) {
        this.commitRequestLogDataList = commitRequestLogDataList;
    }

    public KafkaServerData getKafkaServerData() {
        return kafkaServerData;
    }

    public void setKafkaServerData(KafkaServerData kafkaServerData) {
        this.kafkaServerData = kafkaServerData;
    }

    public Map<String, String> getRequestApiNumber() {
        return requestApiNumber;
    }

    public void setRequestApiNumber(Map<String, String> requestApiNumber) {
        this.requestApiNumber = requestApiNumber;
    }

    public List<String> getNodeDiskInfo() {
        return nodeDiskInfo;
    }

    public void setNodeDiskInfo(List<String> nodeDiskInfo) {
        this.nodeDiskInfo = nodeDiskInfo;
    }

    public Map<String, List<String>> getNodeTcpInfo() {
        return nodeTcpInfo;
    }

    public void setNodeTcpInfo(Map<String, List<String>> nodeTcpInfo) {
        this.nodeTcpInfo = nodeTcpInfo;
    }

    public List<String> getNodeTsarInfo() {
        return nodeTsarInfo;
    }

    public void setNodeTsarInfo(List<String> nodeTsarInfo) {
        this.nodeTsarInfo = nodeTsarInfo;
    }

    public List<String> getNodeThreadState() {
        return nodeThreadState;
    }

    public void setNodeThreadState(List<String> nodeThreadState) {
        this.nodeThreadState = nodeThreadState;
    }

    public List<String> getMessageKey() {
        return messageKey;
    }

    public void setMessageKey(List<String> messageKey) {
        this.messageKey = messageKey;
    }

    public Map<String, SubscribeRelationship> getSubscribeRelationship() {
        return subscribeRelationship;
    }

    public void setSubscribeRelationship(Map<String, SubscribeRelationship> subscribeRelationship) {
        this.subscribeRelationship = subscribeRelationship;
    }

    public List<PartitionData> getConsumerPower() {
        return consumerPower;
    }

    public void setConsumerPower(List<PartitionData> consumerPower) {
        this.consumerPower = consumerPower;
    }

    public List<MessageStoreBrokerTime> getMessageStoreBrokerTimes() {
        return messageStoreBrokerTimes;
    }

    public void setMessageStoreBrokerTimes(List<MessageStoreBrokerTime> messageStoreBrokerTimes) {
        this.messageStoreBrokerTimes = messageStoreBrokerTimes;
    }

    public String getHealthLog() {
        return healthLog;
    }

    public void setHealthLog(String healthLog) {
        this.healthLog = healthLog;
    }

    /**
     * Prints coordinate first and then the other fields, and appends the base class message and
     * status right after the closing brace with no separator.
     */
    @Override
    public String toString() {
        return "DiagnoseResponse{" +
                "coordinate=" + coordinate +
                ", brokerId='" + brokerId + '\'' +
                ", kafkaRequestLogDataList=" + kafkaRequestLogDataList +
                ", fetchRequestLogDataList=" + fetchRequestLogDataList +
                ", commitRequestLogDataList=" + commitRequestLogDataList +
                ", kafkaServerData=" + kafkaServerData +
                ", requestApiNumber=" + requestApiNumber +
                ", messageKey=" + messageKey +
                ", subscribeRelationship=" + subscribeRelationship +
                ", consumerPower=" + consumerPower +
                ", messageStoreBrokerTimes=" + messageStoreBrokerTimes +
                ", nodeDiskInfo=" + nodeDiskInfo +
                ", nodeTcpInfo=" + nodeTcpInfo +
                ", nodeTsarInfo=" + nodeTsarInfo +
                ", nodeThreadState=" + nodeThreadState +
                ", healthLog='" + healthLog + '\'' +
                ", dataMap=" + dataMap +
                ", mapData=" + mapData +
                ", dataString='" + dataString + '\'' +
                ", subscribeRelationshipObject='" + subscribeRelationshipObject + '\'' +
                '}' + super.toString();
    }

    public Long getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(Long coordinate) {
        this.coordinate = coordinate;
    }

    /**
     * The deprecated accessors still read and write dataMap directly, and toString prints it
     * beside mapData.
     */
    @Deprecated
    public Map<String, List<String>> getDataMap() {
        return dataMap;
    }

    @Deprecated
    public void setDataMap(Map<String, List<String>> dataMap) {
        this.dataMap = dataMap;
    }

    public Map<String, Map<String, Set<String>>> getMapData() {
        return mapData;
    }

    public void setMapData(Map<String, Map<String, Set<String>>> mapData) {
        this.mapData = mapData;
    }

    public String getDataString() {
        return dataString;
    }

    public void setDataString(String dataString) {
        this.dataString = dataString;
    }

    public SubscribeRelationship getSubscribeRelationshipObject() {
        return subscribeRelationshipObject;
    }

    public void setSubscribeRelationshipObject(SubscribeRelationship subscribeRelationshipObject) {
        this.subscribeRelationshipObject = subscribeRelationshipObject;
    }

    public boolean isWhetherNew() {
        return whetherNew;
    }

    public void setWhetherNew(boolean whetherNew) {
        this.whetherNew = whetherNew;
    }
}
