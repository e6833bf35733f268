/*
 * Carries one parsed entry of a Kafka request log: the request's header and content objects, the
 * time it was logged, connection and client details, and a set of timing and size figures. Every
 * scalar value is kept as the string it was read as, with no conversion or checking. Equality
 * rests on four timing strings only, which lets repeated entries be recognized in hashed
 * collections, and toString renders the whole entry as JSON.
 */
package com.alibaba.kafka.common.dataobject.report;

import com.alibaba.fastjson.JSON;

import java.util.Objects;

public class KafkaRequestLogData {

    /**
     * Header and content are separate objects, so their own properties nest as sub-objects in the
     * JSON output.
     */
    private RequestHeader requestHeader;
    private RequestContent requestContent;
    /**
     * Kept as a string, so any ordering or arithmetic on it needs the caller to parse it first.
     */
    private String requestTime;
    private String connection;
    private String clientIp;
    private String securityProtocol;
    private String principal;
    private String listener;
    /**
     * These timing fields, along with the conversion time and memory figure further down, are
     * strings too, so an empty or malformed value is stored exactly as given.
     */
    private String totalTime;
    private String localTime;
    private String sendTime;
    private String remoteTime;
    private String throttleTime;
    private String requestQueueTime;
    private String responseQueueTime;
    private String messageConversionsTime;
    private String temporaryMemoryBytes;
    private String clientInformation;

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }

    public RequestHeader getRequestHeader() {
        return requestHeader;
    }

    public void setRequestHeader(RequestHeader requestHeader) {
        this.requestHeader = requestHeader;
    }

    public RequestContent getRequestContent() {
        return requestContent;
    }

    public void setRequestContent(RequestContent requestContent) {
        this.requestContent = requestContent;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public String getConnection() {
        return connection;
    }

    public void setConnection(String connection) {
        this.connection = connection;
    }

    public String getClientIp() {
        return clientIp;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public String getSecurityProtocol() {
        return securityProtocol;
    }

    public void setSecurityProtocol(String securityProtocol) {
        this.securityProtocol = securityProtocol;
    }

    public String getPrincipal() {
        return principal;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public String getListener() {
        return listener;
    }

    public void setListener(String listener) {
        this.listener = listener;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getLocalTime() {
        return localTime;
    }

    public void setLocalTime(String localTime) {
        this.localTime = localTime;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getRemoteTime() {
        return remoteTime;
    }

    public void setRemoteTime(String remoteTime) {
        this.remoteTime = remoteTime;
    }

    public String getThrottleTime() {
        return throttleTime;
    }

    public void setThrottleTime(String throttleTime) {
        this.throttleTime = throttleTime;
    }

    public String getRequestQueueTime() {
        return requestQueueTime;
    }

    public void setRequestQueueTime(String requestQueueTime) {
        this.requestQueueTime = requestQueueTime;
    }

    public String getResponseQueueTime() {
        return responseQueueTime;
    }

    public void setResponseQueueTime(String responseQueueTime) {
        this.responseQueueTime = responseQueueTime;
    }

    public String getMessageConversionsTime() {
        return messageConversionsTime;
    }

    public void setMessageConversionsTime(String messageConversionsTime) {
        this.messageConversionsTime = messageConversionsTime;
    }

    public String getTemporaryMemoryBytes() {
        return temporaryMemoryBytes;
    }

    public void setTemporaryMemoryBytes(String temporaryMemoryBytes) {
        this.temporaryMemoryBytes = temporaryMemoryBytes;
    }

    public String getClientInformation() {
        return clientInformation;
    }

    public void setClientInformation(String clientInformation) {
        this.clientInformation = clientInformation;
    }

    /**
     * Two entries are equal when requestTime, totalTime, localTime and sendTime all match, null
     * matching null; header, content, client and connection fields are ignored. For example, two
     * entries logged at the same time with the same three durations but from different client IPs
     * compare equal, and a HashSet keeps only one of them.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        KafkaRequestLogData that = (KafkaRequestLogData) o;
        return Objects.equals(requestTime, that.requestTime) &&
                Objects.equals(totalTime, that.totalTime) &&
                Objects.equals(localTime, that.localTime) &&
                Objects.equals(sendTime, that.sendTime);
    }

    /**
     * Hashes the same four fields that equals compares, which keeps the equals and hashCode
     * contract.
     */
    @Override
    public int hashCode() {
        return Objects.hash(requestTime, totalTime, localTime, sendTime);
    }
}
