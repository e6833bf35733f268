package com.aliyun.ram;

/**
 * The checks an STS service makes before it issues a token for a role (AssumeRole): may the caller,
 * a sub-user or a token holder, call the action; does the role's trust policy accept the caller;
 * does a control policy on the account forbid it; and what is the role. Built by
 * {@link RamBuilder#buildForSTS()}.
 */
public interface RamAuthCheckerForSTS {

    RamAuthResult checkPermissionForSubUser(RamAuthRequest authRequest, String parentUid, String subUserId,
            String requestId) throws RamException;

    RamAuthResult checkPermissionForToken(RamAuthRequest authRequest, String accessKeyId, String securityToken,
            String requestId) throws RamException, MalformedStsTokenException;

    DecodedStsToken decodedStsToken(String stsAccessKeyId, String securityToken, String requestId)
            throws MalformedStsTokenException, RamException;

    /**
     * Evaluates the trust policy of role roleName in account parentUid against the request, whose
     * "Principal" names the would-be caller.
     */
    RamAuthResult checkTrustedEntity(RamAuthRequest authRequest, String parentUid, String roleName, String requestId)
            throws RamException;

    /**
     * EXPLICIT_DENY when a control policy on the request's acs:ResourceOwnerId denies it, else
     * UNDETERMINED.
     */
    RamAuthResult checkControlPolicyOnAccount(RamAuthRequest authRequest, String requestId) throws RamException;

    boolean isNeedConditionKeyWhenCheckTrustedEntity(RamAuthRequest authRequest, String parentUid, String roleName,
            String conditionKey, String requestId) throws RamException;

    boolean isNeedConditionKeyWhenCheckOnAccount(RamAuthRequest authRequest, String conditionKey, String requestId)
            throws RamException;

    /**
     * @throws RoleNotValidException when the role does not exist or was deleted
     */
    RoleInfoForSTS getRoleInfoForSTS(String parentUid, String roleName, boolean trySyncIfNotPresent)
            throws RamException;

    void shutdown() throws InterruptedException;
}
