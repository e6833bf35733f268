/*
 * Collects what one decision read and matched, then writes itself as JSON through one shared
 * Jackson mapper. Callers fill the request maps, policy sets and flags through getters that return
 * the live collections. The engine version, principal, service list and matched policies are set
 * or replaced through setters. addAllSyncMessages turns the context's message map into
 * header-plus-value entries in the map's iteration order. Nothing is derived from the fields; the
 * report only holds what it is given.
 */
package com.aliyun.ram.decision;

import com.aliyun.ram.common.JacksonObjectMapperFactory;
import com.aliyun.ram.sync_message.SyncMessageHeader;
import com.aliyun.ram.sync_message.SyncMessageObject;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What one decision was based on, for callers that enable decision reports: the request and its
 * amendments, the principal, the sync messages and policy sets the decision read, the evaluation
 * flags and the policies that matched. {@link #toString()} gives it as JSON, for example
 * {"EngineVersion":"...","AuthRequest":{"Action":"ecs:Describe*"},"PolicySets":[...],...}.
 * Each sync message is listed as its header ("Key", "Type", "Version", "Status") plus its decoded
 * "Value" when it is valid.
 */
public class DecisionReport {
    /**
     * FAIL_ON_EMPTY_BEANS is off so that a value with no serializable properties is written as {}
     * instead of sending toString into its error branch.
     */
    private static final ObjectMapper MAPPER = JacksonObjectMapperFactory.create()
            .disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);

    @JsonProperty("EngineVersion")
    private String engineVersion = "";
    @JsonProperty("PrincipalInfo")
    private PrincipalInfo principalInfo;
    @JsonProperty("ServiceList")
    private List<String> serviceList = new ArrayList<String>();
    /**
     * LinkedHashMap keeps keys in the order they were put, so the JSON lists request keys in
     * insertion order.
     */
    @JsonProperty("AuthRequest")
    private final Map<String, String> authRequest = new LinkedHashMap<String, String>();
    @JsonProperty("AuthRequestAmending")
    private final Map<String, String> authRequestAmending = new LinkedHashMap<String, String>();
    @JsonProperty("SyncMessages")
    private final List<SyncMessageEntry> syncMessages = new ArrayList<SyncMessageEntry>();
    @JsonProperty("PolicySets")
    private final List<AttachedPolicySet> policySets = new ArrayList<AttachedPolicySet>();
    @JsonProperty("EvaluationFlags")
    private final List<String> evaluationFlags = new ArrayList<String>();
    @JsonProperty("MatchedPolicies")
    private List<MatchInfo> matchedPolicies = new ArrayList<MatchInfo>();

    /**
     * One sync message as the report shows it.
     */
    public static class SyncMessageEntry {
        @JsonProperty("Header")
        private final SyncMessageHeader header;
        @JsonProperty("Value")
        private final SyncMessageObject value;

        SyncMessageEntry(SyncMessageHeader header, SyncMessageObject value) {
            this.header = header;
            this.value = value;
        }

        public SyncMessageHeader getHeader() {
            return header;
        }

        public SyncMessageObject getValue() {
            return value;
        }
    }

    public void addAllSyncMessages(Map<String, SyncMessageObject> syncMessageObjects) {
        for (Map.Entry<String, SyncMessageObject> entry : syncMessageObjects.entrySet()) {
            SyncMessageObject object = entry.getValue();
            // A null object, or one without a header, gets a header built from the map key alone,
            // with empty type and status and version 0, so each map entry still yields one report
            // entry.
            SyncMessageHeader header = object == null ? null : object.getHeader();
            if (header == null) {
                header = new SyncMessageHeader(entry.getKey(), "", 0, "");
            }
            // Only a valid object's decoded value is kept; deleted, nonexistent and bad-value
            // messages are listed by their header with a null Value.
            syncMessages.add(new SyncMessageEntry(header, object != null && object.isValid() ? object : null));
        }
    }

    public String getEngineVersion() {
        return engineVersion;
    }

    public void setEngineVersion(String engineVersion) {
        this.engineVersion = engineVersion;
    }

    public PrincipalInfo getPrincipalInfo() {
        return principalInfo;
    }

    public void setPrincipalInfo(PrincipalInfo principalInfo) {
        this.principalInfo = principalInfo;
    }

    public List<String> getServiceList() {
        return serviceList;
    }

    public void setServiceList(List<String> serviceList) {
        this.serviceList = serviceList;
    }

    /**
     * Returns the live map; there is no setter, so the request is copied in by putting entries
     * here.
     */
    public Map<String, String> getAuthRequest() {
        return authRequest;
    }

    public Map<String, String> getAuthRequestAmending() {
        return authRequestAmending;
    }

    public List<SyncMessageEntry> getSyncMessages() {
        return syncMessages;
    }

    public List<AttachedPolicySet> getPolicySets() {
        return policySets;
    }

    public List<String> getEvaluationFlags() {
        return evaluationFlags;
    }

    public List<MatchInfo> getMatchedPolicies() {
        return matchedPolicies;
    }

    public void setMatchedPolicies(List<MatchInfo> matchedPolicies) {
        this.matchedPolicies = matchedPolicies;
    }

    @Override
    public String toString() {
        try {
            return MAPPER.writeValueAsString(this);
        } catch (JsonProcessingException e) {
            // On failure the report still yields a JSON object. Double quotes in the message
            // become single quotes so they cannot end the JSON string early, and String.valueOf
            // turns a null message into "null".
            return "{\"Error\":\"fail to serialize decision report: " + String.valueOf(e.getMessage()).replace('"', '\'') + "\"}";
        }
    }
}
