package com.aliyun.ram;

import com.aliyun.ram.evaluator.PolicyEvaluator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The wire form of one check result, as the remote RAM service returns it:
 * {"ID": "...", "CheckPermissionResult": "2001", "AccessDeniedDetail": "{...}"}. The result is a
 * code sent as text: 2001 PASS (allow), 4001 NoPermission (deny), 4002 MalformedToken,
 * 4003 TokenExpired, 4004 ExplicitDeny, 4005 Undetermined.
 */
public class RamAuthResponse {

    private static final String CODE_PASS = "2001";
    private static final String CODE_NO_PERMISSION = "4001";
    private static final String CODE_MALFORMED_TOKEN = "4002";
    private static final String CODE_TOKEN_EXPIRED = "4003";
    private static final String CODE_EXPLICIT_DENY = "4004";
    private static final String CODE_UNDETERMINED = "4005";

    @JsonProperty("ID")
    private String id;

    @JsonProperty("CheckPermissionResult")
    private String checkPermissionResult;

    @JsonProperty("AccessDeniedDetail")
    private String accessDeniedDetailString;

    @JsonIgnore
    private AccessDeniedDetailImpl accessDeniedDetail;

    public RamAuthResponse() {
    }

    /**
     * The response carrying the code of the given effect.
     */
    public static RamAuthResponse fromEffect(PolicyEvaluator.Effect effect) {
        RamAuthResponse response = new RamAuthResponse();
        switch (effect) {
        case ALLOW:
            response.checkPermissionResult = CODE_PASS;
            break;
        case DENY:
            response.checkPermissionResult = CODE_NO_PERMISSION;
            break;
        case EXPLICIT_DENY:
            response.checkPermissionResult = CODE_EXPLICIT_DENY;
            break;
        default:
            response.checkPermissionResult = CODE_UNDETERMINED;
            break;
        }
        return response;
    }

    /**
     * The effect of the result code; a code that decides nothing (a token error, an unknown or
     * missing code) gives UNDETERMINED.
     */
    @JsonIgnore
    public PolicyEvaluator.Effect getEffect() {
        if (CODE_PASS.equals(checkPermissionResult)) {
            return PolicyEvaluator.Effect.ALLOW;
        } else if (CODE_NO_PERMISSION.equals(checkPermissionResult)) {
            return PolicyEvaluator.Effect.DENY;
        } else if (CODE_EXPLICIT_DENY.equals(checkPermissionResult)) {
            return PolicyEvaluator.Effect.EXPLICIT_DENY;
        }
        return PolicyEvaluator.Effect.UNDETERMINED;
    }

    /**
     * The name of the result code: PASS, NoPermission, ExplicitDeny, MalformedToken, TokenExpired,
     * Undetermined, or the code itself when it is unknown.
     */
    @JsonIgnore
    public String getCheckPermissionMessage() {
        if (CODE_PASS.equals(checkPermissionResult)) {
            return "PASS";
        } else if (CODE_NO_PERMISSION.equals(checkPermissionResult)) {
            return "NoPermission";
        } else if (CODE_EXPLICIT_DENY.equals(checkPermissionResult)) {
            return "ExplicitDeny";
        } else if (CODE_MALFORMED_TOKEN.equals(checkPermissionResult)) {
            return "MalformedToken";
        } else if (CODE_TOKEN_EXPIRED.equals(checkPermissionResult)) {
            return "TokenExpired";
        } else if (CODE_UNDETERMINED.equals(checkPermissionResult)) {
            return "Undetermined";
        }
        return checkPermissionResult;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCheckPermissionResult() {
        return checkPermissionResult;
    }

    public void setCheckPermissionResult(String checkPermissionResult) {
        this.checkPermissionResult = checkPermissionResult;
    }

    public String getAccessDeniedDetailString() {
        return accessDeniedDetailString;
    }

    public void setAccessDeniedDetailString(String accessDeniedDetailString) {
        this.accessDeniedDetailString = accessDeniedDetailString;
    }

    @JsonIgnore
    public AccessDeniedDetailImpl getAccessDeniedDetail() {
        return accessDeniedDetail;
    }

    @JsonIgnore
    public void setAccessDeniedDetail(AccessDeniedDetailImpl accessDeniedDetail) {
        this.accessDeniedDetail = accessDeniedDetail;
    }
}
