/*
 * Holds the fields of a decoded STS token as a mutable bean: account ids, token type, grantor and
 * grantee, principal id and name, MFA flag, role and user details, policy, proxy settings and
 * expiry. Each field is set and read through its own accessor pair, with no checks and no derived
 * values.
 */
package com.aliyun.ram;

public class DecodedStsToken {

    private long accountUid;
    private long accountBid;
    /**
     * Package-private, unlike the other fields, so code in com.aliyun.ram can read or set it
     * without going through the accessors.
     */
    TokenType tokenType;
    /**
     * Boxed Long, so it stays null until set, whereas the primitive accountUid and accountBid read
     * 0 until set.
     */
    private Long grantorId;
    private String grantee;
    private String tokenPrincipalId;
    private String tokenPrincipalName;
    private boolean mfaAuthenticated;
    private long roleId;
    private long userId;
    /**
     * Starts as an empty string rather than null, so getAkProxy returns a non-null value until
     * setAkProxy is called.
     */
    private String akProxy="";
    public String getAkProxy() {
        return akProxy;
    }
    public void setAkProxy(String akProxy) {
        this.akProxy = akProxy;
    }

    public boolean isProxyTrustTransportInfo() {
        return proxyTrustTransportInfo;
    }

    /**
     * Defaults to false, and only setProxyTrustTransportInfo changes it.
     */
    private boolean proxyTrustTransportInfo = false;

    private String policy;
    private String roleName;
    private String userName;
    private int vertifyKeyId;
    /**
     * Boxed like grantorId, so null means not set, while the primitive expireDate beside it reads
     * 0 until set.
     */
    private Long playerUid;
    private long expireDate;

    public void setProxyTrustTransportInfo(boolean proxyTrustTransportInfo) {
        this.proxyTrustTransportInfo = proxyTrustTransportInfo;
    }

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public long getAccountUid() {
        return accountUid;
    }

    public void setAccountUid(long accountUid) {
        this.accountUid = accountUid;
    }

    public long getAccountBid() {
        return accountBid;
    }

    public void setAccountBid(long accountBid) {
        this.accountBid = accountBid;
    }

    public Long getGrantorId() {
        return grantorId;
    }

    public void setGrantorId(Long grantorId) {
        this.grantorId = grantorId;
    }

    public String getGrantee() {
        return grantee;
    }

    public void setGrantee(String grantee) {
        this.grantee = grantee;
    }

    public int getVertifyKeyId() {
        return vertifyKeyId;
    }

    public void setVertifyKeyId(int vertifyKeyId) {
        this.vertifyKeyId = vertifyKeyId;
    }

    public TokenType getTokenType() {
        return tokenType;
    }

    public void setTokenType(TokenType tokenType) {
        this.tokenType = tokenType;
    }

    public String getTokenPrincipalId() {
        return tokenPrincipalId;
    }

    public void setTokenPrincipalId(String tokenPrincipalId) {
        this.tokenPrincipalId = tokenPrincipalId;
    }

    public String getTokenPrincipalName() {
        return tokenPrincipalName;
    }

    public void setTokenPrincipalName(String tokenPrincipalName) {
        this.tokenPrincipalName = tokenPrincipalName;
    }

    public boolean isMfaAuthenticated() {
        return mfaAuthenticated;
    }

    public void setMfaAuthenticated(boolean mfaAuthenticated) {
        this.mfaAuthenticated = mfaAuthenticated;
    }

    public long getRoleId() {
        return roleId;
    }

    /**
     * Takes a Long but stores a primitive long, so the value is unboxed here: passing null throws
     * NullPointerException, and getRoleId reads 0 until a value is set.
     */
    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public long getUserId() {
        return userId;
    }

    /**
     * Unboxes the same way as setRoleId, so a null Long throws NullPointerException instead of
     * clearing userId.
     */
    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Long getPlayerUid() {
        return playerUid;
    }

    public void setPlayerUid(Long playerUid) {
        this.playerUid = playerUid;
    }

    public long getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(long expireDate) {
        this.expireDate = expireDate;
    }

    /**
     * The three kinds of token this object can describe; tokenType holds one of them, or null if
     * it was never set.
     */
    public enum TokenType {
        AssumedRoleUser,
        ImpersonatedUser,
        FederatedUser
    }
}
