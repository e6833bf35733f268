/*
 * Carries the diagnostic details of a permission check and turns them to and from JSON with a
 * shared Jackson mapper, taking the JSON names from the @JsonProperty annotations on the fields.
 * Fields start with defaults, so a new instance already has schema version 1, the running SDK
 * version, false flags and empty collections. Callers fill the rest through the setters or by
 * adding to the returned collections, then call toJsonString or toJsonBytes.
 */
package com.aliyun.ram.diagnostic_message;

import com.aliyun.ram.Version;
import com.aliyun.ram.common.JacksonObjectMapperFactory;
import com.aliyun.ram.decision.MatchInfo;
import com.aliyun.ram.decision.PrincipalInfo;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiagnosticMessage {

    public static final String CURRENT_SCHEMA_VERSION = "1";
    /**
     * One mapper is shared by all instances and the static parser; the factory decides its
     * settings.
     */
    public static final ObjectMapper JSON_MAPPER = JacksonObjectMapperFactory.create();

    /**
     * Serialization errors are rethrown unchecked as IllegalArgumentException, so callers need no
     * checked-exception handling; toJsonBytes does the same for a byte array.
     */
    public String toJsonString() {
        try {
            return JSON_MAPPER.writeValueAsString(this);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("DiagnosticMessage toString() error", e);
        }
    }

    public byte[] toJsonBytes() {
        try {
            return JSON_MAPPER.writeValueAsBytes(this);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("DiagnosticMessage toString() error", e);
        }
    }

    /**
     * Parsing errors are left as IOException for the caller; properties missing from the JSON keep
     * the field defaults because Jackson builds the object with the no-argument constructor first.
     */
    public static DiagnosticMessage fromJsonString(String json) throws IOException {
        return JSON_MAPPER.readValue(json, DiagnosticMessage.class);
    }

    @JsonProperty(value = "SchemaVersion")
    private String schemaVersion = CURRENT_SCHEMA_VERSION;

    /**
     * Read once per instance when it is created, not when it is serialized.
     */
    @JsonProperty(value = "SdkVersion")
    private String sdkVersion = Version.getVersion();

    @JsonProperty(value = "NoPermissionPolicyType")
    private String noPermissionPolicyType;

    @JsonProperty(value = "ExplicitDeny")
    private Boolean explicitDeny = false;

    @JsonProperty(value = "AbleToReplay")
    private Boolean ableToReplay = false;

    /**
     * The JSON name IsControlPolicyOnly differs from the field name; keep the annotation if the
     * field is renamed.
     */
    @JsonProperty(value = "IsControlPolicyOnly")
    private Boolean isCheckControlPolicyOnly = false;

    @JsonProperty(value = "ServiceNames")
    private List<String> serviceNames = new ArrayList<String>();

    @JsonProperty(value = "MatchedPolicies")
    private List<MatchInfo> matchedPolicies = new ArrayList<MatchInfo>();

    /**
     * Values are typed Object, so each entry is written with whatever JSON type Jackson gives its
     * value.
     */
    @JsonProperty(value = "AuthRequest")
    private Map<String, Object> authRequest = new HashMap<String, Object>();

    /**
     * No default, so it stays null until set.
     */
    @JsonProperty(value = "Principal")
    private PrincipalInfo principal;

    public String getSchemaVersion() {
        return schemaVersion;
    }

    public void setSchemaVersion(String schemaVersion) {
        this.schemaVersion = schemaVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getNoPermissionPolicyType() {
        return noPermissionPolicyType;
    }

    public void setNoPermissionPolicyType(String noPermissionPolicyType) {
        this.noPermissionPolicyType = noPermissionPolicyType;
    }

    public Boolean getExplicitDeny() {
        return explicitDeny;
    }

    public void setExplicitDeny(Boolean explicitDeny) {
        this.explicitDeny = explicitDeny;
    }

    public Boolean getAbleToReplay() {
        return ableToReplay;
    }

    public void setAbleToReplay(Boolean ableToReplay) {
        this.ableToReplay = ableToReplay;
    }

    public Boolean getCheckControlPolicyOnly() {
        return isCheckControlPolicyOnly;
    }

    public void setCheckControlPolicyOnly(Boolean checkControlPolicyOnly) {
        isCheckControlPolicyOnly = checkControlPolicyOnly;
    }

    /**
     * The getters return the live collections, not copies, so adding to them changes what is
     * serialized.
     */
    public List<String> getServiceNames() {
        return serviceNames;
    }

    public void setServiceNames(List<String> serviceNames) {
        this.serviceNames = serviceNames;
    }

    public List<MatchInfo> getMatchedPolicies() {
        return matchedPolicies;
    }

    public void setMatchedPolicies(List<MatchInfo> matchedPolicies) {
        this.matchedPolicies = matchedPolicies;
    }

    public Map<String, Object> getAuthRequest() {
        return authRequest;
    }

    public void setAuthRequest(Map<String, Object> authRequest) {
        this.authRequest = authRequest;
    }

    public PrincipalInfo getPrincipal() {
        return principal;
    }

    public void setPrincipal(PrincipalInfo principal) {
        this.principal = principal;
    }
}
