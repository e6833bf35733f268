package com.aliyun.ram;

import java.util.HashMap;
import java.util.Map;

/**
 * One permission-check request: the Action, the Resource (an ARN) and the condition keys, all held
 * as strings in one map whose keys are the names the policy conditions use ("Action",
 * "Resource", "acs:SourceIp", "acs:MFAPresent", "acs:SecureTransport", "acs:ResourceTag/...").
 * Internal entries share the map: "ID" names a request inside a batch and "PopContext" holds the
 * gateway's Base64 JSON context; both are put with {@link #putOtherCondition}.
 */
public class RamAuthRequest {

    public static final String KEY_ACTION = "Action";
    public static final String KEY_RESOURCE = "Resource";
    public static final String KEY_SOURCE_IP = "acs:SourceIp";
    public static final String KEY_MFA_PRESENT = "acs:MFAPresent";
    public static final String KEY_SECURE_TRANSPORT = "acs:SecureTransport";
    public static final String KEY_POP_CONTEXT = "PopContext";

    private final Map<String, String> authRequestMap = new HashMap<String, String>();

    public void setAction(String action) {
        authRequestMap.put(KEY_ACTION, action);
    }

    public String getAction() {
        return authRequestMap.get(KEY_ACTION);
    }

    public void setResource(String resource) {
        authRequestMap.put(KEY_RESOURCE, resource);
    }

    public String getResource() {
        return authRequestMap.get(KEY_RESOURCE);
    }

    public void setSourceIp(String sourceIp) {
        authRequestMap.put(KEY_SOURCE_IP, sourceIp);
    }

    public void setMFAPresent(boolean mfaPresent) {
        authRequestMap.put(KEY_MFA_PRESENT, Boolean.toString(mfaPresent));
    }

    public void setSecureTransport(boolean secureTransport) {
        authRequestMap.put(KEY_SECURE_TRANSPORT, Boolean.toString(secureTransport));
    }

    /**
     * The gateway context (Base64 text of a JSON object), or null when the request has none.
     */
    public String getPopContext() {
        return authRequestMap.get(KEY_POP_CONTEXT);
    }

    /**
     * Sets any other condition key (or internal entry such as "ID"); a later value replaces an
     * earlier one.
     */
    public void putOtherCondition(String key, String value) {
        authRequestMap.put(key, value);
    }

    /**
     * The live map of this request; changes to it change the request.
     */
    public Map<String, String> getAuthRequestMap() {
        return authRequestMap;
    }

    /**
     * A copy of the request map for evaluation or sending. Action and Resource are required.
     *
     * @throws RamException when Action or Resource is missing or empty
     */
    public Map<String, String> asMap() throws RamException {
        if (isEmpty(getAction())) {
            throw new RamException("AuthAction is required.");
        }
        if (isEmpty(getResource())) {
            throw new RamException("AuthResource is required.");
        }
        return asMapByPassCheck();
    }

    /**
     * A copy of the request map without the required-key check (a trusted-entity check has no
     * Resource).
     */
    public Map<String, String> asMapByPassCheck() {
        return new HashMap<String, String>(authRequestMap);
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    @Override
    public String toString() {
        return authRequestMap.toString();
    }
}
