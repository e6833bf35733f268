/*
 * Carries one multi-version check to ItgovDataReportManager.report, which reads each field once to
 * build a log entry of type "MultiVersion". The effective and target results are reported only as
 * their effect names; the multi-version request is written out as one JSON object with one entry
 * per version. Every field starts out null, or false for planToMigrate, and stays that way until
 * its setter is called. Unlike AuthReportInfo, the request id can be changed after construction.
 */
package com.aliyun.ram.itgov.model;

import com.aliyun.ram.MultiVersionRamAuthRequest;
import com.aliyun.ram.RamAuthRequest;
import com.aliyun.ram.RamAuthResult;
import com.aliyun.ram.authsample.AuthSample;
import com.aliyun.ram.common.CheckPermissionActionEnum;

/**
 * The governance report of one multi-version check: the effective version's request and result,
 * and, while a migration is planned, the target version's result (null otherwise).
 */
public class MultiVersionReportInfo {
    private String requestId;
    private String effectiveVersion;
    /**
     * Only its effect name is reported, as EffectiveEffect; a null result or effect gives a null
     * field.
     */
    private RamAuthResult effectiveResult;
    private String targetVersion;
    /**
     * Reported as TargetEffect in the same way as the effective result.
     */
    private RamAuthResult targetResult;
    /**
     * Written to the MvcTarget field as it is.
     */
    private String mvcTarget;
    /**
     * Reported as the text "true" or "false" under PlanToMigrate.
     */
    private boolean planToMigrate;
    /**
     * Each version's request goes into MultiVersionAuthRequest under its version key; when this is
     * null that field is "{}".
     */
    private MultiVersionRamAuthRequest multiVersionRamAuthRequest;
    /**
     * The single request reported under AuthRequest in the common header, apart from the
     * per-version requests.
     */
    private RamAuthRequest authRequest;
    private String principalId;
    /**
     * Gives the log time in seconds and is the object passed to the measurement manager.
     */
    private AuthSample authSample;
    private CheckPermissionActionEnum checkPermissionAction;

    public MultiVersionReportInfo(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getEffectiveVersion() {
        return effectiveVersion;
    }

    public void setEffectiveVersion(String effectiveVersion) {
        this.effectiveVersion = effectiveVersion;
    }

    public RamAuthResult getEffectiveResult() {
        return effectiveResult;
    }

    public void setEffectiveResult(RamAuthResult effectiveResult) {
        this.effectiveResult = effectiveResult;
    }

    public String getTargetVersion() {
        return targetVersion;
    }

    public void setTargetVersion(String targetVersion) {
        this.targetVersion = targetVersion;
    }

    public RamAuthResult getTargetResult() {
        return targetResult;
    }

    public void setTargetResult(RamAuthResult targetResult) {
        this.targetResult = targetResult;
    }

    public String getMvcTarget() {
        return mvcTarget;
    }

    public void setMvcTarget(String mvcTarget) {
        this.mvcTarget = mvcTarget;
    }

    public boolean isPlanToMigrate() {
        return planToMigrate;
    }

    public void setPlanToMigrate(boolean planToMigrate) {
        this.planToMigrate = planToMigrate;
    }

    public MultiVersionRamAuthRequest getMultiVersionRamAuthRequest() {
        return multiVersionRamAuthRequest;
    }

    public void setMultiVersionRamAuthRequest(MultiVersionRamAuthRequest multiVersionRamAuthRequest) {
        this.multiVersionRamAuthRequest = multiVersionRamAuthRequest;
    }

    public RamAuthRequest getAuthRequest() {
        return authRequest;
    }

    public void setAuthRequest(RamAuthRequest authRequest) {
        this.authRequest = authRequest;
    }

    public String getPrincipalId() {
        return principalId;
    }

    public void setPrincipalId(String principalId) {
        this.principalId = principalId;
    }

    public AuthSample getAuthSample() {
        return authSample;
    }

    public void setAuthSample(AuthSample authSample) {
        this.authSample = authSample;
    }

    public CheckPermissionActionEnum getCheckPermissionAction() {
        return checkPermissionAction;
    }

    public void setCheckPermissionAction(CheckPermissionActionEnum checkPermissionAction) {
        this.checkPermissionAction = checkPermissionAction;
    }
}
