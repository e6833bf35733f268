package com.aliyun.ram.authsample;

import java.util.Collections;
import java.util.Map;

/**
 * One recorded permission check: which check it was (action, see CheckPermissionActionEnum), who
 * asked (a sub-user or an STS token), the request's keys and the outcome (an effect, or the token
 * error that stopped the check). Built by AuthSampleBuilder; immutable.
 */
public class AuthSample {
    private final String requestId;
    private final String action;
    private final long timeMillis;
    private final String parentUid;
    private final String subUserId;
    private final String accessKeyId;
    private final String securityToken;
    private final Map<String, String> authRequest;
    private final String effect;
    private final String error;

    AuthSample(String requestId, String action, long timeMillis, String parentUid, String subUserId,
               String accessKeyId, String securityToken, Map<String, String> authRequest,
               String effect, String error) {
        this.requestId = requestId;
        this.action = action;
        this.timeMillis = timeMillis;
        this.parentUid = parentUid;
        this.subUserId = subUserId;
        this.accessKeyId = accessKeyId;
        this.securityToken = securityToken;
        this.authRequest = authRequest == null ? Collections.<String, String>emptyMap()
                : Collections.unmodifiableMap(authRequest);
        this.effect = effect;
        this.error = error;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * The value of the CheckPermissionActionEnum constant for the kind of check.
     */
    public String getAction() {
        return action;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public String getParentUid() {
        return parentUid;
    }

    public String getSubUserId() {
        return subUserId;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public Map<String, String> getAuthRequest() {
        return authRequest;
    }

    /**
     * The effect's name, or null when the check ended with an error.
     */
    public String getEffect() {
        return effect;
    }

    /**
     * "ExceptionClass: message" of the error that ended the check, or null.
     */
    public String getError() {
        return error;
    }
}
