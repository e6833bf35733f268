/*
 * Exposes the STS checks of RamAuthCheckerImplProV2 by forwarding each call, with all its
 * arguments including requestId, unchanged to one V2 checker created in the constructor. Results,
 * exceptions and shutdown all come from that checker.
 */
package com.aliyun.ram;

/**
 * The {@link RamAuthCheckerForSTS} that {@link RamBuilder#buildForSTS()} returns: a V2 checker built
 * from the same builder (and started with it), to which every call is handed.
 */
public class RamAuthCheckerWrapperForSTS implements RamAuthCheckerForSTS {

    /**
     * The only state; final and private, so every call reaches the same V2 checker for the
     * wrapper's whole life.
     */
    private final RamAuthCheckerImplProV2 checker;

    public RamAuthCheckerWrapperForSTS(RamBuilder ramBuilder) {
        // The constructor declares no checked exceptions, so create can only fail with an
        // unchecked one, which leaves the constructor and produces no wrapper.
        this.checker = RamAuthCheckerImplProV2.create(ramBuilder);
    }

    @Override
    public RamAuthResult checkPermissionForSubUser(RamAuthRequest authRequest, String parentUid, String subUserId,
            String requestId) throws RamException {
        return checker.checkPermissionForSubUser(authRequest, parentUid, subUserId, requestId);
    }

    @Override
    public RamAuthResult checkPermissionForToken(RamAuthRequest authRequest, String accessKeyId, String securityToken,
            String requestId) throws RamException, MalformedStsTokenException {
        return checker.checkPermissionForToken(authRequest, accessKeyId, securityToken, requestId);
    }

    @Override
    public DecodedStsToken decodedStsToken(String stsAccessKeyId, String securityToken, String requestId)
            throws MalformedStsTokenException, RamException {
        return checker.decodedStsToken(stsAccessKeyId, securityToken, requestId);
    }

    @Override
    public RamAuthResult checkTrustedEntity(RamAuthRequest authRequest, String parentUid, String roleName,
            String requestId) throws RamException {
        return checker.checkTrustedEntity(authRequest, parentUid, roleName, requestId);
    }

    @Override
    public RamAuthResult checkControlPolicyOnAccount(RamAuthRequest authRequest, String requestId) throws RamException {
        return checker.checkControlPolicyOnAccount(authRequest, requestId);
    }

    @Override
    public boolean isNeedConditionKeyWhenCheckTrustedEntity(RamAuthRequest authRequest, String parentUid,
            String roleName, String conditionKey, String requestId) throws RamException {
        return checker.isNeedConditionKeyWhenCheckTrustedEntity(authRequest, parentUid, roleName, conditionKey,
                requestId);
    }

    @Override
    public boolean isNeedConditionKeyWhenCheckOnAccount(RamAuthRequest authRequest, String conditionKey,
            String requestId) throws RamException {
        return checker.isNeedConditionKeyWhenCheckOnAccount(authRequest, conditionKey, requestId);
    }

    @Override
    public RoleInfoForSTS getRoleInfoForSTS(String parentUid, String roleName, boolean trySyncIfNotPresent)
            throws RamException {
        return checker.getRoleInfoForSTS(parentUid, roleName, trySyncIfNotPresent);
    }

    @Override
    public void shutdown() throws InterruptedException {
        // The checker is private to this wrapper, so this forward is the only way callers can shut
        // it down.
        checker.shutdown();
    }
}
