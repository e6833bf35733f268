/*
 * Immutable description of the acting principal, serialized by Jackson, with a display name
 * derived once in the constructor from the principal type. The shorter constructors delegate to
 * the full one and fill the fields they do not take with empty strings.
 */
package com.aliyun.ram.decision;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;

import org.apache.commons.lang.StringUtils;

@Getter
public class PrincipalInfo {
    public static final String PRINCIPAL_TYPE_SUBUSER = "SubUser";
    public static final String PRINCIPAL_TYPE_ROLE = "AssumedRoleUser";
    public static final String PRINCIPAL_TYPE_FEDERATED = "Federated";
    public static final String PRINCIPAL_TYPE_SERVICE = "Service";


    @JsonProperty("PrincipalOwnerId")
    private final String principalOwnerId;
    @JsonProperty("PrincipalId")
    private final String principalId;
    @JsonProperty("SessionName")
    private final String sessionName;
    @JsonProperty("PrincipalName")
    private final String principalName;
    @JsonProperty("PrincipalType")
    private final String principalType;
    @JsonProperty("PrincipalDisplayName")
    private final String principalDisplayName;

    public PrincipalInfo() {
        this("", "", "", "", "");
    }

    /**
     * Argument order in the full constructor is owner id, principal id, type, name, session, so
     * the type goes third here.
     */
    public PrincipalInfo(String principalType) {
        this("", "", principalType, "", "");
    }

    public PrincipalInfo(String principalOwnerId, String principalId, String principalType) {
        this(principalOwnerId, principalId, principalType, "", "");
    }

    /**
     * The display name depends on the type. SubUser uses principalId. AssumedRoleUser uses the
     * name, or "name:session" when a session exists; for example, "admin" with session "alice"
     * gives "admin:alice", and with an empty or null session gives "admin". Federated uses the
     * name. Service, any other type and a null type give "", since StringUtils.equals is
     * null-safe.
     */
    public PrincipalInfo(String principalOwnerId, String principalId, String principalType, String principalName, String sessionName) {
        this.principalOwnerId = principalOwnerId;
        this.principalId = principalId;
        this.principalType = principalType;
        this.principalName = principalName;
        this.sessionName = sessionName;

        if (StringUtils.equals(PRINCIPAL_TYPE_SUBUSER, principalType)) {
            this.principalDisplayName = principalId;
        } else if (StringUtils.equals(PRINCIPAL_TYPE_ROLE, principalType)) {
            if (StringUtils.isEmpty(sessionName)) {
                this.principalDisplayName = principalName;
            } else {
                this.principalDisplayName = principalName + ":" + sessionName;
            }
        } else if (StringUtils.equals(PRINCIPAL_TYPE_FEDERATED, principalType)) {
            this.principalDisplayName = principalName;
        } else {
            this.principalDisplayName = "";
        }
    }
}
