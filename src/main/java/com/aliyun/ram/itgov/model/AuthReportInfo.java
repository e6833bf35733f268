/*
 * Carries the data of one ordinary check from the place that checks to
 * ItgovDataReportManager.report, which reads every getter once to build a log entry and passes the
 * auth sample on. Only the request id is fixed at construction; every other field is null until
 * its setter is called, and the manager writes a missing value as a null field.
 */
package com.aliyun.ram.itgov.model;

import com.aliyun.ram.RamAuthRequest;
import com.aliyun.ram.RamAuthResult;
import com.aliyun.ram.authsample.AuthSample;
import com.aliyun.ram.common.CheckPermissionActionEnum;

/**
 * The governance report of one check: the request, its result, the principal (sub-user id or the
 * token's grantor id) and the check's auth sample.
 */
public class AuthReportInfo {
    /**
     * Final, so a report can never be moved to another request id once it is built.
     */
    private final String requestId;
    private RamAuthRequest authRequest;
    private RamAuthResult authResult;
    private AuthSample authSample;
    private String principalId;
    /**
     * Reported through its getValue text, not through its enum name.
     */
    private CheckPermissionActionEnum checkPermissionAction;

    public AuthReportInfo(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }

    public RamAuthRequest getAuthRequest() {
        return authRequest;
    }

    public void setAuthRequest(RamAuthRequest authRequest) {
        this.authRequest = authRequest;
    }

    public RamAuthResult getAuthResult() {
        return authResult;
    }

    public void setAuthResult(RamAuthResult authResult) {
        this.authResult = authResult;
    }

    public AuthSample getAuthSample() {
        return authSample;
    }

    public void setAuthSample(AuthSample authSample) {
        this.authSample = authSample;
    }

    public String getPrincipalId() {
        return principalId;
    }

    public void setPrincipalId(String principalId) {
        this.principalId = principalId;
    }

    public CheckPermissionActionEnum getCheckPermissionAction() {
        return checkPermissionAction;
    }

    public void setCheckPermissionAction(CheckPermissionActionEnum checkPermissionAction) {
        this.checkPermissionAction = checkPermissionAction;
    }
}
