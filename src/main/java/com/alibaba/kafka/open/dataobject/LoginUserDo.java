/*
 * Plain bean of account data with three derived checks. The label drives the finance and
 * government checks, and adminSub picks which id getOwner returns. Apart from those checks, the
 * non-null starting values of the two key fields and the empty app set, every member is a plain
 * field accessor with no validation.
 */
package com.alibaba.kafka.open.dataobject;

import com.alibaba.ons.open.enums.OnsChannelEnum;

import java.util.HashSet;
import java.util.Set;

/**
 * Session中的用户对象
 */
public class LoginUserDo {
    /**
     * Label values compared by isFinanceUser and isBjGovUser. Matching goes through String.equals,
     * so it is exact and case-sensitive.
     */
    public static final String FINANCE_USER_LABEL = "act_finance_author";
    public static final String BJGOV_USER_LABEL = "egovernment_author";
    public static final String MICRO_FINANCE_USER_LABEL = "micro_finance_author";

    private OnsChannelEnum onsChannel;

    private String bid;

    private String userId;

    private String loginId;

    private String securityMobile;

    private String oauthToken;

    private String oauthTokenSecret;

    /**
     * Starts as fixed non-empty text instead of null, as does secretKey below, so the getter
     * returns non-null text until a setter replaces it.
     */
    private String accessKey = "请输入AccessKey";

    private String secretKey = "请输入SecretKey";

    /**
     * Starts as an empty HashSet, so getAppSet returns a set even if setAppSet was never called.
     * The setter stores the caller's set object as given, so later changes to that set are seen
     * here.
     */
    private Set<String> appSet = new HashSet<>();

    private String company;

    private int ubsmsStatus = 0;

    private boolean inDauth;

    private String parent;

    private boolean adminSub;

    private String realName;

    private String label;

    private boolean mfaChecked;

    private String callerType;

    private String securityToken;

    private String stsAccessKey;

    private String assumedParentUserId;

    private String assumedParentBid;

    private String originalParentUid;

    private String originalUid;

    public boolean isFinanceUser() {
        // Calling equals on the constants means a null label yields false rather than throwing.
        // Example: label micro_finance_author gives true, while egovernment_author gives false
        // here but true in isBjGovUser.
        return FINANCE_USER_LABEL.equals(getLabel()) || MICRO_FINANCE_USER_LABEL.equals(getLabel());
    }

    public boolean isBjGovUser() {
        return BJGOV_USER_LABEL.equals(getLabel());
    }

    public String getOwner() {
        // The owner id depends on adminSub. With parent "P" and userId "U", adminSub true gives
        // "P" and false gives "U". When adminSub is true but parent was never set, the result is
        // null.
        return adminSub ? parent : userId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public OnsChannelEnum getOnsChannel() {
        return onsChannel;
    }

    public void setOnsChannel(OnsChannelEnum onsChannel) {
        this.onsChannel = onsChannel;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getSecurityMobile() {
        return securityMobile;
    }

    public void setSecurityMobile(String securityMobile) {
        this.securityMobile = securityMobile;
    }

    public Set<String> getAppSet() {
        return appSet;
    }

    public void setAppSet(Set<String> appSet) {
        this.appSet = appSet;
    }

    public String getOauthToken() {
        return oauthToken;
    }

    public void setOauthToken(String oauthToken) {
        this.oauthToken = oauthToken;
    }

    public String getOauthTokenSecret() {
        return oauthTokenSecret;
    }

    public void setOauthTokenSecret(String oauthTokenSecret) {
        this.oauthTokenSecret = oauthTokenSecret;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public int getUbsmsStatus() {
        return ubsmsStatus;
    }

    public void setUbsmsStatus(int ubsmsStatus) {
        this.ubsmsStatus = ubsmsStatus;
    }

    public boolean isInDauth() {
        return inDauth;
    }

    public void setInDauth(boolean inDauth) {
        this.inDauth = inDauth;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public boolean isAdminSub() {
        return adminSub;
    }

    public void setAdminSub(boolean adminSub) {
        this.adminSub = adminSub;
    }

    public boolean isMfaChecked() {
        return mfaChecked;
    }

    public void setMfaChecked(boolean mfaChecked) {
        this.mfaChecked = mfaChecked;
    }

    public String getCallerType() {
        return callerType;
    }

    public void setCallerType(String callerType) {
        this.callerType = callerType;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getStsAccessKey() {
        return stsAccessKey;
    }

    public void setStsAccessKey(String stsAccessKey) {
        this.stsAccessKey = stsAccessKey;
    }

    public String getAssumedParentUserId() {
        return assumedParentUserId;
    }

    public void setAssumedParentUserId(String assumedParentUserId) {
        this.assumedParentUserId = assumedParentUserId;
    }

    public String getAssumedParentBid() {
        return assumedParentBid;
    }

    public void setAssumedParentBid(String assumedParentBid) {
        this.assumedParentBid = assumedParentBid;
    }

    public void setOriginalParentUid(String originalParentUid) {
        this.originalParentUid = originalParentUid;
    }

    public String getOriginalParentUid() {
        return originalParentUid;
    }

    public void setOriginalUid(String originalUid) {
        this.originalUid = originalUid;
    }

    public String getOriginalUid() {
        return originalUid;
    }
}
