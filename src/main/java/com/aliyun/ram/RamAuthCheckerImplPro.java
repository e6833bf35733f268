/*
 * Answers permission checks locally by fetching a principal's merged policy through RamConnector,
 * keeping it in a Guava LoadingCache keyed by a policy message key, and evaluating each request
 * against it with PolicyEvaluator. Sub-user checks evaluate one cached policy. Token checks first
 * decode the token with StsTokenVerifier, pick the principal's key from the token type, then
 * combine the principal's effect with the session policy's effect. The single, list-batch,
 * map-batch and BatchRamAuthRequest entry points all end in effectForSubUser or effectForToken,
 * and each requestId overload ignores the id and delegates. The constructor builds the connector,
 * verifier, evaluator and cache that every later call shares.
 */
package com.aliyun.ram;

import com.aliyun.ram.common.ConfigItemKeyEnum;
import com.aliyun.ram.evaluator.DecodedStsTokenWithPolicy;
import com.aliyun.ram.evaluator.PolicyEngineConfig;
import com.aliyun.ram.evaluator.PolicyEvaluator;
import com.aliyun.ram.evaluator.PreparedPolicyDocument;
import com.aliyun.ram.sync_message.SyncMessageCacheStatus;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.util.concurrent.UncheckedExecutionException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The legacy (V1) checker, built by {@link RamBuilder#build()} when the V2 engine is switched off.
 * It asks the RAM server, through {@link RamConnector}, for the merged policy of a principal, keeps
 * it in a local cache sized and timed by the builder (capacity, maxCapacity, concurrency,
 * cacheExpireTime, cacheRefreshTime, ticker), and evaluates requests against it.
 * <p>
 * Policy message keys: a sub-user's policy is {@code UserPolicy:<parentUid>-><subUserId>}, a role's
 * {@code RolePolicy:<accountUid>-><roleId>}; the server answers with one PolicyBinary holding every
 * statement that applies to the principal (an empty policy if there is none).
 * <p>
 * A token is checked against the policy of its principal (the role, or the user it stands for) and
 * its own session policy: an explicit deny in either gives EXPLICIT_DENY, both must allow for ALLOW.
 * <p>
 * The V1 protocol carries no sync messages, so what rests on them is not available here: the
 * multi-version checks (their version relations), engine configurations and the sync message cache
 * status throw {@link UnsupportedOperationException}; results carry no decision report.
 */
public class RamAuthCheckerImplPro implements RamAuthChecker {
    /**
     * Used only by the constructor to log the service names and RAM url.
     */
    private static Logger logger = LoggerFactory.getLogger(RamAuthCheckerImplPro.class);

    /**
     * Suffix joined to a feature name for every UnsupportedOperationException here; "multi-version
     * check" + this gives a message that names the builder switch to use instead.
     */
    private static final String UNSUPPORTED = " is not supported by the V1 engine (RamAuthCheckerImplPro); "
            + "build the checker with withV2AuthEngineEnabled(true)";

    /**
     * Shared by the token verifier and by the cache loader, so token decoding and policy fetches
     * both go through this one connector.
     */
    private final RamConnector ramConnector;
    private final StsTokenVerifier stsTokenVerifier;
    private final PolicyEvaluator policyEvaluator;
    /**
     * Keyed by the strings from userPolicyKey and rolePolicyKey, so a sub-user check and a
     * federated or impersonated token check that produce the same key read the same cached entry.
     */
    private final LoadingCache<String, PolicyBinaryProto.PolicyBinary> policyCache;

    public RamAuthCheckerImplPro(RamBuilder ramBuilder) {
        // The builder keeps the timeout as a value plus a TimeUnit; this converts it to
        // milliseconds for RamConnector, e.g. 3 SECONDS gives 3000.
        int timeout = (int) ramBuilder.getConnectionTimeOutTimeUnit().toMillis(ramBuilder.getConnectionTimeOut());
        this.ramConnector = new RamConnector(ramBuilder.getRamUrl(), ramBuilder.getServiceNames(), timeout,
                ramBuilder.getMaxConnections(), ramBuilder.isOpenTracing());
        // Built on the same connector; the builder's flag decides whether token expiry is checked
        // while decoding.
        this.stsTokenVerifier = new StsTokenVerifier(ramConnector, ramBuilder.isStsTokenExpirationCheckDisabled());
        this.policyEvaluator = new PolicyEvaluator(new PolicyEngineConfig(ramBuilder));

        // Guava reloads an entry through the loader on its first read after the refresh time, and
        // drops an entry entirely once the expire time has passed; maximumSize bounds the entry
        // count and evicts older entries beyond it.
        CacheBuilder<Object, Object> cacheBuilder = CacheBuilder.newBuilder()
                .initialCapacity(ramBuilder.getCapacity())
                .maximumSize(ramBuilder.getMaxCapacity())
                .concurrencyLevel(ramBuilder.getConcurrency())
                .expireAfterWrite(ramBuilder.getCacheExpireTime(), ramBuilder.getCacheExpireTimeUnit())
                .refreshAfterWrite(ramBuilder.getCacheRefreshTime(), ramBuilder.getCacheRefreshTimeUnit());
        // Without a ticker Guava measures entry age with the system clock; supplying one makes
        // refresh and expiry follow that ticker instead, e.g. a test ticker that is advanced by
        // hand.
        if (ramBuilder.getTicker() != null) {
            cacheBuilder.ticker(ramBuilder.getTicker());
        }
        // Called on a cache miss or refresh, one connector request per key; a RamException thrown
        // here reaches the caller wrapped by Guava, and getPolicy unwraps it.
        this.policyCache = cacheBuilder.build(new CacheLoader<String, PolicyBinaryProto.PolicyBinary>() {
            @Override
            public PolicyBinaryProto.PolicyBinary load(String key) throws RamException {
                return ramConnector.getPolicy(key);
            }
        });
        logger.info("Created RamAuthChecker (V1) with service names: {}, connecting to ram url: {}",
                ramBuilder.getServiceNames(), ramBuilder.getRamUrl());
    }

    /**
     * Builds the sub-user policy key, e.g. parentUid "100" and subUserId "200" give
     * "UserPolicy:100->200"; the token path also uses it for federated and impersonated users.
     */
    static String userPolicyKey(String parentUid, String subUserId) {
        return "UserPolicy:" + parentUid + "->" + subUserId;
    }

    /**
     * Builds the role policy key, e.g. accountUid "100" and roleId "300" give
     * "RolePolicy:100->300".
     */
    static String rolePolicyKey(String accountUid, String roleId) {
        return "RolePolicy:" + accountUid + "->" + roleId;
    }

    /**
     * Guava wraps a checked loader exception in ExecutionException and an unchecked one in
     * UncheckedExecutionException. This rethrows a RamException cause as it is, so callers see the
     * server's own error, and wraps any other cause in a new RamException that names the key.
     */
    private PolicyBinaryProto.PolicyBinary getPolicy(String key) throws RamException {
        try {
            return policyCache.get(key);
        } catch (ExecutionException | UncheckedExecutionException e) {
            if (e.getCause() instanceof RamException) {
                throw (RamException) e.getCause();
            }
            throw new RamException("Failed to load policy " + key, e.getCause());
        }
    }

    /**
     * Java evaluates asMap before getPolicy, so a request missing Action or Resource throws
     * RamException before the cache or server is touched.
     */
    private PolicyEvaluator.Effect effectForSubUser(RamAuthRequest authRequest, String parentUid, String subUserId)
            throws RamException {
        return policyEvaluator.evaluate(authRequest.asMap(), getPolicy(userPolicyKey(parentUid, subUserId)));
    }

    private PolicyEvaluator.Effect effectForToken(RamAuthRequest authRequest, String accessKeyId, String securityToken)
            throws RamException, MalformedStsTokenException {
        // Decoding comes first, so a malformed token is reported even when the request itself is
        // missing Action or Resource.
        DecodedStsToken token = stsTokenVerifier.decodedStsTokenWithCache(accessKeyId, securityToken);
        // The account uid and grantor id become decimal strings so the key matches the one built
        // for the same principal elsewhere, e.g. grantor 300 in account 100 as a role gives
        // "RolePolicy:100->300".
        String accountUid = Long.toString(token.getAccountUid());
        String principalId = String.valueOf(token.getGrantorId());
        String key;
        // Only these three token types are accepted; any other type throws RamException before a
        // policy is fetched or a request map is built.
        switch (token.getTokenType()) {
        case AssumedRoleUser:
            key = rolePolicyKey(accountUid, principalId);
            break;
        case FederatedUser:
        case ImpersonatedUser:
            key = userPolicyKey(accountUid, principalId);
            break;
        default:
            throw new RamException("invalid token type: " + token.getTokenType());
        }

        // Built once and used for both evaluations; asMap throws RamException here when Action or
        // Resource is missing.
        Map<String, String> request = authRequest.asMap();
        PolicyEvaluator.Effect principalEffect = policyEvaluator.evaluate(request, getPolicy(key));
        // An explicit deny from the principal ends the check at once, so the session policy is
        // never prepared or evaluated.
        if (principalEffect == PolicyEvaluator.Effect.EXPLICIT_DENY) {
            return principalEffect;
        }
        PreparedPolicyDocument sessionPolicy;
        // A token decoded with a policy carries an already prepared document that is reused;
        // otherwise the token's own policy text is prepared here on each call.
        if (token instanceof DecodedStsTokenWithPolicy && ((DecodedStsTokenWithPolicy) token).getPolicyDocument() != null) {
            sessionPolicy = ((DecodedStsTokenWithPolicy) token).getPolicyDocument();
        } else {
            sessionPolicy = PreparedPolicyDocument.prepare(token.getPolicy());
        }
        PolicyEvaluator.Effect sessionEffect = policyEvaluator.evaluatePreparedPolicyDocument(request, sessionPolicy).getEffect();
        // Checked before the ALLOW test, so a session deny outranks a principal allow.
        if (sessionEffect == PolicyEvaluator.Effect.EXPLICIT_DENY) {
            return sessionEffect;
        }
        // Both effects must be ALLOW. Any other mix gives DENY, e.g. principal ALLOW with session
        // UNDETERMINED, or principal UNDETERMINED with session ALLOW, so this method never returns
        // UNDETERMINED.
        if (principalEffect == PolicyEvaluator.Effect.ALLOW && sessionEffect == PolicyEvaluator.Effect.ALLOW) {
            return PolicyEvaluator.Effect.ALLOW;
        }
        return PolicyEvaluator.Effect.DENY;
    }

    /**
     * Reads the live request map for the "ID" entry that RamAuthRequestList.add writes; one
     * request without it throws and aborts the whole batch, discarding any responses already
     * computed.
     */
    private static String requireId(RamAuthRequest authRequest) throws RamException {
        String id = authRequest.getAuthRequestMap().get("ID");
        if (id == null) {
            throw new RamException("the argument ramAuthRequestList contains an auth request with no 'ID' field");
        }
        return id;
    }

    /**
     * The numeric ids become decimal strings, so this shares cache entries with the String-id
     * overloads.
     */
    @Override
    public PolicyEvaluator.Effect checkPermissonForSubUser(RamAuthRequest authRequest, long parentUid, long subuserId)
            throws RamException {
        return effectForSubUser(authRequest, Long.toString(parentUid), Long.toString(subuserId));
    }

    /**
     * The requestId is dropped; the result is the same as the overload without it.
     */
    @Override
    public PolicyEvaluator.Effect checkPermissonForSubUser(RamAuthRequest authRequest, long parentUid, long subuserId,
            String requestId) throws RamException {
        return checkPermissonForSubUser(authRequest, parentUid, subuserId);
    }

    @Override
    public PolicyEvaluator.Effect checkPermissonForSubUser(MultiVersionRamAuthRequest authRequest, long parentUid,
            long subuserId) throws RamException {
        // Throws an unchecked exception rather than RamException, so callers catching only
        // RamException do not handle it.
        throw new UnsupportedOperationException("multi-version check" + UNSUPPORTED);
    }

    @Override
    public PolicyEvaluator.Effect checkPermissonForSubUser(MultiVersionRamAuthRequest authRequest, long parentUid,
            long subuserId, String requestId) throws RamException {
        throw new UnsupportedOperationException("multi-version check" + UNSUPPORTED);
    }

    @Override
    public PolicyEvaluator.Effect checkPermissonForToken(RamAuthRequest authRequest, String accessKeyId,
            String securityToken) throws RamException, MalformedStsTokenException {
        return effectForToken(authRequest, accessKeyId, securityToken);
    }

    @Override
    public PolicyEvaluator.Effect checkPermissonForToken(RamAuthRequest authRequest, String accessKeyId,
            String securityToken, String requestId) throws RamException, MalformedStsTokenException {
        return effectForToken(authRequest, accessKeyId, securityToken);
    }

    @Override
    public PolicyEvaluator.Effect checkPermissonForToken(MultiVersionRamAuthRequest authRequest, String accessKeyId,
            String securityToken) throws RamException, MalformedStsTokenException {
        throw new UnsupportedOperationException("multi-version check" + UNSUPPORTED);
    }

    @Override
    public PolicyEvaluator.Effect checkPermissonForToken(MultiVersionRamAuthRequest authRequest, String accessKeyId,
            String securityToken, String requestId) throws RamException, MalformedStsTokenException {
        throw new UnsupportedOperationException("multi-version check" + UNSUPPORTED);
    }

    /**
     * The sub-user's merged policy as JSON.
     */
    @Override
    public String getPolicyString(long parentUid, long subuseId) throws RamException {
        // Reads through the same cache as the checks, so the JSON shows the cached copy and can
        // differ from the server until the entry is refreshed or expires.
        PolicyBinaryProto.PolicyBinary policy = getPolicy(userPolicyKey(Long.toString(parentUid), Long.toString(subuseId)));
        return PolicyDocument.fromBinary(policy).toJson();
    }

    @Override
    public DecodedStsToken decodedStsToken(String stsAccessKeyId, String securityToken)
            throws MalformedStsTokenException, RamException {
        // Uses decodeStsToken, not decodedStsTokenWithCache as the permission checks do.
        return stsTokenVerifier.decodeStsToken(stsAccessKeyId, securityToken);
    }

    @Override
    public DecodedStsToken decodedStsToken(String stsAccessKeyId, String securityToken, String requestId)
            throws MalformedStsTokenException, RamException {
        return stsTokenVerifier.decodeStsToken(stsAccessKeyId, securityToken);
    }

    @Override
    public RamAuthResponseList batchCheckPermissionForSubUser(RamAuthRequestList ramAuthRequestList, long parentUid,
            long subUserId) throws RamException {
        // Responses keep the order of the request list; each request is evaluated on its own and
        // fetches the policy through the cache, so only the first one can cause a server call
        // while the entry is fresh.
        List<RamAuthResponse> responses = new ArrayList<RamAuthResponse>();
        for (RamAuthRequest authRequest : ramAuthRequestList.getRamAuthRequestList()) {
            String id = requireId(authRequest);
            // fromEffect turns the effect into the wire code, e.g. DENY becomes "4001" and
            // EXPLICIT_DENY "4004".
            RamAuthResponse response = RamAuthResponse.fromEffect(
                    effectForSubUser(authRequest, Long.toString(parentUid), Long.toString(subUserId)));
            response.setId(id);
            responses.add(response);
        }
        return new RamAuthResponseList(responses);
    }

    @Override
    public RamAuthResponseList batchCheckPermissionForSubUser(RamAuthRequestList ramAuthRequestList, long parentUid,
            long subUserId, String requestId) throws RamException {
        return batchCheckPermissionForSubUser(ramAuthRequestList, parentUid, subUserId);
    }

    @Override
    public RamAuthResponseList batchCheckPermissionForSubUser(MultiVersionRamAuthRequestList ramAuthRequestList,
            long parentUid, long subUserId) throws RamException {
        throw new UnsupportedOperationException("multi-version check" + UNSUPPORTED);
    }

    @Override
    public RamAuthResponseList batchCheckPermissionForSubUser(MultiVersionRamAuthRequestList ramAuthRequestList,
            long parentUid, long subUserId, String requestId) throws RamException {
        throw new UnsupportedOperationException("multi-version check" + UNSUPPORTED);
    }

    @Override
    public RamAuthResponseList batchCheckPermissionForToken(RamAuthRequestList ramAuthRequestList, String accessKeyId,
            String securityToken) throws RamException, MalformedStsTokenException {
        // Each request decodes the token again and evaluates both the principal and the session
        // policy; a failure on any request throws and no list is returned.
        List<RamAuthResponse> responses = new ArrayList<RamAuthResponse>();
        for (RamAuthRequest authRequest : ramAuthRequestList.getRamAuthRequestList()) {
            String id = requireId(authRequest);
            // effectForToken never returns UNDETERMINED, so each token response carries "2001",
            // "4001" or "4004".
            RamAuthResponse response = RamAuthResponse.fromEffect(effectForToken(authRequest, accessKeyId, securityToken));
            response.setId(id);
            responses.add(response);
        }
        return new RamAuthResponseList(responses);
    }

    @Override
    public RamAuthResponseList batchCheckPermissionForToken(RamAuthRequestList ramAuthRequestList, String accessKeyId,
            String securityToken, String requestId) throws RamException, MalformedStsTokenException {
        return batchCheckPermissionForToken(ramAuthRequestList, accessKeyId, securityToken);
    }

    @Override
    public RamAuthResponseList batchCheckPermissionForToken(MultiVersionRamAuthRequestList ramAuthRequestList,
            String accessKeyId, String securityToken) throws RamException, MalformedStsTokenException {
        throw new UnsupportedOperationException("multi-version check" + UNSUPPORTED);
    }

    @Override
    public RamAuthResponseList batchCheckPermissionForToken(MultiVersionRamAuthRequestList ramAuthRequestList,
            String accessKeyId, String securityToken, String requestId) throws RamException, MalformedStsTokenException {
        throw new UnsupportedOperationException("multi-version check" + UNSUPPORTED);
    }

    @Override
    public RamAuthResult checkPermissionForSubUser(RamAuthRequest authRequest, String parentUid, String subUserId)
            throws RamException {
        // The effect comes from effectForSubUser; the empty second argument means the result holds
        // no report text.
        return new RamAuthResult(effectForSubUser(authRequest, parentUid, subUserId), "");
    }

    @Override
    public RamAuthResult checkPermissionForSubUser(RamAuthRequest authRequest, String parentUid, String subUserId,
            String requestId) throws RamException {
        return checkPermissionForSubUser(authRequest, parentUid, subUserId);
    }

    @Override
    public RamAuthResult checkPermissionForToken(RamAuthRequest authRequest, String accessKeyId, String securityToken)
            throws RamException, MalformedStsTokenException {
        return new RamAuthResult(effectForToken(authRequest, accessKeyId, securityToken), "");
    }

    @Override
    public RamAuthResult checkPermissionForToken(RamAuthRequest authRequest, String accessKeyId, String securityToken,
            String requestId) throws RamException, MalformedStsTokenException {
        return checkPermissionForToken(authRequest, accessKeyId, securityToken);
    }

    @Override
    public Map<String, RamAuthResult> batchCheckPermissionForSubUser(Map<String, RamAuthRequest> authRequests,
            String parentUid, String subUserId) throws RamException {
        // Unlike the list batch, no "ID" entry is needed; results are keyed by the caller's map
        // keys in a HashMap, so their order is not kept, and the first failing request throws and
        // drops every result gathered so far.
        Map<String, RamAuthResult> results = new HashMap<String, RamAuthResult>();
        for (Map.Entry<String, RamAuthRequest> entry : authRequests.entrySet()) {
            results.put(entry.getKey(), checkPermissionForSubUser(entry.getValue(), parentUid, subUserId));
        }
        return results;
    }

    @Override
    public Map<String, RamAuthResult> batchCheckPermissionForSubUser(Map<String, RamAuthRequest> authRequests,
            String parentUid, String subUserId, String requestId) throws RamException {
        return batchCheckPermissionForSubUser(authRequests, parentUid, subUserId);
    }

    @Override
    public Map<String, RamAuthResult> batchCheckPermissionForToken(Map<String, RamAuthRequest> authRequests,
            String accessKeyId, String securityToken) throws RamException, MalformedStsTokenException {
        // Same pattern as the sub-user map batch: one token check per entry, keyed by the caller's
        // key, with the first exception ending the batch.
        Map<String, RamAuthResult> results = new HashMap<String, RamAuthResult>();
        for (Map.Entry<String, RamAuthRequest> entry : authRequests.entrySet()) {
            results.put(entry.getKey(), checkPermissionForToken(entry.getValue(), accessKeyId, securityToken));
        }
        return results;
    }

    @Override
    public Map<String, RamAuthResult> batchCheckPermissionForToken(Map<String, RamAuthRequest> authRequests,
            String accessKeyId, String securityToken, String requestId) throws RamException, MalformedStsTokenException {
        return batchCheckPermissionForToken(authRequests, accessKeyId, securityToken);
    }

    /**
     * The V1 engine has no switchable items; nothing changes.
     */
    @Override
    public void configItem(ConfigItemKeyEnum itemKey, boolean value) {
    }

    @Override
    public RamAuthResult checkPermissionForSubUser(MultiVersionRamAuthRequest authRequest, String parentUid,
            String subUserId) throws RamException {
        throw new UnsupportedOperationException("multi-version check" + UNSUPPORTED);
    }

    @Override
    public RamAuthResult checkPermissionForSubUser(MultiVersionRamAuthRequest authRequest, String parentUid,
            String subUserId, String requestId) throws RamException {
        throw new UnsupportedOperationException("multi-version check" + UNSUPPORTED);
    }

    @Override
    public BatchRamAuthResult batchCheckPermissionForSubUser(MultiVersionBatchRamAuthRequest authRequests,
            String parentUid, String subUserId) throws RamException {
        throw new UnsupportedOperationException("multi-version check" + UNSUPPORTED);
    }

    @Override
    public BatchRamAuthResult batchCheckPermissionForSubUser(MultiVersionBatchRamAuthRequest authRequests,
            String parentUid, String subUserId, String requestId) throws RamException {
        throw new UnsupportedOperationException("multi-version check" + UNSUPPORTED);
    }

    @Override
    public RamAuthResult checkPermissionForToken(MultiVersionRamAuthRequest authRequest, String accessKeyId,
            String securityToken) throws RamException, MalformedStsTokenException {
        throw new UnsupportedOperationException("multi-version check" + UNSUPPORTED);
    }

    @Override
    public RamAuthResult checkPermissionForToken(MultiVersionRamAuthRequest authRequest, String accessKeyId,
            String securityToken, String requestId) throws RamException, MalformedStsTokenException {
        throw new UnsupportedOperationException("multi-version check" + UNSUPPORTED);
    }

    @Override
    public BatchRamAuthResult batchCheckPermissionForToken(MultiVersionBatchRamAuthRequest authRequests,
            String accessKeyId, String securityToken) throws RamException, MalformedStsTokenException {
        throw new UnsupportedOperationException("multi-version check" + UNSUPPORTED);
    }

    @Override
    public BatchRamAuthResult batchCheckPermissionForToken(MultiVersionBatchRamAuthRequest authRequests,
            String accessKeyId, String securityToken, String requestId) throws RamException, MalformedStsTokenException {
        throw new UnsupportedOperationException("multi-version check" + UNSUPPORTED);
    }

    @Override
    public BatchRamAuthResult batchCheckPermissionForSubUser(BatchRamAuthRequest authRequests, String parentUid,
            String subUserId) throws RamException {
        // Unwraps the batch into its key-to-request map, runs the map batch and wraps the
        // resulting map, so behaviour on failure and ordering are those of the map batch.
        return new BatchRamAuthResult(batchCheckPermissionForSubUser(authRequests.getBatchRamAuthRequest(), parentUid,
                subUserId));
    }

    @Override
    public BatchRamAuthResult batchCheckPermissionForSubUser(BatchRamAuthRequest authRequests, String parentUid,
            String subUserId, String requestId) throws RamException {
        return batchCheckPermissionForSubUser(authRequests, parentUid, subUserId);
    }

    @Override
    public BatchRamAuthResult batchCheckPermissionForToken(BatchRamAuthRequest authRequests, String accessKeyId,
            String securityToken) throws RamException, MalformedStsTokenException {
        // Same unwrap-and-wrap as the sub-user version, over the map token batch.
        return new BatchRamAuthResult(batchCheckPermissionForToken(authRequests.getBatchRamAuthRequest(), accessKeyId,
                securityToken));
    }

    @Override
    public BatchRamAuthResult batchCheckPermissionForToken(BatchRamAuthRequest authRequests, String accessKeyId,
            String securityToken, String requestId) throws RamException, MalformedStsTokenException {
        return batchCheckPermissionForToken(authRequests, accessKeyId, securityToken);
    }

    /**
     * Drops the cached policies; the V1 engine runs no background work.
     */
    @Override
    public void shutdown() throws InterruptedException {
        // Clearing the cache leaves the checker usable: a later check loads each policy from the
        // server again through the loader.
        policyCache.invalidateAll();
    }

    @Override
    public void setEngineConfigId(String engineConfigId) {
        // Engine configuration ids exist only for the V2 engine, so both the setter and the getter
        // throw.
        throw new UnsupportedOperationException("engine configuration" + UNSUPPORTED);
    }

    @Override
    public String getEngineConfigId() {
        throw new UnsupportedOperationException("engine configuration" + UNSUPPORTED);
    }

    @Override
    public SyncMessageCacheStatus getSyncMessageCacheStatus() {
        // Throws for every call, since this engine keeps no sync message cache to report on.
        throw new UnsupportedOperationException("the sync message cache" + UNSUPPORTED);
    }
}
