/*
 * Declares the permission-check API in two generations. The old methods take numeric sub-user ids
 * and return only an Effect. The current ones take string ids and return a RamAuthResult. Batch
 * forms accept a request list, a plain map, a BatchRamAuthRequest or their multi-version
 * counterparts. Every check and decode method comes as a pair, with and without a requestId. The
 * token-based methods also declare MalformedStsTokenException, which is not a RamException, so
 * callers catch the two separately.
 */
package com.aliyun.ram;

import com.aliyun.ram.common.ConfigItemKeyEnum;
import com.aliyun.ram.evaluator.PolicyEvaluator;
import com.aliyun.ram.sync_message.SyncMessageCacheStatus;

import java.util.Map;

/**
 * Checks whether a caller may perform an action on a resource. The caller is either a RAM sub-user
 * (parent account id and sub-user id) or the holder of an STS token (access key id and security
 * token). Methods without a requestId generate one. Built by {@link RamBuilder} (local engine) or
 * {@link RamBuilderLite} (remote checks).
 */
public interface RamAuthChecker {

    /*
     * Old API: the effect alone. The method names keep their historic spelling.
     */

    PolicyEvaluator.Effect checkPermissonForSubUser(RamAuthRequest authRequest, long parentUid, long subuserId)
            throws RamException;

    /**
     * Same check as the overload above, but with a requestId chosen by the caller instead of a
     * generated one.
     */
    PolicyEvaluator.Effect checkPermissonForSubUser(RamAuthRequest authRequest, long parentUid, long subuserId,
            String requestId) throws RamException;

    /**
     * Takes one request in several versions. Per MultiVersionRamAuthRequest, the first version
     * added selects the control target, so the order in which versions are added matters.
     */
    PolicyEvaluator.Effect checkPermissonForSubUser(MultiVersionRamAuthRequest authRequest, long parentUid,
            long subuserId) throws RamException;

    PolicyEvaluator.Effect checkPermissonForSubUser(MultiVersionRamAuthRequest authRequest, long parentUid,
            long subuserId, String requestId) throws RamException;

    /**
     * The declared MalformedStsTokenException also covers its subclasses ExpiredStsTokenException
     * and AccessKeyIdNotMatchException. A single catch clause handles all three, and a catch of
     * the subclass must come first when they are told apart.
     */
    PolicyEvaluator.Effect checkPermissonForToken(RamAuthRequest authRequest, String accessKeyId,
            String securityToken) throws RamException, MalformedStsTokenException;

    PolicyEvaluator.Effect checkPermissonForToken(RamAuthRequest authRequest, String accessKeyId,
            String securityToken, String requestId) throws RamException, MalformedStsTokenException;

    PolicyEvaluator.Effect checkPermissonForToken(MultiVersionRamAuthRequest authRequest, String accessKeyId,
            String securityToken) throws RamException, MalformedStsTokenException;

    PolicyEvaluator.Effect checkPermissonForToken(MultiVersionRamAuthRequest authRequest, String accessKeyId,
            String securityToken, String requestId) throws RamException, MalformedStsTokenException;

    /**
     * The policies that apply to the sub-user, as text.
     */
    String getPolicyString(long parentUid, long subuseId) throws RamException;

    /**
     * Decodes a token on its own, with no action to check. It declares the same two exception
     * types as the token checks.
     */
    DecodedStsToken decodedStsToken(String stsAccessKeyId, String securityToken)
            throws MalformedStsTokenException, RamException;

    DecodedStsToken decodedStsToken(String stsAccessKeyId, String securityToken, String requestId)
            throws MalformedStsTokenException, RamException;

    /*
     * Batch checks over a list of requests, each carrying its own "ID".
     */

    RamAuthResponseList batchCheckPermissionForSubUser(RamAuthRequestList ramAuthRequestList, long parentUid,
            long subUserId) throws RamException;

    /**
     * The list form returns a RamAuthResponseList. The map-based overloads further down return a
     * Map or a BatchRamAuthResult instead.
     */
    RamAuthResponseList batchCheckPermissionForSubUser(RamAuthRequestList ramAuthRequestList, long parentUid,
            long subUserId, String requestId) throws RamException;

    /**
     * Per MultiVersionRamAuthRequestList, every version's list has the same length and shares one
     * ID at each index. Lists built otherwise break that contract.
     */
    RamAuthResponseList batchCheckPermissionForSubUser(MultiVersionRamAuthRequestList ramAuthRequestList,
            long parentUid, long subUserId) throws RamException;

    RamAuthResponseList batchCheckPermissionForSubUser(MultiVersionRamAuthRequestList ramAuthRequestList,
            long parentUid, long subUserId, String requestId) throws RamException;

    RamAuthResponseList batchCheckPermissionForToken(RamAuthRequestList ramAuthRequestList, String accessKeyId,
            String securityToken) throws RamException, MalformedStsTokenException;

    RamAuthResponseList batchCheckPermissionForToken(RamAuthRequestList ramAuthRequestList, String accessKeyId,
            String securityToken, String requestId) throws RamException, MalformedStsTokenException;

    RamAuthResponseList batchCheckPermissionForToken(MultiVersionRamAuthRequestList ramAuthRequestList,
            String accessKeyId, String securityToken) throws RamException, MalformedStsTokenException;

    RamAuthResponseList batchCheckPermissionForToken(MultiVersionRamAuthRequestList ramAuthRequestList,
            String accessKeyId, String securityToken, String requestId)
            throws RamException, MalformedStsTokenException;

    /*
     * Current API: the effect with the decision report and the access-denied detail.
     */

    RamAuthResult checkPermissionForSubUser(RamAuthRequest authRequest, String parentUid, String subUserId)
            throws RamException;

    /**
     * In the current API the name is spelled checkPermission. These overloads differ from the old
     * ones by taking String ids and returning a RamAuthResult.
     */
    RamAuthResult checkPermissionForSubUser(RamAuthRequest authRequest, String parentUid, String subUserId,
            String requestId) throws RamException;

    /**
     * The current token check still declares both RamException and MalformedStsTokenException,
     * like the old one.
     */
    RamAuthResult checkPermissionForToken(RamAuthRequest authRequest, String accessKeyId, String securityToken)
            throws RamException, MalformedStsTokenException;

    RamAuthResult checkPermissionForToken(RamAuthRequest authRequest, String accessKeyId, String securityToken,
            String requestId) throws RamException, MalformedStsTokenException;

    /**
     * A plain map of requests is checked and answered with a plain map of results. The
     * BatchRamAuthRequest overloads below wrap the same shapes instead.
     */
    Map<String, RamAuthResult> batchCheckPermissionForSubUser(Map<String, RamAuthRequest> authRequests,
            String parentUid, String subUserId) throws RamException;

    Map<String, RamAuthResult> batchCheckPermissionForSubUser(Map<String, RamAuthRequest> authRequests,
            String parentUid, String subUserId, String requestId) throws RamException;

    Map<String, RamAuthResult> batchCheckPermissionForToken(Map<String, RamAuthRequest> authRequests,
            String accessKeyId, String securityToken) throws RamException, MalformedStsTokenException;

    Map<String, RamAuthResult> batchCheckPermissionForToken(Map<String, RamAuthRequest> authRequests,
            String accessKeyId, String securityToken, String requestId)
            throws RamException, MalformedStsTokenException;

    /**
     * Sets one boolean option, named by ConfigItemKeyEnum, on this checker.
     */
    void configItem(ConfigItemKeyEnum itemKey, boolean value);

    /**
     * The multi-version single check in the current form, with the same first-version rule as the
     * old multi-version overloads.
     */
    RamAuthResult checkPermissionForSubUser(MultiVersionRamAuthRequest authRequest, String parentUid,
            String subUserId) throws RamException;

    RamAuthResult checkPermissionForSubUser(MultiVersionRamAuthRequest authRequest, String parentUid,
            String subUserId, String requestId) throws RamException;

    /**
     * MultiVersionBatchRamAuthRequest maps each version to requests keyed by id, and every version
     * holds the same ids. The results come back in a BatchRamAuthResult keyed by request id.
     */
    BatchRamAuthResult batchCheckPermissionForSubUser(MultiVersionBatchRamAuthRequest authRequests,
            String parentUid, String subUserId) throws RamException;

    BatchRamAuthResult batchCheckPermissionForSubUser(MultiVersionBatchRamAuthRequest authRequests,
            String parentUid, String subUserId, String requestId) throws RamException;

    RamAuthResult checkPermissionForToken(MultiVersionRamAuthRequest authRequest, String accessKeyId,
            String securityToken) throws RamException, MalformedStsTokenException;

    RamAuthResult checkPermissionForToken(MultiVersionRamAuthRequest authRequest, String accessKeyId,
            String securityToken, String requestId) throws RamException, MalformedStsTokenException;

    /**
     * The token counterpart of the multi-version batch above, which can also throw
     * MalformedStsTokenException for the token itself.
     */
    BatchRamAuthResult batchCheckPermissionForToken(MultiVersionBatchRamAuthRequest authRequests,
            String accessKeyId, String securityToken) throws RamException, MalformedStsTokenException;

    BatchRamAuthResult batchCheckPermissionForToken(MultiVersionBatchRamAuthRequest authRequests,
            String accessKeyId, String securityToken, String requestId)
            throws RamException, MalformedStsTokenException;

    /**
     * Takes the wrapper that is filled through its returned map. The BatchRamAuthResult wrapper it
     * returns is keyed by request id.
     */
    BatchRamAuthResult batchCheckPermissionForSubUser(BatchRamAuthRequest authRequests, String parentUid,
            String subUserId) throws RamException;

    BatchRamAuthResult batchCheckPermissionForSubUser(BatchRamAuthRequest authRequests, String parentUid,
            String subUserId, String requestId) throws RamException;

    BatchRamAuthResult batchCheckPermissionForToken(BatchRamAuthRequest authRequests, String accessKeyId,
            String securityToken) throws RamException, MalformedStsTokenException;

    BatchRamAuthResult batchCheckPermissionForToken(BatchRamAuthRequest authRequests, String accessKeyId,
            String securityToken, String requestId) throws RamException, MalformedStsTokenException;

    /**
     * Stops the checker's background work.
     */
    void shutdown() throws InterruptedException;

    /**
     * The engine config id can be set and read back through this pair.
     */
    void setEngineConfigId(String engineConfigId);

    String getEngineConfigId();

    /**
     * Returns a SyncMessageCacheStatus that describes the checker's sync message cache.
     */
    SyncMessageCacheStatus getSyncMessageCacheStatus();
}
