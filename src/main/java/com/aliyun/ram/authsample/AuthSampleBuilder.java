package com.aliyun.ram.authsample;

import com.aliyun.ram.MalformedStsTokenException;
import com.aliyun.ram.RamAuthRequest;
import com.aliyun.ram.common.CheckPermissionActionEnum;
import com.aliyun.ram.evaluator.PolicyEvaluator;

import java.util.Map;

/**
 * Collects what a check was asked before it runs, then builds the AuthSample once its outcome is
 * known. withSubUser and withStsToken also set the kind of check.
 */
public class AuthSampleBuilder {
    private String requestId;
    private String action;
    private String parentUid;
    private String subUserId;
    private String accessKeyId;
    private String securityToken;
    private Map<String, String> authRequest;

    public static AuthSampleBuilder create() {
        return new AuthSampleBuilder();
    }

    /**
     * Takes a copy of the request's keys, so later changes to the request are not recorded.
     */
    public AuthSampleBuilder withRamAuthRequest(RamAuthRequest request) {
        this.authRequest = request == null ? null : request.asMapByPassCheck();
        return this;
    }

    public AuthSampleBuilder withSubUser(String parentUid, String subUserId) {
        this.action = CheckPermissionActionEnum.CHECK_PERMISSION_FOR_SUB_USER.getValue();
        this.parentUid = parentUid;
        this.subUserId = subUserId;
        return this;
    }

    public AuthSampleBuilder withStsToken(String accessKeyId, String securityToken) {
        this.action = CheckPermissionActionEnum.CHECK_PERMISSION_FOR_TOKEN.getValue();
        this.accessKeyId = accessKeyId;
        this.securityToken = securityToken;
        return this;
    }

    public AuthSampleBuilder withRequetsId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public AuthSample buildWithEffect(PolicyEvaluator.Effect effect) {
        return build(effect == null ? null : effect.name(), null);
    }

    public AuthSample buildWithTokenException(MalformedStsTokenException e) {
        return build(null, e.getClass().getSimpleName() + ": " + e.getMessage());
    }

    private AuthSample build(String effect, String error) {
        return new AuthSample(requestId, action, System.currentTimeMillis(), parentUid, subUserId,
                accessKeyId, securityToken, authRequest, effect, error);
    }
}
