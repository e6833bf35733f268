/*
 * Decides whether a RAM principal may perform an action on a resource, for four kinds of
 * principal: a sub-user, an STS token holder, a role's trusted entity, or an account checked
 * against control policies. Each check first builds a DecisionContext from the shared
 * SyncMessageCache through a ContextBuilder, adding the policy sources that fit the principal. It
 * then either evaluates the context in checkPermissionInternal or calls the Evaluator directly;
 * the isNeedConditionKey methods only scan the loaded policies. Engine configuration IDs, the
 * default PolicyEngineConfig and the diagnostic-encryption settings sit in atomic references
 * shared by all calls, while the boolean switches are plain fields read on each call. Separate
 * helpers group multi-version batch requests by ID and pick the effective and target version of a
 * control target for a principal.
 */
package com.aliyun.ram;

import com.alibaba.fastjson.JSON;
import com.aliyun.ram.arn.util.ArnUtils;
import com.aliyun.ram.common.RequestIdGenerator;
import com.aliyun.ram.decision.ContextBuilder;
import com.aliyun.ram.decision.DecisionContext;
import com.aliyun.ram.decision.DecisionReport;
import com.aliyun.ram.decision.EngineConfigurationInterpreter;
import com.aliyun.ram.decision.Evaluator;
import com.aliyun.ram.decision.EvaluatorWithCPDisabled;
import com.aliyun.ram.decision.PolicyIdentifier;
import com.aliyun.ram.decision.PrincipalInfo;
import com.aliyun.ram.diagnostic_message.DiagnosticEncryptionKeyHolder;
import com.aliyun.ram.evaluator.DecodedStsTokenWithPolicy;
import com.aliyun.ram.evaluator.IllegalPolicyGrammarException;
import com.aliyun.ram.evaluator.PolicyEngineConfig;
import com.aliyun.ram.evaluator.PolicyEvaluator;
import com.aliyun.ram.evaluator.PreparedPolicyDocument;
import com.aliyun.ram.heartbeat.FeedbackInfo;
import com.aliyun.ram.heartbeat.FeedbackInfoProvider;
import com.aliyun.ram.heartbeat.HeartbeatInfoProviderRegistry;
import com.aliyun.ram.heartbeat.LatencyStatistics;
import com.aliyun.ram.sync_message.ActionDryrunRelation;
import com.aliyun.ram.sync_message.EngineConfiguration;
import com.aliyun.ram.sync_message.PrincipalActionVersion;
import com.aliyun.ram.sync_message.SyncMessageCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.FastDateFormat;

/**
 * Holds no per-request state: every check builds a fresh DecisionContext, so the only state shared
 * between calls is the configuration fields and the latency metrics declared here.
 */
public class CoreRamAuthChecker {

    /**
     * When true, each check fills a DecisionReport and also tells the Evaluator to record matched
     * Allow policies; when false, the result carries an empty report string.
     */
    private boolean decisionReportEnabled = false;
    /**
     * Chooses Evaluator over EvaluatorWithCPDisabled in newEvaluator. When false,
     * checkControlPolicyOnAccount returns UNDETERMINED and isNeedConditionKeyWhenCheckForAccount
     * returns false, and neither reads the cache.
     */
    private boolean controlPolicyEnabled = true;
    /**
     * When true, sub-user checks also load RAM role policies, including resource-group-scoped role
     * policies, keyed by the same parentUid and subuserId as the user policies.
     */
    private boolean checkPermissionForSubUserCompatibleModeEnabled = false;
    /**
     * Shared by reference with accessDeniedDetailUtil, so setDiagnosticEncryptionEnabled takes
     * effect there without rebuilding that helper.
     */
    private final AtomicBoolean diagnosticEncryptionEnabled = new AtomicBoolean(false);

    /**
     * Every ContextBuilder here reads policies, attachments and engine configurations from this
     * cache; it is fixed by the constructor.
     */
    private final SyncMessageCache cache;

    /**
     * Read again on every context build, so a new config set through this reference applies to the
     * next check.
     */
    private final AtomicReference<PolicyEngineConfig> defaultPolicyEngineConfigRef;

    /**
     * Request keys that buildContextForToken writes into the request map, so the token's expiry,
     * player account, session name and access key become keys visible to evaluation.
     */
    private final String ACS_EXPIRE_TIME = "acs:ExpireTime";
    private final String ACS_PLAYER_ACCOUNT_ID = "acs:PlayerAccountId";
    private final String ACS_ROLE_SESSION_NAME = "acs:RoleSessionName";
    private final String ACS_STS_ACCESS_KEY_ID = "acs:STSAccessKeyId";
    /**
     * Internal request key that, when present, replaces the default control target of action plus
     * DefaultMvcTargetSuffix.
     */
    private static final String KEY_MVCTARGET = "__for_internal__:MvcTarget";
    /**
     * Internal request key whose value "true", in any letter case, turns the evaluated effect into
     * ALLOW in checkPermissionInternal.
     */
    private static final String KEY_BYPASSCHECKPERMISSION = "__for_internal__:ByPassCheckPermission";
    private static final String DefaultMvcTargetSuffix = "#DEFAULT";
    /**
     * Renders the token expiry as UTC text with second precision; for example, epoch millisecond 0
     * becomes 1970-01-01T00:00:00Z.
     */
    private static final FastDateFormat RAM_FAST_DATE_FORMAT =
            FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ss'Z'", TimeZone.getTimeZone("UTC"));

    /**
     * Latency counters updated by context building and by evaluation, and handed to
     * accessDeniedDetailUtil to time diagnostic encryption.
     */
    private final CoreCheckerMetrics checkerMetrics = new CoreCheckerMetrics();

    /**
     * Copied into each DecisionReport and shared with accessDeniedDetailUtil.
     * setServiceListForDecisionReport refills it in place so that this sharing is kept.
     */
    private final List<String> serviceListForDecisionReport = new ArrayList<>();

    /**
     * Holds the diagnostic encryption key holder; it is shared with accessDeniedDetailUtil, so a
     * holder set here is seen there.
     */
    private final AtomicReference<DiagnosticEncryptionKeyHolder> diagnosticEncryptionKeyHolder = new AtomicReference<>();

    /**
     * Built once from the list, key holder, flag and latency counter declared above. Java
     * initialises fields in textual order, so those fields already exist when this line runs.
     */
    private final AccessDeniedDetailUtil accessDeniedDetailUtil = new AccessDeniedDetailUtil(serviceListForDecisionReport, diagnosticEncryptionKeyHolder,
                                                                                             diagnosticEncryptionEnabled, checkerMetrics.getDiagnosticEncryptionLatency());

    /**
     * Optional; while it is null, differences found by a beta evaluation are not reported
     * anywhere.
     */
    private RamClientCallback ramClientCallback;

    /**
     * Starts with a fresh default PolicyEngineConfig held in a private reference.
     */
    public CoreRamAuthChecker(SyncMessageCache cache) {
        this.defaultPolicyEngineConfigRef = new AtomicReference<PolicyEngineConfig>(new PolicyEngineConfig());
        this.cache = cache;
    }

    // Version with PolicyEngineConfig
    public CoreRamAuthChecker(SyncMessageCache cache, AtomicReference<PolicyEngineConfig> defaultPolicyEngineConfig) {
        // Keeps the given reference object itself, so the caller and this checker see each other's
        // later set calls.
        this.defaultPolicyEngineConfigRef = defaultPolicyEngineConfig;
        this.cache = cache;
    }

    /**
     * Generates a request ID and delegates; every sub-user overload ends in the five-argument
     * checkPermissionForSubUser.
     */
    public RamAuthResult checkPermissionForSubUser(RamAuthRequest authRequest,
            String parentUid, String subuserId)
            throws RamException {
        String requestId = RequestIdGenerator.next();
        return checkPermissionForSubUser(authRequest, parentUid, subuserId, requestId);
    }

    /**
     * Generates a request ID and delegates; every token overload ends in the five-argument
     * checkPermissionForToken.
     */
    public RamAuthResult checkPermissionForToken(RamAuthRequest authRequest, String accessKeyId,
            DecodedStsToken decodedStsToken) throws RamException, MalformedStsTokenException {
        String requestId = RequestIdGenerator.next();
        return checkPermissionForToken(authRequest, accessKeyId, decodedStsToken, requestId);
    }

    /**
     * Gathers every policy source for a sub-user into one DecisionContext and records the build
     * time in milliseconds. Unlike the token build, it only reads the request map.
     */
    public DecisionContext buildContextForSubUser(Map<String, String> authRequestMap,
                                                  String parentUid, String subuserId, String requestId,
                                                  AuthRequestOptions authRequestOptions)
            throws RamException {
        long startMs = System.currentTimeMillis();

        // Fall back on parentUid when no resource owner is given
        String resourceOwnerId = authRequestMap.get("acs:ResourceOwnerId");
        // The resource owner decides whose control policies load. For example, with no
        // acs:ResourceOwnerId and parentUid 100, the control policies of 100 are used.
        if (resourceOwnerId == null) {
            resourceOwnerId = parentUid;
        }

        // User policies and the policies of the user's groups are always loaded, keyed by
        // parentUid and subuserId.
        ContextBuilder builder = new ContextBuilder()
                .usingCache(cache)
                .withRequestId(requestId)
                .withRamUserPrincipalArnRequestKey()
                .withRamUserPolicies(parentUid, subuserId) // ram-user
                .withRamUserGroupsPolicies(parentUid, subuserId); // ram-group

        // begin engine configurations
        String engineConfigId = this.engineConfigIdRef.get();
        // Add PolicyEngineConfig
        builder.withDefaultPolicyEngineConfig(defaultPolicyEngineConfigRef.get());
        // The engine configuration is added only after an ID has been set through
        // setEngineConfigId; an empty ID skips it.
        if (StringUtils.isNotEmpty(engineConfigId)) {
            builder.withEngineConfiguration(engineConfigId);
        } // endif if engineId

        // The backup ID is the engine ID set before the current one; it is consulted later only
        // when the context has no configuration for the current ID.
        String backupEngineConfigId = this.backupEngineConfigIdRef.get();
        if (StringUtils.isNotEmpty(backupEngineConfigId)) {
            builder.withBackupEngineConfiguration(backupEngineConfigId);
        } // endif if backupEngineId

        // Compatibility mode treats the sub-user ID as a role principal as well and adds role
        // policies under the same IDs.
        if (checkPermissionForSubUserCompatibleModeEnabled) {
            builder.withRamRolePolicies(parentUid, subuserId);
        }

        //Append resource group related policy to RamUser/RamRole.
        String resourceGroupId = authRequestMap.get("acs:ResourceGroupId");
        // Resource-group-scoped attachments are looked up by group ID and subuserId only, not by
        // parentUid; a missing or empty acs:ResourceGroupId skips all of them.
        if(resourceGroupId != null && !resourceGroupId.isEmpty()){
            builder.withRamUserForRgScopePolicies(resourceGroupId, subuserId);
            builder.withRamUserGroupsForRgScopePolicies(resourceGroupId, subuserId);
            if (checkPermissionForSubUserCompatibleModeEnabled) {
                builder.withRamRoleForRgScopePolicies(resourceGroupId, subuserId);
            }
        }

        // Control policies are loaded for the resource owner only when the per-request options
        // enable them, independent of controlPolicyEnabled.
        if (authRequestOptions.getEnableControlPolicy()) {
            builder.withControlPolicies(resourceOwnerId);
        }

        DecisionContext context = builder.build();
        // Covers only context building and is measured in milliseconds, unlike evaluation, which
        // is timed in nanoseconds.
        long latency = System.currentTimeMillis() - startMs;
        getCheckerMetrics().getContextBuilderLatency().update(latency);

        return context;
    }

    // Set backup/shouldBeta/options appropriately
    private void getAuthOptionsFromEngineConfigurationIfPossible(Map<String, String> authRequestMap,
                                                                 String principalOwnerId,
                                                                 DecisionContext context) throws RamException {
        // With no engine ID, the context is reset to an empty ID and no beta run, so
        // makeBetaEvaluator returns at once.
        if (StringUtils.isEmpty(context.getEngineConfigurationId())) {
            context.setEngineConfigurationId(""); // clear
            context.setShouldBeta(false);
            return; // Nothing to do
        }
        // try to get engine configuration with the ID
        EngineConfiguration engineConfiguration = context.getEngineConfiguration();
        // The current configuration is absent. Without a backup ID, beta is turned off quietly;
        // with one, the backup configuration is tried instead.
        if (engineConfiguration == null) {
            if (StringUtils.isEmpty(context.getBackupEngineConfigurationId())) {
                context.setEngineConfigurationId(""); // clear
                context.setShouldBeta(false);
                return; // Nothing to do
            }
            engineConfiguration = context.getBackupEngineConfiguration();
            // Both the current and the backup configuration are missing, and the check fails with
            // a RamException rather than going on.
            if (engineConfiguration == null) {
                throw new RamException("The specified engine configurations are not exist (engineConfiguration is null), engine id option is " + context.getEngineConfigurationId());
            }
        } // endif if engineConfiguration
        EngineConfigurationInterpreter interpreter = engineConfiguration.getInterpreter();
        // A configuration without an interpreter cannot choose options, so the check fails here as
        // well.
        if (interpreter == null) {
            throw new RamException("The specified engine configurations are not valid (EngineConfigurationInterpreter is null), " +
                    "engine id option is " + context.getEngineConfigurationId());
        } // endif if interpreter

        // parse out owner, action, resource, service code
        String resource = authRequestMap.get("Resource");
        String action = authRequestMap.get("Action");
        // The interpreter matches on principal owner, action, resource and the service code parsed
        // from the resource ARN; a resource that is not a five-part ARN gives an empty service
        // code.
        EngineConfigurationInterpreter.KeyTuple keyTuple = new EngineConfigurationInterpreter.KeyTuple(
                principalOwnerId, action, resource, parseRamCodeFromARN(resource));

        // pick options
        boolean shouldBeta = interpreter.getAuthOptionsFor(keyTuple, context.getPolicyEngineConfig(),
                context.getBetaPolicyEngineConfig());

        // store the settings into context
        context.setShouldBeta(shouldBeta);
    }

    /**
     * Returns the ARN segment at the service-name position, or "" when the resource is empty or
     * splits on ':' into other than five parts. For example, "acs:ecs:r:1:x" has five parts,
     * "acs:ecs:r:1:a:b" has six, and "acs:ecs:r:1:" has four, because split drops trailing empty
     * strings.
     */
    private static String parseRamCodeFromARN(String resource) {
        if (StringUtils.isEmpty(resource)) {
            return "";
        }
        String splits[] = resource.split(":");
        if (splits.length != 5) {
            return ""; // Couldn't find service name
        }
        return splits[ArnUtils.ArnSplitBias.SERVICE_NAME.getBias()];
    }

    /*
     *  Request Context for Tokens
     */

    public DecisionContext buildContextForToken(Map<String, String> authRequestMap,
            String accessKeyId, String requestId, DecodedStsToken decodedStsToken,
            AuthRequestOptions authRequestOptions)
            throws RamException {
        // Unlike the sub-user build, this writes four token-derived keys into the caller's request
        // map, so the same map later given to evaluation carries them.
        long startMs = System.currentTimeMillis();
        // The token's account UID is the owner whose role or user policies load, and the grantor
        // ID is the principal whose attachments are looked up.
        String accountId = Long.toString(decodedStsToken.getAccountUid());
        String principalId = Long.toString(decodedStsToken.getGrantorId());
        String resourceGroupId = authRequestMap.get("acs:ResourceGroupId");

        // prepare authRequestMap
        long ExpireDate = decodedStsToken.getExpireDate();
        // FastDateFormat treats the long as epoch milliseconds and renders it in UTC before it is
        // stored.
        String utcTime = RAM_FAST_DATE_FORMAT.format(ExpireDate);
        authRequestMap.put(ACS_EXPIRE_TIME, utcTime);
        authRequestMap.put(ACS_PLAYER_ACCOUNT_ID, Long.toString(decodedStsToken.getPlayerUid()));
        authRequestMap.put(ACS_ROLE_SESSION_NAME, decodedStsToken.getGrantee());
        authRequestMap.put(ACS_STS_ACCESS_KEY_ID, accessKeyId);

        // The four keys are already in the map when this check runs, so a token with no role name
        // still leaves them in the caller's map.
        if (decodedStsToken.getRoleName() == null) {
            throw new RamException("roleName of decoded sts token is null");
        }
        String resourceOwnerId = authRequestMap.get("acs:ResourceOwnerId");
        // Control policies default to the token's own account when the request names no resource
        // owner.
        if (resourceOwnerId == null) {
            resourceOwnerId = accountId;
        }

        ContextBuilder builder;
        // Assumed-role tokens load role policies, while federated and impersonated tokens are
        // handled as RAM users of the token account; any other type aborts the build.
        switch (decodedStsToken.getTokenType()) {
        case AssumedRoleUser:
            // The role is looked up by account and role name, while its policy attachments are
            // keyed by account and grantor ID.
            builder = new ContextBuilder()
                    .usingCache(cache)
                    .withRequestId(requestId)
                    .withRamRoleIsServiceLinkedRole(accountId, decodedStsToken.getRoleName()) // ram-role
                    .withRamRolePrincipalArnRequestKey(accountId, decodedStsToken.getRoleName())
                    .withRamRolePolicies(accountId, principalId);

            // Only role-scoped resource-group policies apply here, keyed by group ID and grantor
            // ID.
            if(resourceGroupId != null && !resourceGroupId.isEmpty()){
                builder.withRamRoleForRgScopePolicies(resourceGroupId, principalId);
            }
            break;

        case FederatedUser:
        case ImpersonatedUser:

            // Same user and group sources as a sub-user check, with the token account as parent
            // and the grantor as user.
            builder = new ContextBuilder()
                    .usingCache(cache)
                    .withRequestId(requestId)
                    .withRamUserPrincipalArnRequestKey()
                    .withRamUserPolicies(accountId, principalId) // ram-user
                    .withRamUserGroupsPolicies(accountId, principalId);

            if(resourceGroupId != null && !resourceGroupId.isEmpty()){
                builder.withRamUserForRgScopePolicies(resourceGroupId, principalId);
                builder.withRamUserGroupsForRgScopePolicies(resourceGroupId, principalId);
            }

            break;

        default:
            throw new RamException("invalid token type: " + decodedStsToken.getTokenType());
        }

        // The default config, engine IDs and control policies are added after the switch, so both
        // token branches share them.
        builder.withDefaultPolicyEngineConfig(defaultPolicyEngineConfigRef.get());

        // begin engine configurations
        String engineConfigId = this.engineConfigIdRef.get();

        if (StringUtils.isNotEmpty(engineConfigId)) {
            builder.withEngineConfiguration(engineConfigId);
        } // endif if engineId
        String backupEngineConfigId = this.backupEngineConfigIdRef.get();
        if (StringUtils.isNotEmpty(backupEngineConfigId)) {
            builder.withBackupEngineConfiguration(backupEngineConfigId);
        } // endif if backupEngineId

        // As in the sub-user path, control policies depend on the per-request options, not on
        // controlPolicyEnabled.
        if (authRequestOptions.getEnableControlPolicy()) {
            builder.withControlPolicies(resourceOwnerId);
        }

        DecisionContext context = builder.build();
        // The token policy is attached after build() by a direct put into the document map, so a
        // synced policy stored under the same key would be replaced.
        String pseudoPolicyKey = "SessionPolicy:1"; // can't conflict with source IDs
        PreparedPolicyDocument preparedPolicyDocument = getTokenPolicy(decodedStsToken);
        // Registers an identifier for the session policy next to the synced ones, so evaluation
        // and reports can find the document by its key.
        context.addPolicyIdentifier("TokenPolicy", "", new PolicyIdentifier("1", "Session", "session-policy", "", pseudoPolicyKey));
        context.getPreparedPolicyDocuments().put(pseudoPolicyKey, preparedPolicyDocument);

        long latency = System.currentTimeMillis() - startMs;
        getCheckerMetrics().getContextBuilderLatency().update(latency);
        return context;
    }

    /**
     * Reuses an already prepared document when the token carries one, skipping a parse. Otherwise
     * it prepares the token's raw policy text on every call.
     */
    private PreparedPolicyDocument getTokenPolicy(DecodedStsToken decodedStsToken)
            throws IllegalPolicyGrammarException {
        PreparedPolicyDocument preparedPolicyDocument;
        if (decodedStsToken instanceof DecodedStsTokenWithPolicy
                && ((DecodedStsTokenWithPolicy) decodedStsToken).getPolicyDocument() != null) {
            preparedPolicyDocument = ((DecodedStsTokenWithPolicy) decodedStsToken).getPolicyDocument();
        } else {
            preparedPolicyDocument = PreparedPolicyDocument.prepare(decodedStsToken.getPolicy());
        }
        return preparedPolicyDocument;
    }

    /*
     *  Main Evaluation
     */
    RamAuthResult checkPermissionInternal(Map<String, String> authRequest,
            PrincipalInfo principalInfo, DecisionContext context) throws RamException {
        // Shared by the sub-user, token and account checks. It fills an optional report, evaluates
        // with the context's config, runs an optional beta comparison, applies the bypass key and
        // builds the result with its access-denied detail.
        DecisionReport report = null;
        // Request, amendments, sync messages, policy sets and flags are captured before
        // evaluation; matched policies are added only after it.
        if (decisionReportEnabled) {
            report = new DecisionReport();
            report.setEngineVersion(Version.getSdkRelease());
            report.setPrincipalInfo(principalInfo);
            report.setServiceList(serviceListForDecisionReport);
            report.getAuthRequest().putAll(authRequest);
            report.getAuthRequestAmending().putAll(context.getAuthRequestAmending());
            report.addAllSyncMessages(context.getRelevantSyncMessages());
            report.getPolicySets().addAll(context.getAllAttachedPolicySets());
            report.getEvaluationFlags().addAll(context.getEvaluationFlagsAsText());
        }

        // Recording matched Allow policies only pays off when a report will be produced, so it
        // follows the same flag.
        boolean enableRecordMatchedAllowPolicy = decisionReportEnabled;

        // Get config, fall back on default
        PolicyEngineConfig policyEngineConfig = context.getPolicyEngineConfig();
        // Uses the config the context holds, which the engine-configuration step may have replaced
        // for this request.
        Evaluator evaluator = newEvaluator(authRequest, context, enableRecordMatchedAllowPolicy, policyEngineConfig);

        // Timed in nanoseconds; the beta run that follows is not included in this figure.
        long startNanoseconds = System.nanoTime();
        PolicyEvaluator.Effect effect = evaluator.evaluate();
        long latency = System.nanoTime() - startNanoseconds;
        getCheckerMetrics().getEvaluateLatency().update(latency);

        // The beta run only reports differences through the callback and never changes the effect
        // returned here.
        makeBetaEvaluator(authRequest, principalInfo, context, enableRecordMatchedAllowPolicy, effect);

        String reportString = "";
        if (decisionReportEnabled) {
            report.setMatchedPolicies(evaluator.getMatchedPolicyInfo());
            reportString = report.toString();
        }

        // Applied after evaluation, metrics and the beta comparison, so those still run on the
        // real decision. For example, "TRUE" or "True" bypasses the decision, while "yes" does
        // not.
        if (authRequest.containsKey(KEY_BYPASSCHECKPERMISSION) && authRequest.get(KEY_BYPASSCHECKPERMISSION).toLowerCase().equals("true")) {
            effect = PolicyEvaluator.Effect.ALLOW;
        }

        // Built from the final effect, so a bypassed request gets the detail for ALLOW.
        AccessDeniedDetailResult accessDeniedDetailResult = accessDeniedDetailUtil.createAccessDeniedDetailForCheckPermission(authRequest, principalInfo, evaluator.getMatchedPolicyInfo(), effect);
        RamAuthResult ramAuthResult= new RamAuthResult(effect, reportString, accessDeniedDetailResult.getAccessDeniedDetail(), accessDeniedDetailResult.getAccessDeniedDetailStr());

        return ramAuthResult;
    }

    /**
     * Runs a second evaluation with the beta config when the context asks for one and reports a
     * mismatch through ramClientCallback. A null shouldBeta counts as false.
     */
    private void makeBetaEvaluator(Map<String, String> authRequest, PrincipalInfo principalInfo, DecisionContext context, boolean enableRecordMatchedAllowPolicy, PolicyEvaluator.Effect effect) throws RamException {
        if (!Boolean.TRUE.equals(context.getShouldBeta())) {
            return;
        }
        // Evaluate whether there is a break change with the beta PolicyEngineConfig
        PolicyEngineConfig betaEngineConfig = context.getBetaPolicyEngineConfig();
        // Same request and context; only the PolicyEngineConfig differs, so any change in effect
        // comes from the config.
        Evaluator backupEvaluator = newEvaluator(authRequest, context, enableRecordMatchedAllowPolicy, betaEngineConfig);

        // Record the differences
        PolicyEvaluator.Effect backupEffect = backupEvaluator.evaluate();

        // Only a differing effect is logged, and only when a callback is set. For example, ALLOW
        // against EXPLICIT_DENY produces one event.
        if (!effect.equals(backupEffect) && this.ramClientCallback != null) {
            EngineConfigurationBetaBreakChangeEvent event = new EngineConfigurationBetaBreakChangeEvent();
            event.setAuthResource(authRequest.get("Resource"));
            event.setCpResult(RamAuthResponse.fromEffect(effect).getCheckPermissionMessage());
            event.setCpResultBeta(RamAuthResponse.fromEffect(backupEffect).getCheckPermissionMessage());
            event.setAuthAction(authRequest.get("Action"));
            event.setRequestId(context.getRequestId());
            event.setEngineConfigId(context.getEngineConfigurationId());
            // ID is set for batch requests, where convertAuthRequestMapToRequestList stores each
            // entry's map key under it.
            event.setBatchAuthId(authRequest.get("ID"));
            event.setPrincipalOwnerId(principalInfo.getPrincipalOwnerId());
            event.setPrincipalId(principalInfo.getPrincipalId());
            event.setPrincipalType(principalInfo.getPrincipalType());
            // The full request map is serialised with fastjson so the event can be replayed or
            // inspected.
            event.setAuthRequestJson(JSON.toJSONString(authRequest));
            this.ramClientCallback.onBreakChange(event.toLogString());
        } // endif if effect change
    }

    /**
     * The evaluator class depends on controlPolicyEnabled at the moment of each call, so a check
     * and its beta run always use the same class.
     */
    private Evaluator newEvaluator(Map<String, String> authRequest, DecisionContext decisionContext,
            boolean enableRecordMatchedAllowPolicy, PolicyEngineConfig policyEngineConfig) {
        Evaluator evaluator;
        if (controlPolicyEnabled) {
            evaluator = new Evaluator(authRequest, decisionContext, policyEngineConfig,
                    enableRecordMatchedAllowPolicy);
        } else {
            evaluator = new EvaluatorWithCPDisabled(authRequest, decisionContext, policyEngineConfig,
                    enableRecordMatchedAllowPolicy);
        }
        return evaluator;
    }

    /**
     * Tags each request with its map key under ID and returns the same request objects in the
     * map's iteration order.
     */
    private List<RamAuthRequest> convertAuthRequestMapToRequestList(Map<String, RamAuthRequest> authRequests) {
        List<RamAuthRequest> authRequestList = new ArrayList<>();
        for (Map.Entry<String, RamAuthRequest> entry : authRequests.entrySet()) {
            RamAuthRequest authRequest = entry.getValue();
            authRequest.putOtherCondition("ID", entry.getKey());
            authRequestList.add(authRequest);
        }
        return authRequestList;
    }

    /**
     * Applies the ID tagging per version. parseMultiVersionBatchRamAuthRequest later requires
     * equal IDs at equal indexes in every version.
     */
    private Map<String, List<RamAuthRequest>>  convertMultiVersionAuthRequestMapToMultiVersionRequestList(
        Map<String, Map<String, RamAuthRequest>> ramAuthRequestMap
    ) {
        Map<String, List<RamAuthRequest>> ramAuthRequest = new HashMap<>();
        for (Map.Entry<String, Map<String, RamAuthRequest>> entry : ramAuthRequestMap.entrySet()) {
            ramAuthRequest.put(entry.getKey(), convertAuthRequestMapToRequestList(entry.getValue()));
        }
        return ramAuthRequest;
    }

    /**
     * The target comes from whichever version the map yields first. For example, action
     * ecs:Describe with no MvcTarget key gives ecs:Describe#DEFAULT.
     */
    private String getMvcTargetFromMultiVersionRamAuthRequest(MultiVersionRamAuthRequest multiVersionRamAuthRequest) throws RamException {
        Map<String, RamAuthRequest> multiVersionRamAuthRequestMap = multiVersionRamAuthRequest.getMultiVersionRamAuthRequest();
        if (multiVersionRamAuthRequestMap.isEmpty()) {
            throw new RamException("MultiVersionRamAuthRequest has no version.");
        }

        Map.Entry<String, RamAuthRequest> entry = multiVersionRamAuthRequestMap.entrySet().iterator().next();
        RamAuthRequest firstRamAuthRequest = entry.getValue();
        String action = firstRamAuthRequest.getAction();
        if (action == null) {
            throw new RamException("AuthAction is required.");
        }

        String mvcTarget = action + DefaultMvcTargetSuffix;
        if (firstRamAuthRequest.getAuthRequestMap().containsKey(KEY_MVCTARGET)) {
            mvcTarget = firstRamAuthRequest.getAuthRequestMap().get(KEY_MVCTARGET);
        }

        return mvcTarget;
    }

    /**
     * Works out which version of the control target is in effect for the principal, which version
     * it should move to, and whether migration is planned. It checks that the request carries
     * those versions.
     */
    public MultiVersionAuthRequestControlInfo parseMultiVersionRamAuthRequest(
        String principalId, MultiVersionRamAuthRequest multiVersionRamAuthRequest, String requestId
    ) throws RamException {
        String mvcTarget = getMvcTargetFromMultiVersionRamAuthRequest(multiVersionRamAuthRequest);
        // prepare context
        ContextBuilder builder = new ContextBuilder()
                .usingCache(cache)
                .withRequestId(requestId)
                .withActionDryrunRelations(mvcTarget)
                .withDefaultPolicyEngineConfig(defaultPolicyEngineConfigRef.get())
                .withPrincipalActionVersion(principalId, mvcTarget);
        DecisionContext context = builder.build();

        // get effectiveVersion and targetVersion
        PrincipalActionVersion principalActionVersion = context.getPrincipalActionVersion();
        ActionDryrunRelation actionDryrunRelationEffective = context.getEffectiveActionDryrunRelation();
        ActionDryrunRelation actionDryrunRelationTarget = context.getTargetActionDryrunRelation();
        String effectiveVersion;
        String targetVersion;
        boolean planToMigrate;

        // When no effective relation is synced for this target, version 1 is taken as effective
        // and 2 as target, with migration planned.
        if (actionDryrunRelationEffective == null) {
            effectiveVersion = "1";
            targetVersion = "2";
            planToMigrate = true;
        } else if (principalActionVersion != null) {
            effectiveVersion = principalActionVersion.getVersion();
            if (actionDryrunRelationTarget != null) {
                targetVersion = actionDryrunRelationTarget.getVersion();
            } else {
                targetVersion = actionDryrunRelationEffective.getVersion();
            }
            planToMigrate = principalActionVersion.getPlanToMigrate();
        } else {
            // Without a per-principal record, migration is planned only when a separate target
            // relation exists; otherwise target equals effective.
            effectiveVersion = actionDryrunRelationEffective.getVersion();
            if (actionDryrunRelationTarget != null) {
                targetVersion = actionDryrunRelationTarget.getVersion();
                planToMigrate = true;
            } else {
                targetVersion = actionDryrunRelationEffective.getVersion();
                planToMigrate = false;
            }
        }

        // parse version control info from multiVersionRamAuthRequest
        Map<String, RamAuthRequest> multiVersionRamAuthRequestMap = multiVersionRamAuthRequest.getMultiVersionRamAuthRequest();
        // The request must include the effective version; without it, the check fails.
        if (!multiVersionRamAuthRequestMap.containsKey(effectiveVersion)) {
            throw new RamException("EffectiveVersion is required in MultiVersionAuthRequest, "
                    + "EffectiveVersion is: " + effectiveVersion);
        }
        // A missing target version is not an error. The result records AuthRequestNoTargetVersion
        // as the target and no migration.
        if (!multiVersionRamAuthRequestMap.containsKey(targetVersion)) {
            MultiVersionAuthRequestControlInfo multiVersionAuthRequestControlInfo =
                    new MultiVersionAuthRequestControlInfo(mvcTarget, principalId, effectiveVersion,
                            "AuthRequestNoTargetVersion", false);
            return multiVersionAuthRequestControlInfo;
        }
        MultiVersionAuthRequestControlInfo multiVersionAuthRequestControlInfo =
                new MultiVersionAuthRequestControlInfo(mvcTarget, principalId, effectiveVersion, targetVersion, planToMigrate);
        return multiVersionAuthRequestControlInfo;
    }

    /**
     * Turns per-version lists into one MultiVersionRamAuthRequest per index, pairing the i-th
     * entry of every version. For example, versions 1 and 2 with IDs [a,b] and [a,b] give two
     * items, while [a,b] and [b,a] throw at index 1.
     */
    public List<MultiVersionRamAuthRequest> parseMultiVersionBatchRamAuthRequest(
        Map<String ,List<RamAuthRequest>> multiVersionRamAuthRequestList
    ) throws RamException {
        // An empty map has no base version to compare against, so it is rejected.
        if (multiVersionRamAuthRequestList.isEmpty()) {
            throw new RamException("MultiVersionRamAuthRequestList has no version.");
        }
        // Deal with base version & size
        Map.Entry<String, List<RamAuthRequest>> entryFirst = multiVersionRamAuthRequestList.entrySet().iterator().next();
        String firstVersion = entryFirst.getKey();
        List<RamAuthRequest> firstRamAuthRequestList = entryFirst.getValue();
        int listSize = firstRamAuthRequestList.size();
        for (Map.Entry<String, List<RamAuthRequest>> entry : multiVersionRamAuthRequestList.entrySet()) {
            if (entry.getValue().size() != listSize) {
                throw new RamException("The list length of version " + entry.getKey() + "(size: " + entry.getValue().size()+")"
                        + " in multiVersionRamAuthRequestList do not equal to the base version "
                        + firstVersion + "(size: " + firstRamAuthRequestList.size() + ")");
            }
        }
        // Get MultiVersionRamAuthRequest and deal with ID
        ArrayList<MultiVersionRamAuthRequest> resultList = new ArrayList<>(listSize);
        for (int i = 0; i < firstRamAuthRequestList.size(); ++i) {
            MultiVersionRamAuthRequest multiVersionRamAuthRequest = new MultiVersionRamAuthRequest();
            // Every entry must carry an ID; indexes in the messages are 1-based.
            String idBase = firstRamAuthRequestList.get(i).getAuthRequestMap().get("ID");
            if (idBase == null) {
                throw new RamException("Invalid authRequestList input, "
                        + "can't find id from index " + (i + 1) + " of version " + firstVersion);
            }
            for (Map.Entry<String, List<RamAuthRequest>> entry : multiVersionRamAuthRequestList.entrySet()) {
                String id = entry.getValue().get(i).getAuthRequestMap().get("ID");
                if (id == null) {
                    throw new RamException("Invalid authRequestList input, "
                            + "can't find id from index " + (i + 1) + " of version " + entry.getKey());
                }
                if (!id.equals(idBase)) {
                    throw new RamException("The id " + id + " of version " + entry.getKey() + " not match the id "
                            + idBase + " of base version " + firstVersion + " from index " + (i + 1));
                }
                // The base version is checked against itself as well, so it is added in the same
                // loop as the others.
                multiVersionRamAuthRequest.add(entry.getKey(),entry.getValue().get(i));
            }
            resultList.add(multiVersionRamAuthRequest);
        }
        return resultList;
    }

    /**
     * Unwraps each version's RamAuthRequestList and applies the same pairing rules; IDs must
     * already be present in the requests.
     */
    public List<MultiVersionRamAuthRequest> convertToListOfMultiVersionRamAuthRequestList(
        MultiVersionRamAuthRequestList multiVersionRamAuthRequestList
    ) throws RamException {
        Map<String, RamAuthRequestList> multiVersionRamAuthRequestMap = multiVersionRamAuthRequestList.getMultiVersionRamAuthRequestList();
        Map<String ,List<RamAuthRequest>> multiVersionRamAuthRequest = new HashMap<>();
        for (Map.Entry<String, RamAuthRequestList> entry : multiVersionRamAuthRequestMap.entrySet()) {
            multiVersionRamAuthRequest.put(entry.getKey(), entry.getValue().getRamAuthRequestList());
        }
        return parseMultiVersionBatchRamAuthRequest(multiVersionRamAuthRequest);
    }

    /**
     * Here the IDs come from the inner map keys, which are written into the requests before
     * pairing.
     */
    public List<MultiVersionRamAuthRequest> convertToListOfMultiVersionBatchRamAuthRequest(
        MultiVersionBatchRamAuthRequest multiVersionBatchRamAuthRequest
    ) throws RamException {
        Map<String ,List<RamAuthRequest>> multiVersionRamAuthRequestList
                = convertMultiVersionAuthRequestMapToMultiVersionRequestList(multiVersionBatchRamAuthRequest.getMultiVersionBatchRamAuthRequest());
        return parseMultiVersionBatchRamAuthRequest(multiVersionRamAuthRequestList);
    }

    /**
     * Read on every evaluator creation and by the account-level checks, so it affects the next
     * call.
     */
    public void setControlPolicyEnabled(boolean controlPolicyEnabled) {
        this.controlPolicyEnabled = controlPolicyEnabled;
    }

    /**
     * Replaces the config inside the shared reference, so a reference given to the constructor
     * sees the change too.
     */
    public void setPolicyEngineConfig(PolicyEngineConfig policyEngineConfig) {
        this.defaultPolicyEngineConfigRef.set(policyEngineConfig);
    }

    /**
     * Refills the existing list instead of replacing it, because the list object is shared with
     * accessDeniedDetailUtil; a null argument empties it.
     */
    public void setServiceListForDecisionReport(List<String> serviceListForDecisionReport) {
        this.serviceListForDecisionReport.clear();
        if (serviceListForDecisionReport != null) {
            this.serviceListForDecisionReport.addAll(serviceListForDecisionReport);
        }
    }

    /**
     * Returns the live shared list, so changes made by the caller reach reports and details.
     */
    public List<String> getServiceListForDecisionReport() {
        return serviceListForDecisionReport;
    }

    public void setDecisionReportEnabled(boolean decisionReportEnabled) {
        this.decisionReportEnabled = decisionReportEnabled;
    }

    /**
     * Affects which role policies the next sub-user context build loads.
     */
    public void setCheckPermissionForSubUserCompatibleModeEnabled(boolean compatibleModeEnabled) {
        this.checkPermissionForSubUserCompatibleModeEnabled = compatibleModeEnabled;
    }

    public RamClientCallback getRamClientCallback() {
        return ramClientCallback;
    }

    /**
     * Setting null turns off beta break-change reporting.
     */
    public void setRamClientCallback(RamClientCallback ramClientCallback) {
        this.ramClientCallback = ramClientCallback;
    }

    public RamAuthResult checkPermissionForSubUser(RamAuthRequest authRequest,
                                                   String parentUid, String subuserId,
                                                   String requestId) throws RamException {
        return checkPermissionForSubUser(authRequest, parentUid, subuserId, requestId, AuthRequestOptions.DEFAULT_OPTIONS);
    }

    public RamAuthResult checkPermissionForSubUser(RamAuthRequest authRequest,
                                                   String parentUid, String subuserId,
                                                   AuthRequestOptions authRequestOptions) throws RamException {
        String requestId = RequestIdGenerator.next();
        return checkPermissionForSubUser(authRequest, parentUid, subuserId, requestId, authRequestOptions);
    }

    public RamAuthResult checkPermissionForToken(RamAuthRequest authRequest, String accessKeyId,
                                                 DecodedStsToken decodedStsToken, String requestId) throws RamException, MalformedStsTokenException {
        return checkPermissionForToken(authRequest, accessKeyId, decodedStsToken, requestId, AuthRequestOptions.DEFAULT_OPTIONS);
    }

    public RamAuthResult checkPermissionForToken(RamAuthRequest authRequest, String accessKeyId,
                                                 DecodedStsToken decodedStsToken, AuthRequestOptions authRequestOptions) throws RamException, MalformedStsTokenException {
        String requestId = RequestIdGenerator.next();
        return checkPermissionForToken(authRequest, accessKeyId, decodedStsToken, requestId, authRequestOptions);
    }

    /*
     * Trusted Entity
     */

    public RamAuthResult checkTrustedEntity(RamAuthRequest authRequest,
                                            String parentUid, String roleName, final String requestId) throws RamException {
        // Uses asMapByPassCheck instead of asMap and loads only the role's trust policy.
        // Evaluation goes through evaluateRoleTrustedPolicy and skips the beta run, the bypass key
        // and evaluation timing.
        Map<String, String> authMap = authRequest.asMapByPassCheck();

        ContextBuilder builder = new ContextBuilder()
                .usingCache(cache)
                .withRequestId(requestId)
                .withDefaultPolicyEngineConfig(defaultPolicyEngineConfigRef.get())
                .WithRamRoleTrustedPolicy(parentUid, roleName);

        DecisionContext context = builder.build();

        DecisionReport report = null;
        // The report here carries no principal info, amendments or evaluation flags, unlike
        // checkPermissionInternal.
        boolean enableRecordMatchedAllowPolicy = this.decisionReportEnabled;
        if (this.decisionReportEnabled) {
            report = new DecisionReport();
            report.setEngineVersion(Version.getSdkRelease());
            report.getAuthRequest().putAll(authMap);
            report.addAllSyncMessages(context.getRelevantSyncMessages());
            report.setServiceList(serviceListForDecisionReport);
            report.getPolicySets().addAll(context.getAllAttachedPolicySets());
        }

        PolicyEngineConfig policyEngineConfig = context.getPolicyEngineConfig();
        Evaluator evaluator = newEvaluator(authMap, context, enableRecordMatchedAllowPolicy, policyEngineConfig);

        PolicyEvaluator.Effect effect = evaluator.evaluateRoleTrustedPolicy();

        String reportString = "";
        if (this.decisionReportEnabled) {
            report.setMatchedPolicies(evaluator.getMatchedPolicyInfo());
            reportString = report.toString();
        }

        AccessDeniedDetailResult accessDeniedDetailResult = accessDeniedDetailUtil.createAccessDeniedDetailForCheckTrustedEntity(authMap, evaluator.getMatchedPolicyInfo(), effect);

        return new RamAuthResult(effect, reportString, accessDeniedDetailResult.getAccessDeniedDetail(), accessDeniedDetailResult.getAccessDeniedDetailStr());
    }

    /*
     *  Control Policy
     */

    public RamAuthResult checkControlPolicyOnAccount(RamAuthRequest authRequest, final String requestId)
            throws RamException {
        // With control policies off, the account check returns UNDETERMINED with an empty report,
        // without reading the cache.
        if (!controlPolicyEnabled) {
            return new RamAuthResult(PolicyEvaluator.Effect.UNDETERMINED, "");
        }

        Map<String, String> authRequestMap = authRequest.asMap();
        String resourceOwnerId = authRequestMap.get("acs:ResourceOwnerId");
        // Here the owner is mandatory, unlike the sub-user and token paths, which fall back on the
        // caller's account.
        if (resourceOwnerId == null) {
            String errorMsg = "ResourceOwnerId not found. Please add \"acs:ResourceOwnerId\" in authRequest";
            throw new RamException(errorMsg);
        }

        ContextBuilder builder = new ContextBuilder()
                .usingCache(cache)
                .withRequestId(requestId)
                .withDefaultPolicyEngineConfig(defaultPolicyEngineConfigRef.get())
                .withControlPolicies(resourceOwnerId);

        DecisionContext context = builder.build();

        // No principal is involved, so empty principal info is passed, and the
        // engine-configuration step is not run for this context.
        RamAuthResult ramAuthResult = checkPermissionInternal(authRequestMap, new PrincipalInfo("", "", ""), context);

        // Only an explicit deny is reported; anything else is undetermined
        if (!ramAuthResult.getEffect().equals(PolicyEvaluator.Effect.EXPLICIT_DENY)) {
            // The report is kept when any other effect is mapped to UNDETERMINED, but the
            // access-denied detail is not passed on.
            return new RamAuthResult(PolicyEvaluator.Effect.UNDETERMINED, ramAuthResult.getDecisionReport());
        }
        return ramAuthResult;
    }

    /*
     * Need condition key when check
     */
    public boolean isNeedConditionKeyWhenCheckForSubUser(
            RamAuthRequest authRequest, String parentUid,
            String subuserId, final String conditionKey,
            AuthRequestOptions authRequestOptions, String requestId)
            throws RamException {
        // Builds the same context as a real sub-user check but evaluates nothing; it only scans
        // the loaded policies for the key.
        DecisionContext context =  buildContextForSubUser(authRequest.asMap(), parentUid, subuserId, requestId, authRequestOptions);
        return isPreparedPolicyHasConditionKey(context.getPreparedPolicyDocuments(), conditionKey);
    }

    public boolean isNeedConditionKeyWhenCheckForToken(RamAuthRequest authRequest,
                                                       String accessKeyId, DecodedStsToken decodedStsToken,
                                                       String conditionKey, AuthRequestOptions authRequestOptions,
                                                       String requestId)
            throws RamException {
        // buildContextForToken also writes the four token keys into this map.
        Map<String, String> authRequestMap = authRequest.asMap();
        DecisionContext context =  buildContextForToken(authRequestMap, accessKeyId, requestId, decodedStsToken, authRequestOptions);
        return isPreparedPolicyHasConditionKey(context.getPreparedPolicyDocuments(), conditionKey);
    }

    public boolean isNeedConditionKeyWhenCheckForAccount(RamAuthRequest authRequest, final String conditionKey, final String requestId)
            throws RamException {
        // No control policies are considered, so no key can be needed.
        if (!controlPolicyEnabled) {
            return false;
        }

        Map<String, String> authRequestMap = authRequest.asMap();
        String resourceOwnerId = authRequestMap.get("acs:ResourceOwnerId");
        // An empty owner is rejected here, while checkControlPolicyOnAccount rejects only a
        // missing one.
        if (resourceOwnerId == null || resourceOwnerId.isEmpty()) {
            String errorMsg = "ResourceOwnerId not found. Please add \"acs:ResourceOwnerId\" in authRequest";
            throw new RamException(errorMsg);
        }
        ContextBuilder builder = new ContextBuilder()
                .usingCache(cache)
                .withRequestId(requestId)
                .withControlPolicies(resourceOwnerId)
                .withDefaultPolicyEngineConfig(defaultPolicyEngineConfigRef.get());
        DecisionContext context = builder.build();
        return isPreparedPolicyHasConditionKey(context.getPreparedPolicyDocuments(), conditionKey);
    }

    public boolean isNeedConditionKeyWhenCheckTrustedEntity(RamAuthRequest authRequest,
                                                            String parentUid, String roleName,
                                                            final String conditionKey, final String requestId)
            throws RamException {
        // Only the role's trust policy is scanned; the request itself is not read.
        ContextBuilder builder = new ContextBuilder()
                .usingCache(cache)
                .withRequestId(requestId)
                .WithRamRoleTrustedPolicy(parentUid, roleName)
                .withDefaultPolicyEngineConfig(defaultPolicyEngineConfigRef.get());

        DecisionContext context = builder.build();
        return isPreparedPolicyHasConditionKey(context.getPreparedPolicyDocuments(), conditionKey);
    }

    /**
     * Returns true at the first statement of any loaded policy with a condition on the key, and
     * false when no policies are loaded.
     */
    private boolean isPreparedPolicyHasConditionKey(Map<String, PreparedPolicyDocument> preparedPolicyDocumentMap, String conditionKey) {
        for (PreparedPolicyDocument policyDocument : preparedPolicyDocumentMap.values()) {
            for (PreparedPolicyDocument.Statement statement : policyDocument.getStatements()) {
                if (statement.getConditionByKey(conditionKey) != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Full sub-user check: build the context, apply engine configuration options, then evaluate,
     * in that order.
     */
    public RamAuthResult checkPermissionForSubUser(RamAuthRequest authRequest,
                                                   String parentUid, String subuserId,
                                                   String requestId, AuthRequestOptions authRequestOptions) throws RamException {

        Map<String, String> authRequestMap = authRequest.asMap();
        DecisionContext context = buildContextForSubUser(authRequestMap, parentUid, subuserId,
                requestId, authRequestOptions);

        // Set backup/shouldBeta/options appropriately
        PrincipalInfo principalInfo = new PrincipalInfo(parentUid, subuserId, "SubUser");
        // Must follow the context build and precede evaluation, since it sets shouldBeta and hands
        // the configs to the interpreter.
        getAuthOptionsFromEngineConfigurationIfPossible(authRequestMap, principalInfo.getPrincipalOwnerId(), context);

        return checkPermissionInternal(authRequestMap, principalInfo, context);
    }

    /**
     * Full token check, following the same three steps as the sub-user path.
     */
    public RamAuthResult checkPermissionForToken(RamAuthRequest authRequest, String accessKeyId,
                                                 DecodedStsToken decodedStsToken, String requestId,
                                                 AuthRequestOptions authRequestOptions)
            throws RamException, MalformedStsTokenException {
        Map<String, String> authRequestMap = authRequest.asMap();
        DecisionContext context = buildContextForToken(authRequestMap, accessKeyId,
                requestId, decodedStsToken, authRequestOptions);

        // Set backup/shouldBeta/options appropriately
        PrincipalInfo principalInfo = new PrincipalInfo(
                Long.toString(decodedStsToken.getAccountUid()),
                Long.toString(decodedStsToken.getGrantorId()),
                "AssumedRoleUser",
                decodedStsToken.getRoleName(),
                decodedStsToken.getGrantee());

        // Uses the token account as the principal owner when matching engine configuration rules.
        getAuthOptionsFromEngineConfigurationIfPossible(authRequestMap, principalInfo.getPrincipalOwnerId(), context);

        return checkPermissionInternal(authRequestMap, principalInfo, context);
    }

    /*
     * checker metrics support
     */

    public CoreCheckerMetrics getCheckerMetrics() {
        return checkerMetrics;
    }

    /**
     * Lets heartbeat feedback include the three latency series kept by this checker.
     */
    public void registerHeartbeatInfoProviders(HeartbeatInfoProviderRegistry registry) {
        registry.addFeedbackInfoProvider(getCheckerMetrics());
    }

    /**
     * the metrics of the checker
     */
    static class CoreCheckerMetrics implements FeedbackInfoProvider{
        /**
         * Context building is measured in milliseconds, evaluation and encryption in nanoseconds;
         * each statistics object is given its unit.
         */
        private final LatencyStatistics contextBuilderLatency = new LatencyStatistics("ms");
        private final LatencyStatistics evaluateLatency = new LatencyStatistics("ns");
        private final LatencyStatistics diagnosticEncryptionLatency = new LatencyStatistics("ns");

        /**
         * All three series are put under one section name in the feedback.
         */
        private static final String SECTION_NAME = "Counter";
        private static final String CONTEXT_BUILD_LATENCY = "ContextBuildLatency";
        private static final String EVALUATE_LATENCY = "EvaluateLatency";
        private static final String DIAGNOSTIC_ENCRYPTION_LATENCY = "DiagnosticEncryptionLatency";


        public LatencyStatistics getContextBuilderLatency() {
            return contextBuilderLatency;
        }

        public LatencyStatistics getEvaluateLatency() {
            return evaluateLatency;
        }

        public LatencyStatistics getDiagnosticEncryptionLatency() {
            return diagnosticEncryptionLatency;
        }

        @Override
        public FeedbackInfo getFeedbackInfo() {
            // Builds a new FeedbackInfo on each call from the current state of the statistics.
            FeedbackInfo fb = new FeedbackInfo();
            fb.put(SECTION_NAME, CONTEXT_BUILD_LATENCY, contextBuilderLatency.buildJsonNode());
            fb.put(SECTION_NAME, EVALUATE_LATENCY, evaluateLatency.buildJsonNode());
            fb.put(SECTION_NAME, DIAGNOSTIC_ENCRYPTION_LATENCY, diagnosticEncryptionLatency.buildJsonNode());
            return fb;
        }
    }

    // The previous engine ID is kept as the backup engine ID
    public void setEngineConfigId(String engineConfigId) {
        // For example, setting A then B leaves current B and backup A; then "" gives current ""
        // and backup B; then C gives C and B, since an empty old ID never replaces the backup.
        String oldEngineConfigId = this.engineConfigIdRef.get();
        this.engineConfigIdRef.set(engineConfigId);
        if (StringUtils.isNotEmpty(oldEngineConfigId)) {
            this.backupEngineConfigIdRef.set(oldEngineConfigId);
        }
    }

    public String getBackupEngineConfigId() {
        return backupEngineConfigIdRef.get();
    }

    public String getEngineConfigId() {
        return engineConfigIdRef.get();
    }

    /**
     * An empty value means no engine configuration, and context builds then skip it.
     */
    private AtomicReference<String> engineConfigIdRef = new AtomicReference<>("");

    // Backup engine ID: the engine ID that was set before the current one
    private AtomicReference<String> backupEngineConfigIdRef = new AtomicReference<>("");

    /**
     * Takes effect through the flag shared with accessDeniedDetailUtil.
     */
    public void setDiagnosticEncryptionEnabled(boolean diagnosticEncryptionEnabled) {
        this.diagnosticEncryptionEnabled.set(diagnosticEncryptionEnabled);
    }

    /**
     * May return null when no holder has been set.
     */
    public DiagnosticEncryptionKeyHolder getDiagnosticEncryptionKeyHolder() {
        return diagnosticEncryptionKeyHolder.get();
    }

    /**
     * Replaces the holder inside the reference that accessDeniedDetailUtil also holds.
     */
    public void setDiagnosticEncryptionKeyHolder(DiagnosticEncryptionKeyHolder diagnosticEncryptionKeyHolder) {
        this.diagnosticEncryptionKeyHolder.set(diagnosticEncryptionKeyHolder);
    }
}
