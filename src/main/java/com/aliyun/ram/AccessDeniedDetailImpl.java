/*
 * Holds the fields that explain one access denial and turns them to and from JSON through one
 * shared Jackson mapper, writing each field under the capitalized name given in its @JsonProperty.
 * The constructor starts every string field at an empty string rather than null, and the encoded
 * diagnostic message is dropped from the JSON while it is empty. A static helper maps an
 * attached-entity name to one of the policy-type constants. AccessDeniedDetailUtil fills these
 * objects and keeps their JSON text next to them.
 */
package com.aliyun.ram;

import com.aliyun.ram.common.JacksonObjectMapperFactory;
import com.aliyun.ram.decision.AttachedEntityNames;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class AccessDeniedDetailImpl implements AccessDeniedDetail {
    /**
     * The two values stored in noPermissionType: AccessDeniedDetailUtil picks ImplicitDeny for a
     * DENY effect and ExplicitDeny for any other denying effect.
     */
    public static final String NO_PERMISSION_IMPLICIT_DENY = "ImplicitDeny";
    public static final String NO_PERMISSION_EXPLICIT_DENY = "ExplicitDeny";

    /**
     * Values stored in policyType; only AssumeRolePolicy cannot come from
     * convertAttachedEntityNameToPolicyType, because trust-entity checks set it directly.
     */
    public static final String POLICY_TYPE_CONTROL_POLICY = "ControlPolicy";
    public static final String POLICY_TYPE_SESSION_POLICY = "SessionPolicy";
    public static final String POLICY_TYPE_ASSUME_ROLE_POLICY = "AssumeRolePolicy";
    public static final String POLICY_TYPE_ACCOUNT_LEVEL_IDENTITY_BASED_POLICY = "AccountLevelIdentityBasedPolicy";
    public static final String POLICY_TYPE_RESOURCE_GROUP_LEVEL_IDENTITY_BASED_POLICY = "ResourceGroupLevelIdentityBasedPolicy";

    /**
     * Shared by toJsonString and fromJsonString, so both read and write the same property names;
     * its settings come from JacksonObjectMapperFactory.
     */
    public static final ObjectMapper JSON_MAPPER = JacksonObjectMapperFactory.create();


    @JsonProperty("AuthAction")
    private String authAction = "";
    @JsonProperty("AuthPrincipalType")
    private String authPrincipalType;
    @JsonProperty("AuthPrincipalOwnerId")
    private String authPrincipalOwnerId;
    @JsonProperty("AuthPrincipalDisplayName")
    private String authPrincipalDisplayName = "";

    @JsonProperty("PolicyType")
    private String policyType;
    @JsonProperty("NoPermissionType")
    private String noPermissionType;
    /**
     * Under Jackson's NON_EMPTY rule a null or empty message is left out of the JSON, so details
     * built without encryption carry no such property.
     */
    @JsonProperty("EncodedDiagnosticMessage")
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    private String encodedDiagnosticMessage;

    @Override
    public String getAuthAction() {
        return authAction;
    }

    public void setAuthAction(String authAction) {
        this.authAction = authAction;
    }

    @Override
    public String getAuthPrincipalType() {
        return authPrincipalType;
    }

    public void setAuthPrincipalType(String authPrincipalType) {
        this.authPrincipalType = authPrincipalType;
    }

    @Override
    public String getAuthPrincipalOwnerId() {
        return authPrincipalOwnerId;
    }

    public void setAuthPrincipalOwnerId(String authPrincipalOwnerId) {
        this.authPrincipalOwnerId = authPrincipalOwnerId;
    }

    @Override
    public String getAuthPrincipalDisplayName() {
        return authPrincipalDisplayName;
    }

    public void setAuthPrincipalDisplayName(String authPrincipalDisplayName) {
        this.authPrincipalDisplayName = authPrincipalDisplayName;
    }

    @Override
    public String getPolicyType() {
        return policyType;
    }

    public void setPolicyType(String policyType) {
        this.policyType = policyType;
    }

    @Override
    public String getNoPermissionType() {
        return noPermissionType;
    }

    public void setNoPermissionType(String noPermissionType) {
        this.noPermissionType = noPermissionType;
    }

    @Override
    public String getEncodedDiagnosticMessage() {
        return encodedDiagnosticMessage;
    }

    public void setEncodedDiagnosticMessage(String encodedDiagnosticMessage) {
        this.encodedDiagnosticMessage = encodedDiagnosticMessage;
    }

    /**
     * Looks the name up in AttachedEntityNames and returns a policy-type constant, or an empty
     * string for a name with no entry or a type with no case below; for example, a name that maps
     * to RAM_ROLE_FOR_RG_SCOPE gives "ResourceGroupLevelIdentityBasedPolicy".
     */
    public static String convertAttachedEntityNameToPolicyType(String attachedEntityName) {
        AttachedEntityNames.AttachedEntityType type = AttachedEntityNames.AttachedEntityNameToTypeMap.get(attachedEntityName);
        if (type == null) {
            return "";
        }
        switch (type) {
            case TOKEN_POLICY:
                return POLICY_TYPE_SESSION_POLICY;
            case RAM_USER:
            case RAM_GROUP:
                // fall through
            case RAM_ROLE:
                return POLICY_TYPE_ACCOUNT_LEVEL_IDENTITY_BASED_POLICY;
            case RAM_USER_FOR_RG_SCOPE:
            case RAM_GROUP_FOR_RG_SCOPE:
            case RAM_ROLE_FOR_RG_SCOPE:
                return POLICY_TYPE_RESOURCE_GROUP_LEVEL_IDENTITY_BASED_POLICY;
            case CONTROL_POLICY_TARGET:
                return POLICY_TYPE_CONTROL_POLICY;
            // Any remaining entity type leaves the switch and reaches the empty-string return
            // below.
            default:
                // fall through
        }

        return "";
    }

    /**
     * The other two strings get their empty defaults at their declarations, so a fresh object has
     * no null fields until a setter stores one.
     */
    public AccessDeniedDetailImpl() {
        this.authPrincipalOwnerId = "";
        this.authPrincipalType = "";
        this.noPermissionType = "";
        this.policyType = "";
        this.encodedDiagnosticMessage = "";
    }

    @Override
    public String toString() {
        return toJsonString();
    }

    /**
     * toString cannot throw a checked exception, so a JsonProcessingException is rethrown as an
     * IllegalArgumentException that keeps the cause.
     */
    public String toJsonString() {
        try {
            return JSON_MAPPER.writeValueAsString(this);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("AccessDeniedDetailImpl toString() error", e);
        }
    }

    public static AccessDeniedDetailImpl fromJsonString(String jsonStr) throws IOException {
        return JSON_MAPPER.readValue(jsonStr, AccessDeniedDetailImpl.class);
    }
}
