/*
 * Implements RamAuthChecker by wiring a RAM slave client, a SyncMessageCache and a
 * CoreRamAuthChecker together, and wrapping the sub-user and token checks with counters, latency
 * figures, auth sampling and optional selbevo reporting. create reads a RamBuilder, builds the
 * client, the STS token verifier and an optional AuthSampleSender, copies settings through setters
 * and then calls start, which builds the cache, core checker, heartbeat and report managers in a
 * fixed order. The sub-user and token check overloads all funnel into four methods (single-version
 * and multi-version, for sub-users and for STS tokens) that count, delegate to coreChecker and
 * report. Most setters only matter if called before start, because start reads the fields once;
 * shutdown stops the cache and heartbeats, then runs the registered hooks in the order they were
 * added.
 */
package com.aliyun.ram;

import com.aliyun.itgov.sdk.common.log.impl.SlsLogReporterImpl;
import com.aliyun.itgov.sdk.common.log.service.SlsLogReporter;
import com.aliyun.itgov.sdk.common.log.service.SlsLogSender;
import com.aliyun.itgov.sdk.common.log.util.SlsLogLevel;
import com.aliyun.ram.authsample.AuthSample;
import com.aliyun.ram.authsample.AuthSampleBuffer;
import com.aliyun.ram.authsample.AuthSampleBuilder;
import com.aliyun.ram.authsample.AuthSampleReportManager;
import com.aliyun.ram.authsample.AuthSampleSender;
import com.aliyun.ram.common.CheckPermissionActionEnum;
import com.aliyun.ram.common.ConfigItemKeyEnum;
import com.aliyun.ram.common.RequestIdGenerator;
import com.aliyun.ram.diagnostic_message.DiagnosticEncryptionKeyHolder;
import com.aliyun.ram.evaluator.PolicyEngineConfig;
import com.aliyun.ram.evaluator.PolicyEvaluator;
import com.aliyun.ram.heartbeat.BasicClientInfoProvider;
import com.aliyun.ram.heartbeat.Counter;
import com.aliyun.ram.heartbeat.FeedbackInfo;
import com.aliyun.ram.heartbeat.FeedbackInfoProvider;
import com.aliyun.ram.heartbeat.HeartbeatClient;
import com.aliyun.ram.heartbeat.HeartbeatInfoProviderRegistry;
import com.aliyun.ram.heartbeat.HeartbeatManager;
import com.aliyun.ram.heartbeat.LatencyStatistics;
import com.aliyun.ram.heartbeat.RemoteErrorLogger;
import com.aliyun.ram.heartbeat.RemoteErrorLoggerFactory;
import com.aliyun.ram.itgov.ItgovDataReportManager;
import com.aliyun.ram.itgov.model.AuthReportInfo;
import com.aliyun.ram.itgov.model.ItgovConfig;
import com.aliyun.ram.itgov.model.MultiVersionReportInfo;
import com.aliyun.ram.ramslave.RamSlaveClient;
import com.aliyun.ram.ramslave.RamSlaveClientImpl;
import com.aliyun.ram.sync_message.Preprocessor;
import com.aliyun.ram.sync_message.Role;
import com.aliyun.ram.sync_message.SyncMessageCache;
import com.aliyun.ram.sync_message.SyncMessageCacheStatus;
import com.aliyun.ram.sync_message.SyncMessageClient;
import com.aliyun.ram.sync_message.SyncMessageObject;
import com.aliyun.ram.sync_message.SyncMessageV2Resyncer;
import com.aliyun.ram.util.RamAuthSlsLogSender;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * create builds and starts an instance. The public constructors leave the object unstarted, so a
 * caller using them must set options and call start exactly once before any check, since
 * coreChecker, syncMessageCache and the managers stay null until then.
 */
public class RamAuthCheckerImplProV2 implements RamAuthChecker {

    private static Logger logger = LoggerFactory.getLogger(RamAuthCheckerImplProV2.class);

    private final RemoteErrorLogger remoteErrorLogger = RemoteErrorLoggerFactory.create(RamAuthCheckerImplProV2.class);
    /**
     * Decodes STS tokens for the token-check overloads that take raw credentials. Those overloads
     * call it without a null check, so it must be non-null for them, while
     * registerHeartbeatInfoProviders skips it when null.
     */
    private final StsTokenVerifier stsTokenVerifier;

    /**
     * The first constructor assigns one RamSlaveClient to all three of these fields, so the
     * sync-message cache, the heartbeat manager and the slave calls share one client object. The
     * third constructor takes the sync and heartbeat clients separately and leaves ramSlaveClient
     * null.
     */
    private final SyncMessageClient syncMessageClient;
    private final HeartbeatClient heartbeatClient;
    private final RamSlaveClient ramSlaveClient;
    /**
     * Null when create could not build a sender or when neither auth sampling nor measurement
     * reporting asked for one. In that case start does not start the random-sampling report
     * manager and initMeasurementDataReportManager returns null.
     */
    private final AuthSampleSender authSampleSender;
    /**
     * Starts as an empty list; start passes it to the fallback BasicClientInfo, to the
     * Preprocessor of the sync cache and to coreChecker for decision reports.
     */
    private List<String> serviceList = Collections.emptyList();
    /**
     * Stays null unless set; start then builds one from serviceList, and shutdown logs its
     * instance id, so shutdown needs start to have run.
     */
    private BasicClientInfo basicClientInfo = null;
    /**
     * Capacity handed to SyncMessageCache when start builds it; changing it after start has no
     * effect on the running cache.
     */
    private int maxCacheSize = 1000;
    /**
     * This flag and controlPolicyEnabled below are copied into coreChecker only in start, so their
     * setters have no effect once start has run.
     */
    private boolean decisionReportEnabled = false;
    private boolean controlPolicyEnabled = true;
    /**
     * create sets this true only when the builder enables sampling and a sender was actually
     * built, so a failed sender turns sampling off without failing create.
     */
    private boolean authSamplingEnabled = true;
    /**
     * Heartbeat period in milliseconds; 60000 is one minute. start passes it to HeartbeatManager.
     */
    private int heartbeatSendCycleMillis = 60000;
    /**
     * Period of the random-sampling report manager; 300000 ms is five minutes. create calls no
     * setter for it, so the default applies unless setAuthSampleSendCycleMillis runs before start.
     */
    private int authSampleSendCycleMillis = 300000;
    /**
     * Probability handed to the random-sampling AuthSampleBuffer built in start, whose capacity is
     * 10. The measurement buffer uses 1.00 instead.
     */
    private double authSampleProbability = 0.1;
    // hook set for shutdown and clear resources
    private LinkedList<Runnable> shutdownHooks = new LinkedList<Runnable>();

    /**
     * Copied into coreChecker in start; a later setter call does not reach the core checker.
     */
    private boolean checkPermissionForSubUserCompatibleModeEnabled = false;

    /**
     * Decides in start whether a SyncMessageV2Resyncer is built. Without one,
     * getSyncMessageByKey(key, true) falls back to a plain cache lookup.
     */
    private boolean trySyncIfNotPresentEnabled = false;

    /**
     * Volatile so that a change from configItem or the setter on one thread is seen by reads on
     * other threads. Its value at start decides whether a DiagnosticEncryptionKeyHolder is built;
     * turning it on later forwards the flag to coreChecker but builds no key holder, which only
     * start creates.
     */
    private volatile boolean diagnosticMessageEncryptionEnabled = false;
    /**
     * The rate(Seconds) at which the encrypted key is refreshed.
     */
    private int diagnosticEncryptionKeyRefreshWaitSeconds = 900;

    /**
     * Guards start so it runs once; a second call throws IllegalStateException.
     */
    private boolean started = false;

    /**
     * Created in start; shutdown and getSyncMessageCacheStatus dereference it without a check, so
     * both need start to have run.
     */
    private SyncMessageCache syncMessageCache;

    /**
     * Null unless trySyncIfNotPresentEnabled was true at start.
     */
    private SyncMessageV2Resyncer syncMessageV2Resyncer;
    /**
     * Does the actual policy evaluation. It is null before start, which is why the forwarding
     * setters check it and why getEngineConfigId needs start first.
     */
    private CoreRamAuthChecker coreChecker;
    /**
     * Created with the instance, so counts start at zero; start registers it as a heartbeat
     * feedback provider through registerHeartbeatInfoProviders.
     */
    private final CheckMetrics checkMetrics = new CheckMetrics();
    /**
     * Built in start and filled by registerHeartbeatInfoProviders; the heartbeat manager reads its
     * providers.
     */
    private HeartbeatInfoProviderRegistry providerRegistry;
    /**
     * Built in start from heartbeatClient and heartbeatSendCycleMillis; shutdown stops it
     * directly, not through a hook.
     */
    private HeartbeatManager heartbeatManager;
    /**
     * The random-sampling report manager. It is built in start whether or not it is started, and
     * asyncReport only checks it for null.
     */
    private AuthSampleReportManager reportManager;
    /**
     * The AtomicReference itself is handed to CoreRamAuthChecker in start, so
     * setPolicyEngineConfig replaces the config held in the same reference the core checker was
     * given.
     */
    private final AtomicReference<PolicyEngineConfig> defaultPolicyEngineConfig = new AtomicReference<PolicyEngineConfig>(
            new PolicyEngineConfig());

    /**
     * 安全审计配置.
     */
    private ItgovConfig selbevoConfig = new ItgovConfig();

    /**
     * sls数据实时上报.
     */
    private SlsLogReporter slsLogReportManager;

    /**
     * itgov数据上报SLS.
     */
    private ItgovDataReportManager selbevoDataReportManager;

    /**
     * Stored here and pushed into coreChecker in start; setRamClientCallback also forwards it when
     * the core checker already exists.
     */
    private RamClientCallback ramClientCallback;

    /**
     * Holds the builder's engine config id until start hands it to coreChecker, because
     * setEngineConfigId is ignored while coreChecker is null.
     */
    private String initEngineConfigId;

    /**
     * Built in start only when diagnostic encryption is enabled at that time; otherwise it stays
     * null and coreChecker receives null.
     */
    private DiagnosticEncryptionKeyHolder diagnosticEncryptionKeyHolder;

    /**
     * Creates a RamAuthChecker with the argument RamBuilder
     * @return a RamAuthChecker
     */
    public static RamAuthCheckerImplProV2 create(RamBuilder ramBuilder) {
        // Each builder timeout is converted to milliseconds with its own TimeUnit; for example 3
        // SECONDS becomes 3000. The values are later cast to int, so they must stay below
        // Integer.MAX_VALUE milliseconds.
        long timeout = ramBuilder.getConnectionTimeOutTimeUnit()
                .toMillis(ramBuilder.getConnectionTimeOut());
        //syncMessage 超时时间.
        long trySyncTimeout = ramBuilder.getTrySyncConnectionTimeoutTimeUnit()
                .toMillis(ramBuilder.getTrySyncConnectionTimeout());

        // The connection-request timeout is converted the same way, e.g. 500 MILLISECONDS stays
        // 500.
        long connectionRequestTimeout = ramBuilder.getConnectionRequestTimeoutTimeUnit()
                .toMillis(ramBuilder.getConnectionRequestTimeout());
        // The same URL feeds the slave client, the AuthSampleSender and the SLS log sender in
        // initSelbevoLogRemoteReporter.
        String ramUrl = ramBuilder.getRamUrl();
        // One BasicClientInfo instance is shared by the slave client, the sample sender and the
        // checker, so all of them report the same instance id.
        BasicClientInfo basicClientInfo = new BasicClientInfo(ramBuilder.getServiceNames(),
                ramBuilder.getServiceCallerId(), ramBuilder.getServiceOwnerId());
        // The three timeouts are cast from long to int here, together with the builder's
        // connection limit and tracing flag.
        RamSlaveClientImpl ramSlaveClient = new RamSlaveClientImpl(
                ramUrl, (int) timeout, (int) trySyncTimeout, (int) connectionRequestTimeout,
                ramBuilder.getMaxConnections(), ramBuilder.isOpenTracing());
        ramSlaveClient.setBasicClientInfo(basicClientInfo);
        RamSlaveClient client = null;
        // The injector field is tested, but the wrapper comes from getRamSlaveClientInjector().
        // Whatever inject returns is the client the checker, its sync cache, its heartbeats and
        // its shutdown hook use.
        if (ramBuilder.injector != null) {
            client = ramBuilder.getRamSlaveClientInjector().inject(ramSlaveClient);
        } else {
            client = ramSlaveClient;
        }
        // Final copy so the anonymous shutdown hook below can capture the chosen client.
        final RamSlaveClient ramClient = client;

        // The verifier is built on the RamSlaveClientImpl created above, not on the client
        // returned by the injector, along with the builder's expiration-check and decode-cache
        // settings.
        StsTokenVerifier stsTokenVerifier = new StsTokenVerifier(ramSlaveClient,
                ramBuilder.isStsTokenExpirationCheckDisabled(),
                ramBuilder.getDecodeStsTokenCacheSize(),
                ramBuilder.getDecodeStsTokenExpireTime(), ramBuilder.getDecodeStsTokenCacheExpireTimeUnit());
        // The decode cache is switched on or off separately; decodedStsTokenWithCache is what the
        // check overloads call.
        stsTokenVerifier.setEnableDecodeStsTokenCache(ramBuilder.isEnableDecodeStsTokenCache());

        // Stays null if neither condition below holds or if creation throws.
        AuthSampleSender sender = null;
        // One sender serves both random auth sampling and selbevo measurement reporting, so it is
        // created if either needs it.
        if (ramBuilder.isAuthSamplingEnabled() || (ramBuilder.getSelbevoConfig().isEnableSelbevoRemoteDataReport()
                && ramBuilder.getSelbevoConfig().isEnableMeasurementDataReport())) {
            // A RamException from sender creation is logged, not rethrown, so create still
            // succeeds with sender null and sampling is turned off at the setAuthSamplingEnabled
            // call below.
            try {
                sender = AuthSampleSender.createFromRamUrl(ramUrl);
                sender.setBasicClientInfo(basicClientInfo);
                logger.info("init AuthSampleSender success, ramUrl:{}, project:{}, logstore:{}",
                        ramUrl, sender.getSlsProject(), sender.getSlsLogstore());
            } catch (RamException e) {
                logger.warn("create AuthSampleSender from ram url failed, can not report auth samples, url:{}",
                        ramUrl, e);
            }
        }
        else {
            logger.warn("auth sampling options is disabled");
        }

        // The engine config is derived from the builder and installed through
        // setPolicyEngineConfig, which ignores null.
        PolicyEngineConfig policyEngineConfig = new PolicyEngineConfig(ramBuilder);
        // The three-argument constructor makes the chosen client serve as sync-message, heartbeat
        // and slave client at once.
        RamAuthCheckerImplProV2 checker = new RamAuthCheckerImplProV2(client, sender, stsTokenVerifier);
        // These setters must run before start, because start reads the fields once when it builds
        // coreChecker, the cache and the managers.
        checker.setServiceList(ramBuilder.getServiceNames());
        checker.setBasicClientInfo(basicClientInfo);
        checker.setHeartbeatSendCycleMillis(ramBuilder.getHeartbeatSendCycleMillis());
        checker.setMaxCacheSize(ramBuilder.getMaxCapacity());
        checker.setDecisionReportEnabled(ramBuilder.isDecisionReportEnabled());
        checker.setControlPolicyEnabled(ramBuilder.isControlPolicyEnabled());
        checker.setPolicyEngineConfig(policyEngineConfig);
        // Sampling is on only if the builder asks for it and a sender exists; for example a failed
        // sender creation gives false even when sampling was requested.
        checker.setAuthSamplingEnabled(ramBuilder.isAuthSamplingEnabled() && sender != null);
        checker.setCheckPermissionForSubUserCompatibleModeEnabled(
                ramBuilder.isCheckPermissionForSubUserCompatibleModeEnabled());
        checker.setRamClientCallback(ramBuilder.getRamClientCallback());
        // Assigned directly; setEngineConfigId would be ignored here because coreChecker does not
        // exist yet.
        checker.initEngineConfigId = ramBuilder.getEngineConfigId();
        // This is the first hook in the list, so at shutdown the RAM client is closed before the
        // hooks that start adds, which run in their own registration order.
        checker.addShutdownHook(new Runnable() {
            @Override
            public void run() {
                ramClient.shutdown();
            }
        });

        // start passes this config to initMeasurementDataReportManager and ItgovDataReportManager,
        // so it must be set before start.
        checker.setSelbevoConfig(ramBuilder.getSelbevoConfig());
        checker.setTrySyncIfNotPresentEnabled(ramBuilder.isTrySyncIfNotPresentEnabled());
        /**是否开启消息通道加密**/
        checker.setDiagnosticMessageEncryptionEnabled(ramBuilder.isDiagnosticMessageEncryptionEnabled());

        /**========初始化itgov相关sls通道log_store==============**/
        initSelbevoLogRemoteReporter(ramBuilder, ramUrl, basicClientInfo, checker);

        // Must come after initSelbevoLogRemoteReporter, because start reads slsLogReportManager
        // when it builds the ItgovDataReportManager.
        checker.start();

        logger.info("Created RamAuthChecker (V2) instance {} with serivce names: {}, connecting to ram url: {}, sdk version: {}",
                basicClientInfo.getInstanceId(),
                ramBuilder.getServiceNames(),
                ramBuilder.getRamUrl(),
                basicClientInfo.getSdkRelease());
        // The returned checker is already started; calling start on it again throws
        // IllegalStateException.
        return checker;
    }

    /**
     * 初始化sls
     * @param ramBuilder
     * @param ramUrl
     * @param basicClientInfo
     * @param checker
     */
    private static void initSelbevoLogRemoteReporter(RamBuilder ramBuilder, String ramUrl, BasicClientInfo basicClientInfo,
                                                   RamAuthCheckerImplProV2 checker) {
        // The builder's config object is read and may be modified below.
        ItgovConfig selbevoConfig=ramBuilder.getSelbevoConfig();
        //如果外面传了时间服务
        if(ramBuilder.getTicker()!=null&&selbevoConfig.getTicker()==null){
            // A builder ticker is copied only when the config has none, so a ticker already in the
            // config wins.
            selbevoConfig.setTicker(ramBuilder.getTicker());
        }
        //真实上报
        if (ramBuilder.getSelbevoConfig().isEnableSelbevoRemoteDataReport()) {
            // Runs only when remote data reporting is enabled; otherwise slsLogReportManager is
            // left unset and start passes its current value, null by default, to
            // ItgovDataReportManager.
            try {
                // Builds an SLS log sender from the RAM URL; failure raises RamException, handled
                // below.
                SlsLogSender slsLogSender = RamAuthSlsLogSender.createFromRamUrl(ramUrl);
                //ram通道单独写.
                SlsLogReporterImpl slsLogReporter = new SlsLogReporterImpl(slsLogSender, selbevoConfig.getMaxSelbevoSlsReportBufferSize()
                        , selbevoConfig.getSelbevoSlsSendIntervalMs(), selbevoConfig.getSelbevoSlsReportQps(), selbevoConfig.getSelbevoSlsSingleReportMaxSize()
                        , SlsLogLevel.WARNING, 100);
                // The reporter is built from the config's buffer size, send interval, QPS and
                // single-report size, with SlsLogLevel.WARNING and 100 as its last two arguments.
                checker.setSlsLogReportManager(slsLogReporter);
                // Logged at warn level even though this branch reports success.
                logger.warn("create RamAuthSlsLogSender from ram url success, url:{}",ramUrl);
            } catch (RamException e) {
                // Creation failure is logged and swallowed, so create still returns a working
                // checker.
                logger.warn("create RamAuthSlsLogSender from ram url failed, can not report auth samples, url:{}",
                        ramUrl, e);
                // Explicitly null so ItgovDataReportManager is built without an SLS reporter.
                checker.setSlsLogReportManager(null);
            }
        }
    }

    /**
     * Uses one RamSlaveClient for sync messages, heartbeats and slave calls; the object is not
     * started yet.
     */
    public RamAuthCheckerImplProV2(RamSlaveClient ramSlaveClient, AuthSampleSender authSampleSender,
            StsTokenVerifier tokenVerifier) {
        this.ramSlaveClient = ramSlaveClient;
        this.syncMessageClient = ramSlaveClient;
        this.heartbeatClient = ramSlaveClient;
        this.authSampleSender = authSampleSender;
        this.stsTokenVerifier = tokenVerifier;
    }

    /**
     * Takes a separate SyncMessageClient for the cache while the RamSlaveClient still serves
     * heartbeats and slave calls.
     */
    public RamAuthCheckerImplProV2(RamSlaveClient ramSlaveClient, SyncMessageClient syncMessageClient,
                                   AuthSampleSender authSampleSender, StsTokenVerifier tokenVerifier)
    {
        this.ramSlaveClient = ramSlaveClient;
        this.syncMessageClient = syncMessageClient;
        this.heartbeatClient = ramSlaveClient;
        this.authSampleSender = authSampleSender;
        this.stsTokenVerifier = tokenVerifier;
    }

    /**
     * No RamSlaveClient is given, so ramSlaveClient is null: registerHeartbeatInfoProviders skips
     * it, and a DiagnosticEncryptionKeyHolder built in start receives null.
     */
    public RamAuthCheckerImplProV2(SyncMessageClient syncMessageClient, HeartbeatClient heartbeatClient,
                                   AuthSampleSender authSampleSender, StsTokenVerifier tokenVerifier)
    {
        this.syncMessageClient = syncMessageClient;
        this.heartbeatClient = heartbeatClient;
        this.authSampleSender = authSampleSender;
        this.stsTokenVerifier = tokenVerifier;
        this.ramSlaveClient = null;
    }
    /**
     * Read in start by several parts; a later call does not change what the cache, BasicClientInfo
     * or coreChecker already hold.
     */
    public void setServiceList(List<String> serviceList) {
        this.serviceList = serviceList;
    }

    public void setBasicClientInfo(BasicClientInfo basicClientInfo) {
        this.basicClientInfo = basicClientInfo;
    }

    /**
     * Only read when start builds the SyncMessageCache.
     */
    public void setMaxCacheSize(int maxCacheSize) {
        this.maxCacheSize = maxCacheSize;
    }

    /**
     * Only read when start builds the HeartbeatManager.
     */
    public void setHeartbeatSendCycleMillis(int heartbeatSendCycleMillis) {
        this.heartbeatSendCycleMillis = heartbeatSendCycleMillis;
    }

    /**
     * Only read when start builds the random-sampling report manager.
     */
    public void setAuthSampleSendCycleMillis(int authSampleSendCycleMillis) {
        this.authSampleSendCycleMillis = authSampleSendCycleMillis;
    }

    public void setDecisionReportEnabled(boolean decisionReportEnabled) {
        this.decisionReportEnabled = decisionReportEnabled;
    }

    public void setControlPolicyEnabled(boolean controlPolicyEnabled) {
        this.controlPolicyEnabled = controlPolicyEnabled;
    }

    /**
     * Null is ignored and the previous config stays, so the reference never holds null.
     */
    public void setPolicyEngineConfig(PolicyEngineConfig policyEngineConfig) {
        if (policyEngineConfig == null) {
            return;
        }
        this.defaultPolicyEngineConfig.set(policyEngineConfig);
    }

    /**
     * Returns a clone rather than the held instance, so changes made by the caller do not reach
     * the config in the shared reference.
     */
    public PolicyEngineConfig getPolicyEngineConfig() {
        return this.defaultPolicyEngineConfig.get().clone();
    }

    /**
     * Only read in start; it does not reach a core checker that already exists.
     */
    public void setCheckPermissionForSubUserCompatibleModeEnabled(boolean compatibleModeEnabled) {
        checkPermissionForSubUserCompatibleModeEnabled = compatibleModeEnabled;
    }

    public void setAuthSamplingEnabled(boolean authSamplingEnabled) {
        this.authSamplingEnabled = authSamplingEnabled;
    }

    /**
     * Must be set before start, which builds the sampling buffer from it.
     */
    public void setAuthSampleProbability(double authSampleProbability) {
        this.authSampleProbability = authSampleProbability;
    }

    public void setTrySyncIfNotPresentEnabled(boolean value) {
        trySyncIfNotPresentEnabled = value;
    }

    /**
     * Each map key becomes the id of its request in the list; entries are added in the map's
     * iteration order.
     */
    private RamAuthRequestList convertAuthRequestMapToRequestList(Map<String, RamAuthRequest> authRequests) {
        RamAuthRequestList authRequestList = new RamAuthRequestList();
        for (Map.Entry<String, RamAuthRequest> entry: authRequests.entrySet()) {
            authRequestList.add(entry.getValue(), entry.getKey());
        }
        return authRequestList;
    }

    /**
     * Each effect entry is paired with the response under the same id, and the result carries an
     * empty reason string plus the response's access-denied detail in object and string form.
     */
    private BatchRamAuthResult convertAuthResponseListToBatchRamAuthResult(RamAuthResponseList responseList) {
        // The response lookup below assumes every id in the effect map also has a response in the
        // list.
        Map<String, PolicyEvaluator.Effect> effectMap = responseList.getEffectMap();
        HashMap<String, RamAuthResult> resultMap = new HashMap<String, RamAuthResult>();
        for (Map.Entry<String, PolicyEvaluator.Effect> entry: effectMap.entrySet()) {
            RamAuthResponse response = responseList.getRamAuthResponseById(entry.getKey());
            resultMap.put(entry.getKey(),
                    new RamAuthResult(entry.getValue(), "",
                            response.getAccessDeniedDetail(), response.getAccessDeniedDetailString()));
        }
        return new BatchRamAuthResult(resultMap);
    }

    /**
     * Hooks run in insertion order from shutdown; a RuntimeException thrown by a hook stops the
     * hooks after it.
     */
    public void addShutdownHook(Runnable shutdownHook) {
        shutdownHooks.add(shutdownHook);
    }

    /**
     * Builds all runtime parts in dependency order: heartbeat plumbing, sampling buffer, sync
     * cache, optional resyncer and key holder, the core checker, the selbevo managers, then
     * provider registration and the heartbeat and report starts.
     */
    public void start() {
        // started is a plain boolean with no locking, so concurrent start calls are not guarded
        // against each other.
        if (started) {
            throw new IllegalStateException("RamAuthCheckerImplProV2 started again, only allow start once");
        }
        started = true;
        // Falls back to a BasicClientInfo built only from the service list when none was set.
        if (basicClientInfo == null) {
            basicClientInfo = new BasicClientInfo(serviceList);
        }
        // The registry must exist before the managers and providers that use it are created.
        providerRegistry = new HeartbeatInfoProviderRegistry();
        heartbeatManager = new HeartbeatManager(heartbeatClient, heartbeatSendCycleMillis);
        heartbeatManager.setProviderRegistry(providerRegistry);
        // The random-sampling buffer holds 10 samples and is paired with authSampleProbability.
        int bufferSize = 10;
        AuthSampleBuffer buffer = new AuthSampleBuffer(bufferSize, authSampleProbability);
        reportManager = new AuthSampleReportManager(buffer, authSampleSender, authSampleSendCycleMillis);
        // The cache refresh interval is 15 × 60 × 1000 = 900000 ms, i.e. 15 minutes.
        int refreshAfterWriteMillis = 15 * 60 * 1000;
        // The cache poller cycle is 1 × 1000 = 1000 ms, one second.
        int pollerCycleMillis = 1 * 1000;
        // The preprocessor is given the service list so the cache can work on messages for these
        // services.
        Preprocessor preprocessor = new Preprocessor(serviceList);
        // The cache uses syncMessageClient, which is the slave client unless a constructor
        // supplied a separate one.
        syncMessageCache = new SyncMessageCache(
                syncMessageClient, maxCacheSize, refreshAfterWriteMillis, pollerCycleMillis, preprocessor);
        // Reset to null so a resyncer exists only when the flag is true at this moment.
        syncMessageV2Resyncer = null;
        if (trySyncIfNotPresentEnabled) {
            // The resyncer wraps the cache and the sync client so keyed lookups can try a sync
            // when enabled.
            syncMessageV2Resyncer = new SyncMessageV2Resyncer(syncMessageCache, syncMessageClient, 65535);
        }
        // The key holder is built only when encryption is enabled at start, using the slave client
        // and the refresh wait in seconds (900 by default).
        diagnosticEncryptionKeyHolder = null;
        if (this.isDiagnosticMessageEncryptionEnabled()) {
            diagnosticEncryptionKeyHolder = new DiagnosticEncryptionKeyHolder(
                    ramSlaveClient, diagnosticEncryptionKeyRefreshWaitSeconds);
            // Registered after the client-shutdown hook from create, so the key holder is stopped
            // after the RAM client.
            addShutdownHook(new Runnable() {
                @Override
                public void run() {
                    // The hook reads the field when it runs, so it shuts down whatever holder is
                    // stored at that time.
                    if (diagnosticEncryptionKeyHolder != null) {
                        diagnosticEncryptionKeyHolder.shutDown();
                    }
                }
            });
        }
        // The core checker reads messages through the cache and policy config through the shared
        // reference.
        coreChecker = new CoreRamAuthChecker(syncMessageCache, defaultPolicyEngineConfig);
        // The following calls copy the flags stored on this object into the core checker; later
        // changes reach it only through setters that forward.
        coreChecker.setControlPolicyEnabled(this.controlPolicyEnabled);
        coreChecker.setDecisionReportEnabled(this.decisionReportEnabled);
        coreChecker.setServiceListForDecisionReport(this.serviceList);
        coreChecker.setCheckPermissionForSubUserCompatibleModeEnabled(
                checkPermissionForSubUserCompatibleModeEnabled);
        coreChecker.setRamClientCallback(this.ramClientCallback);
        // Passes the engine config id the builder supplied; null is passed on as it is when none
        // was given.
        coreChecker.setEngineConfigId(this.initEngineConfigId);

        // The key holder passed next is null whenever encryption was off at start.
        coreChecker.setDiagnosticEncryptionEnabled(this.isDiagnosticMessageEncryptionEnabled());
        coreChecker.setDiagnosticEncryptionKeyHolder(this.diagnosticEncryptionKeyHolder);

        //itgov全局上报项初始化.
        AuthSampleReportManager authSampleReportManager = initMeasurementDataReportManager(authSampleSender,selbevoConfig);

        // Built even when remote reporting is disabled; it receives the SLS reporter and
        // measurement manager, either of which may be null.
        selbevoDataReportManager = new ItgovDataReportManager(selbevoConfig, basicClientInfo, slsLogReportManager, authSampleReportManager,
                providerRegistry);
        // Registered after the key holder hook, so it runs later at shutdown; it reads the field
        // at run time, so a manager installed by setSelbevoDataReportManager is the one stopped.
        addShutdownHook(new Runnable() {
            @Override
            public void run() {
                if (selbevoDataReportManager != null) {
                    selbevoDataReportManager.shutDown();
                }
            }
        });
        // Must follow creation of the cache, core checker and key holder, whose providers are
        // registered, and must precede heartbeatManager.start so the first heartbeat sees every
        // provider.
        registerHeartbeatInfoProviders(providerRegistry);
        // Heartbeats begin here, after all providers are in the registry.
        heartbeatManager.start();
        // The report manager exists either way, but it is started and given a shutdown hook only
        // when sampling is enabled and a sender exists.
        if (authSamplingEnabled && authSampleSender != null) {
            reportManager.start();
            addShutdownHook(new Runnable() {
                @Override
                public void run() {
                    try {
                        // InterruptedException is caught here because Runnable.run cannot throw
                        // it; the hook logs it and the remaining hooks still run.
                        reportManager.shutdown();
                    } catch (InterruptedException e) {
                        // swallow exceptions during shutdown
                        logger.info("shutdown reportManager with exception", e);
                    }
                }
            });
        }
    }


    /**
     * Builds a second AuthSampleReportManager for measurement data, sharing the sender used for
     * random sampling.
     */
    private static AuthSampleReportManager initMeasurementDataReportManager(AuthSampleSender sender,
                                                                               ItgovConfig selbevoConfig) {
        // Returns null unless measurement reporting is enabled and a sender exists; for example a
        // failed sender creation gives null even with measurement enabled.
        if (selbevoConfig.isEnableMeasurementDataReport() && sender != null) {
            //上报间隔时间.
            long authSamplingIntervalTimeMillis = TimeUnit.SECONDS.toMillis(
                    selbevoConfig.getMeasurementSendIntervalSeconds());
            // The capacity is cast to int and the probability is 1.00, unlike the random-sampling
            // buffer's configured probability.
            AuthSampleBuffer buffer = new AuthSampleBuffer(
                    (int) selbevoConfig.getMeasurementCacheCapacity(), 1.00);
            AuthSampleReportManager measurementReportManager
                    = new AuthSampleReportManager(buffer, sender, (int) authSamplingIntervalTimeMillis);
            // Started immediately, before the ItgovDataReportManager that receives it has been
            // built.
            measurementReportManager.start();

            logger.info("initMeasurementDataReportManager success, project:{}, logstore:{}, "
                + "authSamplingIntervalTimeMillis:{}, bufferSize:{}",
                sender.getSlsProject(), sender.getSlsLogstore(), authSamplingIntervalTimeMillis,
                selbevoConfig.getMeasurementCacheCapacity());

            return measurementReportManager;
        }
        return null;
    }

    /**
     * Needs start to have run, because basicClientInfo and syncMessageCache are dereferenced
     * without a check.
     */
    @Override
    public void shutdown() throws InterruptedException
    {
        logger.info("shutdown called on RamAuthChecker instance {}", basicClientInfo.getInstanceId());
        // The cache is stopped first, before heartbeats and before any hook, including the one
        // that closes the RAM client.
        syncMessageCache.shutdown();
        // Null only when start never ran, but the cache call above would already have failed in
        // that case.
        if (heartbeatManager != null) {
            heartbeatManager.shutdown();
        }
        // Hooks run in registration order: client shutdown from create, then key holder, selbevo
        // manager and report manager as start added them.
        for (Runnable shutdownHook : shutdownHooks) {
            shutdownHook.run();
        }
        logger.info("shutdown finished for RamAuthChecker instance {}", basicClientInfo.getInstanceId());
    }

    /**
     * Queues a sample on the random-sampling manager; before start the manager is null and the
     * sample is dropped.
     */
    private void asyncReport(AuthSample sample) {
        if (reportManager != null) {
            reportManager.asyncReport(sample);
        }
    }

    /**
     * start calls this with providerRegistry, so every provider registered here lands in that one
     * registry.
     */
    public void registerHeartbeatInfoProviders(HeartbeatInfoProviderRegistry registry) {
        // 默认注册心跳提供者.
        registry.addFeedbackInfoProvider(this.getCheckMetrics());
        registry.addFeedbackInfoProvider(new BasicClientInfoProvider(basicClientInfo));
        // The token verifier contributes its decode-cache metrics only when it exists.
        if (stsTokenVerifier != null) {
            registry.addFeedbackInfoProvider(stsTokenVerifier.getStsTokenCacheMetrics());
        }

        // 当前externalEnv所在的configId
        registry.addFeedbackInfoProvider(new FeedbackInfoProvider() {
            @Override
            public FeedbackInfo getFeedbackInfo() {
                FeedbackInfo fb = new FeedbackInfo();
                // getEngineConfigId is read at each heartbeat, so the report shows the current id
                // rather than the one at registration.
                fb.putString( "Env", "EngineConfigId", getEngineConfigId() );
                return fb;
            }
        } );

        // The cache and core checker must already exist, which is why start calls this only after
        // building them.
        syncMessageCache.registerHeartbeatInfoProviders(registry);
        coreChecker.registerHeartbeatInfoProviders( providerRegistry );
        // Skipped when the third constructor left the slave client null.
        if (ramSlaveClient != null) {
            ramSlaveClient.registerHeartbeatInfoProviders(providerRegistry);
        }
        // The key holder's providers are added only when it was built in start.
        if (diagnosticEncryptionKeyHolder != null) {
            diagnosticEncryptionKeyHolder.registerHeartbeatInfoProviders(providerRegistry);
        }
    }

    public HeartbeatInfoProviderRegistry getProviderRegistry() {
        return providerRegistry;
    }

    public RamAuthResult checkPermissionForSubUserWithMetricsRecorded(
            RamAuthRequest authRequest, String parentUid, String subuserId, String requestId)
            throws RamException {
        // Defaults to AuthRequestOptions.DEFAULT_OPTIONS and reporting enabled.
        return checkPermissionForSubUserWithMetricsRecordedWithReport(
                authRequest, parentUid, subuserId, requestId, AuthRequestOptions.DEFAULT_OPTIONS, true);
    }

    public RamAuthResult checkPermissionForSubUserWithMetricsRecorded(
            RamAuthRequest authRequest, String parentUid, String subuserId, String requestId,
            AuthRequestOptions authRequestOptions)
            throws RamException {
        // Same as above with caller options; selbevo reporting stays enabled.
        return checkPermissionForSubUserWithMetricsRecordedWithReport(
                authRequest, parentUid, subuserId, requestId, authRequestOptions, true);
    }

    /**
     * Main sub-user path: counts the call, evaluates through coreChecker with timing, counts pass
     * or deny, queues a sample and, when enableReport is true, sends a selbevo report.
     */
    public RamAuthResult checkPermissionForSubUserWithMetricsRecordedWithReport(
            RamAuthRequest authRequest, String parentUid, String subuserId, String requestId,
            AuthRequestOptions authRequestOptions, boolean enableReport)
            throws RamException {
        // The builder is prepared before the check but used only on success; this path queues no
        // sample when the check throws.
        AuthSampleBuilder builder = AuthSampleBuilder.create()
                .withRamAuthRequest(authRequest)
                .withSubUser(parentUid, subuserId)
                .withRequetsId(requestId);
        // Total and sub-user counters rise before evaluation, so failed checks still count toward
        // both.
        checkMetrics.getCheckTotalCount().inc(1);
        checkMetrics.getCheckForSubUserCount().inc(1);
        // A null subuserId throws NullPointerException here, before any counting of failures.
        // Example: parent "2001" and sub-user "2001" hits the same-id counter; sub-user "1001"
        // hits the wrong-id counter; "2002" under parent "2001" hits neither.
        if (subuserId.equals(parentUid)) {
            checkMetrics.getCheckForSubUserIdSameWithParent().inc(1);
        } else if (!subuserId.startsWith("2")) {
            checkMetrics.getCheckForSubUserWithWrongIdCount().inc(1);
        }
        try {
            // Only the core evaluation is timed, so sampling and reporting are not in the latency
            // figure, and a failed check records no latency.
            long startMs = System.currentTimeMillis();
            RamAuthResult r = coreChecker.checkPermissionForSubUser(
                    authRequest, parentUid, subuserId, requestId, authRequestOptions);
            long latency = System.currentTimeMillis() - startMs;
            checkMetrics.getCheckForSubUserLatency().update(latency);
            // Any effect other than ALLOW is counted as a deny.
            if (PolicyEvaluator.Effect.ALLOW.equals(r.getEffect())) {
                checkMetrics.getCheckPassCount().inc(1);
            } else {
                checkMetrics.getCheckDenyCount().inc(1);
            }

            // 支持itgov决策日志单独上报Sls中
            AuthSample authSample = builder.buildWithEffect(r.getEffect());
            // A sample is queued for every successful check whatever enableReport says; that flag
            // only gates the selbevo report.
            asyncReport(authSample);
            if (enableReport) {
                reportSelbevoData(authRequest, subuserId, r, authSample);
            }
            return r;
        } catch (RamException e) {
            // Only RamException is counted as a failure; other runtime exceptions pass through
            // uncounted.
            checkMetrics.checkFailCount.inc(1);
            throw e;
        }
    }

    /**
     * itgov决策日志-结果上报.
     *
     * @param authRequest
     * @param principalId
     * @param r
     * @param authSample
     */
    private void reportSelbevoData(RamAuthRequest authRequest, String principalId,
            RamAuthResult r, AuthSample authSample) {
        // Returns early when no manager exists or its report switch was turned off, e.g. through
        // configItem.
        if (selbevoDataReportManager == null || !selbevoDataReportManager.isEnableReport()) {
            return;
        }
        // The report is keyed by the request id stored in the sample.
        AuthReportInfo reportInfo = new AuthReportInfo(authSample.getRequestId());
        reportInfo.setAuthRequest(authRequest);
        reportInfo.setAuthResult(r);
        reportInfo.setAuthSample(authSample);
        reportInfo.setPrincipalId(principalId);
        // The action enum is derived from the sample's action string, so it follows what the
        // builder stored.
        reportInfo.setCheckPermissionAction(CheckPermissionActionEnum.fromValue(authSample.getAction()));
        selbevoDataReportManager.report(reportInfo);
    }

    /**
     * 多版本鉴权, 差异主要是传入单,多版本的request.
     *
     * @param multiVersionRamAuthRequest
     * @param parentUid
     * @param subuserId
     * @param requestId
     * @return
     * @throws RamException
     */
    public RamAuthResult checkPermissionForSubUserWithMetricsRecorded(
            MultiVersionRamAuthRequest multiVersionRamAuthRequest, String parentUid, String subuserId, String requestId)
            throws RamException {
        // The control info is parsed before any counter rises, so a RamException thrown here
        // leaves total and fail counts unchanged.
        MultiVersionAuthRequestControlInfo multiVersionAuthRequestControlInfo = coreChecker
                .parseMultiVersionRamAuthRequest(subuserId, multiVersionRamAuthRequest, requestId);
        Map<String, RamAuthRequest> multiVersionRamAuthRequestMap = multiVersionRamAuthRequest
                .getMultiVersionRamAuthRequest();
        // Empty requests are the fallback when a version key is missing from the map, so a missing
        // version is evaluated as an empty request instead of failing here.
        RamAuthRequest authRequestTarget = new RamAuthRequest();
        RamAuthRequest authRequestEffective = new RamAuthRequest();
        // Example: with target version "v2" and effective version "v1" both present, each gets its
        // own request from the map.
        if (multiVersionRamAuthRequestMap.containsKey(multiVersionAuthRequestControlInfo.getTargetVersion())) {
            authRequestTarget = multiVersionRamAuthRequestMap
                    .get(multiVersionAuthRequestControlInfo.getTargetVersion());
        }
        if (multiVersionRamAuthRequestMap.containsKey(multiVersionAuthRequestControlInfo.getEffectiveVersion())) {
            authRequestEffective = multiVersionRamAuthRequestMap
                    .get(multiVersionAuthRequestControlInfo.getEffectiveVersion());
        }
        // The sample describes the effective request, not the target one.
        AuthSampleBuilder builder = AuthSampleBuilder.create()
                .withRamAuthRequest(authRequestEffective)
                .withSubUser(parentUid, subuserId)
                .withRequetsId(requestId);
        // These counters rise once per call, even though two evaluations may run below.
        checkMetrics.getCheckTotalCount().inc(1);
        checkMetrics.getCheckForSubUserCount().inc(1);
        if (subuserId.equals(parentUid)) {
            checkMetrics.getCheckForSubUserIdSameWithParent().inc(1);
        } else if (!subuserId.startsWith("2")) {
            checkMetrics.getCheckForSubUserWithWrongIdCount().inc(1);
        }
        try {
            RamAuthResult targetRes = null;
            // The target request is evaluated only when migration is planned; otherwise targetRes
            // stays null and is reported as null.
            if (multiVersionAuthRequestControlInfo.isPlanToMigrate()) {
                // This core call takes no AuthRequestOptions, unlike the single-version path.
                targetRes = coreChecker
                        .checkPermissionForSubUser(authRequestTarget, parentUid, subuserId, requestId);
            }
            // The effective result is what the caller receives; a RamException from either
            // evaluation counts one failure.
            RamAuthResult effectiveRes = coreChecker
                    .checkPermissionForSubUser(authRequestEffective, parentUid, subuserId, requestId);
            // Pass and deny counts and the auth sample follow the effective result only. This path
            // records no latency, and the selbevo report below is sent whatever enableReport would
            // have been, because the multi-version path takes no such flag.
            if (PolicyEvaluator.Effect.ALLOW.equals(effectiveRes.getEffect())) {
                checkMetrics.getCheckPassCount().inc(1);
            } else {
                checkMetrics.getCheckDenyCount().inc(1);
            }
            // 支持决策日志单独上报Sls中
            AuthSample authSample = builder.buildWithEffect(effectiveRes.getEffect());
            // The sample is queued before the report so it also goes out when the report is
            // skipped.
            asyncReport(authSample);
            buildMultiVersionSelbevoReportInfo(multiVersionRamAuthRequest,
                    multiVersionAuthRequestControlInfo, targetRes, effectiveRes, authSample);
            // The target result affects only the selbevo report, never the returned effect.
            return effectiveRes;
        } catch (RamException e) {
            checkMetrics.checkFailCount.inc(1);
            throw e;
        }
    }

    private void buildMultiVersionSelbevoReportInfo(MultiVersionRamAuthRequest multiVersionRamAuthRequest,
            MultiVersionAuthRequestControlInfo multiVersionAuthRequestControlInfo,
            RamAuthResult targetRes, RamAuthResult effectiveRes, AuthSample authSample) {
        // Same guard as reportSelbevoData: no manager or switched off means nothing is built.
        if (selbevoDataReportManager == null || !selbevoDataReportManager.isEnableReport()) {
            return;
        }
        MultiVersionReportInfo multiVersionReportInfo = new MultiVersionReportInfo(authSample.getRequestId());
        multiVersionReportInfo.setEffectiveVersion(multiVersionAuthRequestControlInfo.getEffectiveVersion());
        multiVersionReportInfo.setEffectiveResult(effectiveRes);
        multiVersionReportInfo.setTargetVersion(multiVersionAuthRequestControlInfo.getTargetVersion());
        // May be null when no migration was planned.
        multiVersionReportInfo.setTargetResult(targetRes);
        multiVersionReportInfo.setMvcTarget(multiVersionAuthRequestControlInfo.getMvcTarget());
        multiVersionReportInfo.setPlanToMigrate(multiVersionAuthRequestControlInfo.isPlanToMigrate());
        multiVersionReportInfo.setMultiVersionRamAuthRequest(multiVersionRamAuthRequest);
        // The auth request is attached only when the effective version exists in the map;
        // otherwise the report has no auth request set.
        if (multiVersionRamAuthRequest.getMultiVersionRamAuthRequest().containsKey(
                multiVersionAuthRequestControlInfo.getEffectiveVersion())) {
            multiVersionReportInfo.setAuthRequest(multiVersionRamAuthRequest.getMultiVersionRamAuthRequest().get(
                    multiVersionAuthRequestControlInfo.getEffectiveVersion()));
        }
        // The principal comes from the parsed control info rather than from the caller's
        // arguments.
        multiVersionReportInfo.setPrincipalId(multiVersionAuthRequestControlInfo.getPrincipalId());
        multiVersionReportInfo.setRequestId(authSample.getRequestId());
        multiVersionReportInfo.setAuthSample(authSample);
        // The action is derived from the sample, as in reportSelbevoData.
        multiVersionReportInfo.setCheckPermissionAction(CheckPermissionActionEnum.fromValue(authSample.getAction()));
        selbevoDataReportManager.report(multiVersionReportInfo);
    }

    public RamAuthResult checkPermissionForTokenWithMetricsRecorded(
            RamAuthRequest authRequest, DecodedStsToken decodedStsToken,
            String accessKeyId, String securityToken, String requestId)
            throws RamException, MalformedStsTokenException {
        // Defaults to DEFAULT_OPTIONS and selbevo reporting enabled.
        return checkPermissionForTokenWithMetricsRecordedWithReport(
                authRequest, decodedStsToken, accessKeyId, securityToken, requestId,
                AuthRequestOptions.DEFAULT_OPTIONS, true);
    }

    public RamAuthResult checkPermissionForTokenWithMetricsRecorded(
            RamAuthRequest authRequest, DecodedStsToken decodedStsToken,
            String accessKeyId, String securityToken, String requestId,
            AuthRequestOptions authRequestOptions)
            throws RamException, MalformedStsTokenException {
        // Caller options with reporting enabled.
        return checkPermissionForTokenWithMetricsRecordedWithReport(
                authRequest, decodedStsToken, accessKeyId, securityToken, requestId,
                authRequestOptions, true);
    }

    /**
     * Main token path: counts the call, evaluates with the already decoded token, times it, counts
     * pass or deny, queues a sample and optionally reports.
     */
    public RamAuthResult checkPermissionForTokenWithMetricsRecordedWithReport(
            RamAuthRequest authRequest, DecodedStsToken decodedStsToken,
            String accessKeyId, String securityToken, String requestId,
            AuthRequestOptions authRequestOptions, boolean enableReport)
            throws RamException, MalformedStsTokenException{
        // The builder records access key id and security token for the sample; the core checker
        // receives only the access key id and the decoded token.
        AuthSampleBuilder builder = AuthSampleBuilder.create()
                .withRamAuthRequest(authRequest)
                .withStsToken(accessKeyId, securityToken)
                .withRequetsId(requestId);
        // Total and token counters rise before evaluation, so failures are included.
        checkMetrics.getCheckTotalCount().inc(1);
        checkMetrics.getCheckForTokenCount().inc(1);
         try {
            long startMs = System.currentTimeMillis();
            // Only this call is timed; the token was decoded by the caller before this method
            // runs.
            RamAuthResult r = coreChecker.checkPermissionForToken(
                    authRequest, accessKeyId, decodedStsToken, requestId, authRequestOptions);
            long latency = System.currentTimeMillis() - startMs;
            checkMetrics.getCheckForTokenLatency().update(latency);
            if (PolicyEvaluator.Effect.ALLOW.equals(r.getEffect())) {
                // Non-ALLOW effects count as denies, as on the sub-user path.
                checkMetrics.getCheckPassCount().inc(1);
            } else {
                checkMetrics.getCheckDenyCount().inc(1);
            }
            // 支持决策日志单独上报Sls中
            AuthSample authSample = builder.buildWithEffect(r.getEffect());
            // Queued on every success regardless of enableReport.
            asyncReport(authSample);
            if (enableReport) {
                // For token checks the selbevo principal is the grantor id as a decimal string. For
                // example, grantor 1001 gives "1001". decodedStsToken must be non-null here.
                reportSelbevoData(authRequest, Long.toString(decodedStsToken.getGrantorId().longValue()), r, authSample);
            }
            return r;
        } catch (RamException e) {
            // A RamException counts one failure and queues no sample.
            checkMetrics.checkFailCount.inc(1);
            throw e;
        } catch (MalformedStsTokenException e) {
            // A malformed token counts one failure and still queues a sample describing the
            // exception, so malformed tokens show up in sampling.
            checkMetrics.checkFailCount.inc(1);
            asyncReport(builder.buildWithTokenException(e));
            throw e;
        }
    }

    public RamAuthResult checkPermissionForTokenWithMetricsRecorded(
            MultiVersionRamAuthRequest multiVersionRamAuthRequest, DecodedStsToken decodedStsToken,
            String accessKeyId, String securityToken, String requestId)
            throws RamException, MalformedStsTokenException {
        // The grantor id becomes the principal as a decimal string, e.g. 1001 gives "1001". This
        // runs before the try block, so a null token fails without counting a failure.
        String roleId = Long.toString(decodedStsToken.getGrantorId().longValue());
        // Parsing happens before the counters rise, so a RamException here is not counted.
        MultiVersionAuthRequestControlInfo multiVersionAuthRequestControlInfo = coreChecker
                .parseMultiVersionRamAuthRequest(roleId, multiVersionRamAuthRequest, requestId);
        Map<String, RamAuthRequest> multiVersionRamAuthRequestMap = multiVersionRamAuthRequest
                .getMultiVersionRamAuthRequest();
        // Empty requests are the fallback for versions missing from the map, as on the sub-user
        // path.
        RamAuthRequest authRequestTarget = new RamAuthRequest();
        RamAuthRequest authRequestEffective = new RamAuthRequest();
        if (multiVersionRamAuthRequestMap.containsKey(multiVersionAuthRequestControlInfo.getTargetVersion())) {
            authRequestTarget = multiVersionRamAuthRequestMap
                    .get(multiVersionAuthRequestControlInfo.getTargetVersion());
        }
        if (multiVersionRamAuthRequestMap.containsKey(multiVersionAuthRequestControlInfo.getEffectiveVersion())) {
            authRequestEffective = multiVersionRamAuthRequestMap
                    .get(multiVersionAuthRequestControlInfo.getEffectiveVersion());
        }
        // The sample carries the effective request and the raw credentials.
        AuthSampleBuilder builder = AuthSampleBuilder.create()
                .withRamAuthRequest(authRequestEffective)
                .withStsToken(accessKeyId, securityToken)
                .withRequetsId(requestId);
        checkMetrics.getCheckTotalCount().inc(1);
        checkMetrics.getCheckForTokenCount().inc(1);
        try {
            RamAuthResult targetRes = null;
            // The target version is evaluated only when migration is planned; its result feeds
            // only the report.
            if (multiVersionAuthRequestControlInfo.isPlanToMigrate()) {
                targetRes = coreChecker.checkPermissionForToken(authRequestTarget, accessKeyId,
                        decodedStsToken, requestId);
            }
            // The effective evaluation decides the returned result and the pass or deny count.
            RamAuthResult effectiveRes = coreChecker.checkPermissionForToken(authRequestEffective, accessKeyId,
                    decodedStsToken, requestId);
            if (PolicyEvaluator.Effect.ALLOW.equals(effectiveRes.getEffect())) {
                checkMetrics.getCheckPassCount().inc(1);
            } else {
                checkMetrics.getCheckDenyCount().inc(1);
            }

            // 支持决策日志单独上报Sls中
            AuthSample authSample = builder.buildWithEffect(effectiveRes.getEffect());
            // The sample is queued before the report, which runs whenever the manager exists and
            // is switched on.
            asyncReport(authSample);
            buildMultiVersionSelbevoReportInfo(multiVersionRamAuthRequest,
                    multiVersionAuthRequestControlInfo, targetRes, effectiveRes, authSample);
            return effectiveRes;
        } catch (RamException e) {
            checkMetrics.checkFailCount.inc(1);
            throw e;
        } catch (MalformedStsTokenException e) {
            checkMetrics.checkFailCount.inc(1);
            asyncReport(builder.buildWithTokenException(e));
            throw e;
        }
    }

    /**
     * Supplies the request id for overloads that take none. Each call draws a fresh id, so batch
     * overloads that call it once give every item the same id.
     */
    private String generateUUID() {
        return RequestIdGenerator.next();
    }

    @Override
    public PolicyEvaluator.Effect checkPermissonForSubUser(RamAuthRequest authRequest, long parentUid, long subuserId)
            throws RamException {
        // The long ids become decimal strings, e.g. 123 becomes "123", and only the effect of the
        // full result is returned.
        RamAuthResult result = checkPermissionForSubUserWithMetricsRecorded(
                authRequest, Long.toString(parentUid), Long.toString(subuserId), generateUUID());
        return result.getEffect();
    }

    @Override
    public PolicyEvaluator.Effect checkPermissonForSubUser(RamAuthRequest authRequest, long parentUid, long subuserId, String requestId)
            throws RamException {
        // Same as above with a caller-supplied request id.
        RamAuthResult result = checkPermissionForSubUserWithMetricsRecorded(
                authRequest, Long.toString(parentUid), Long.toString(subuserId), requestId);
        return result.getEffect();
    }

    @Override
    public PolicyEvaluator.Effect checkPermissonForSubUser(MultiVersionRamAuthRequest authRequest, long parentUid, long subuserId)
            throws RamException {
        // Routes to the multi-version sub-user path; the target result and details are dropped.
        RamAuthResult result = checkPermissionForSubUserWithMetricsRecorded(
                authRequest, Long.toString(parentUid), Long.toString(subuserId), generateUUID());
        return result.getEffect();
    }

    @Override
    public PolicyEvaluator.Effect checkPermissonForSubUser(MultiVersionRamAuthRequest authRequest, long parentUid, long subuserId, String requestId)
            throws RamException {
        // Multi-version with a caller request id; only the effect is returned.
        RamAuthResult result = checkPermissionForSubUserWithMetricsRecorded(
                authRequest, Long.toString(parentUid), Long.toString(subuserId), requestId);
        return result.getEffect();
    }

    @Override
    public PolicyEvaluator.Effect checkPermissonForToken(RamAuthRequest authRequest, String accessKeyId, String securityToken)
            throws RamException, MalformedStsTokenException {
        // The token is decoded before the metrics method runs, so a MalformedStsTokenException
        // from decoding is counted and sampled by no one.
        DecodedStsToken decodedStsToken = stsTokenVerifier.decodedStsTokenWithCache(accessKeyId, securityToken);
        RamAuthResult result = checkPermissionForTokenWithMetricsRecorded(
                authRequest, decodedStsToken, accessKeyId, securityToken, generateUUID());
        return result.getEffect();
    }

    @Override
    public PolicyEvaluator.Effect checkPermissonForToken(RamAuthRequest authRequest, String accessKeyId, String securityToken,
            String requestId)
            throws RamException, MalformedStsTokenException {
        // Same decoding order as above, with the caller's request id.
        DecodedStsToken decodedStsToken = stsTokenVerifier.decodedStsTokenWithCache(accessKeyId, securityToken);
        RamAuthResult result = checkPermissionForTokenWithMetricsRecorded(
                authRequest, decodedStsToken, accessKeyId, securityToken, requestId);
        return result.getEffect();
    }

    @Override
    public PolicyEvaluator.Effect checkPermissonForToken(MultiVersionRamAuthRequest authRequest, String accessKeyId, String securityToken)
            throws RamException, MalformedStsTokenException {
        // Multi-version token check; only the effective result's effect is returned.
        DecodedStsToken decodedStsToken = stsTokenVerifier.decodedStsTokenWithCache(accessKeyId, securityToken);
        RamAuthResult result = checkPermissionForTokenWithMetricsRecorded(
                authRequest, decodedStsToken, accessKeyId, securityToken, generateUUID());
        return result.getEffect();
    }

    @Override
    public PolicyEvaluator.Effect checkPermissonForToken(MultiVersionRamAuthRequest authRequest, String accessKeyId, String securityToken, String requestId)
            throws RamException, MalformedStsTokenException {
        // Decoding happens outside the metrics method, as in the other raw-credential overloads.
        DecodedStsToken decodedStsToken = stsTokenVerifier.decodedStsTokenWithCache(accessKeyId, securityToken);
        RamAuthResult result = checkPermissionForTokenWithMetricsRecorded(
                authRequest, decodedStsToken, accessKeyId, securityToken, requestId);
        return result.getEffect();
    }

    @Override
    public String getPolicyString(long parentUid, long subuseId) throws RamException {
        // This method always throws, whatever the arguments.
        throw new RuntimeException("getPolicyString no longer support from this version");
    }

    /**
     * A cache failure is wrapped in a new RamException that keeps the original as its cause.
     */
    private SyncMessageObject getSyncMessageByKey(String key) throws RamException {
        SyncMessageObject object;
        try {
            object = syncMessageCache.get(key);
        } catch (RamException e) {
            throw new RamException("Failed to object from cache", e);
        }
        // Valid, nonexistent and deleted objects are all returned; only an object in none of these
        // states is rejected.
        if (!object.isValid() && !object.isNonexistent() && !object.isDeleted()) {
            String errorMsg = "loader returned bad value sync message , key: " + key;
            throw new RamException(errorMsg);
        }
        return object;
    }

    /**
     * The resyncer is used only when the caller asks for it and one was built in start; otherwise
     * this is a plain cache lookup.
     */
    private SyncMessageObject getSyncMessageByKey(String key, boolean trySyncIfNotPresent) throws RamException {
        if (trySyncIfNotPresent && syncMessageV2Resyncer != null) {
            return syncMessageV2Resyncer.getSyncMessageByKeyWithTrySync(key);
        }
        return getSyncMessageByKey(key);
    }

    @Override
    public DecodedStsToken decodedStsToken(String stsAccessKeyId, String securityToken)
            throws MalformedStsTokenException, RamException {
        // Draws a fresh request id that the three-argument overload does not pass on.
        return decodedStsToken(stsAccessKeyId, securityToken, generateUUID());
    }

    @Override
    public DecodedStsToken decodedStsToken(String stsAccessKeyId, String securityToken, String requestId)
            throws MalformedStsTokenException, RamException {
        // requestId is not passed on; this calls decodeStsToken, whereas the check overloads call
        // decodedStsTokenWithCache.
        return stsTokenVerifier.decodeStsToken(stsAccessKeyId, securityToken);
    }

    @Override
    public RamAuthResponseList batchCheckPermissionForSubUser(RamAuthRequestList ramAuthRequestList,
            long parentUid, long subUserId)
            throws RamException {
        // One id is generated for the whole batch and shared by every item.
        return batchCheckPermissionForSubUser(ramAuthRequestList, parentUid, subUserId, generateUUID());
    }

    @Override
    public RamAuthResponseList batchCheckPermissionForSubUser(RamAuthRequestList ramAuthRequestList,
            long parentUid, long subUserId, String requestId)
            throws RamException {
        // Responses keep the order of the request list.
        ArrayList<RamAuthResponse> responseList = new ArrayList<RamAuthResponse>();
        for (RamAuthRequest authRequest: ramAuthRequestList.getRamAuthRequestList()) {
            // The ID field is cast to String, so a non-String value throws ClassCastException.
            String id = (String) authRequest.getAuthRequestMap().get("ID");
            // A missing ID stops the batch with a RamException; items before it were already
            // checked, counted and sampled, and their responses are discarded.
            if (id == null) {
                throw new RamException("the argument ramAuthRequestList contains an auth request with no \'ID\' field");
            }
            // Each item goes through the public sub-user overload and so through the metrics
            // method, once per item.
            RamAuthResult result = checkPermissionForSubUser(
                    authRequest, Long.toString(parentUid), Long.toString(subUserId), requestId);
            // The response is built from the effect alone, so reasons and access-denied details
            // are dropped.
            RamAuthResponse response = RamAuthResponse.fromEffect(result.getEffect());
            response.setId(id);
            responseList.add(response);
        }
        return new RamAuthResponseList(responseList);
    }

    @Override
    public RamAuthResponseList batchCheckPermissionForSubUser(MultiVersionRamAuthRequestList ramAuthRequestList,
            long parentUid, long subUserId)
            throws RamException {
        // One generated id serves every item of the batch.
        return batchCheckPermissionForSubUser(ramAuthRequestList, parentUid, subUserId, generateUUID());
    }

    /**
     * 一组不同版本.
     *
     * @param authRequests
     * @param parentUid
     * @param subUserId
     * @param requestId
     * @return
     * @throws RamException
     */
    @Override
    public RamAuthResponseList batchCheckPermissionForSubUser(MultiVersionRamAuthRequestList authRequests,
            long parentUid, long subUserId, String requestId)
            throws RamException {
        ArrayList<RamAuthResponse> responseList = new ArrayList<RamAuthResponse>();
        // The core checker regroups the list into one multi-version request per item.
        List<MultiVersionRamAuthRequest> listOfMultiVersionRequest = coreChecker
                .convertToListOfMultiVersionRamAuthRequestList(authRequests);
        for (MultiVersionRamAuthRequest multiVersionRamAuthRequest : listOfMultiVersionRequest) {
            // The ID is read from the first value of the version map in its iteration order, with
            // no null check, so a missing ID reaches setId as null; an empty version map throws
            // NoSuchElementException.
            String id = (String) multiVersionRamAuthRequest.getMultiVersionRamAuthRequest().values().iterator().next()
                    .getAuthRequestMap().get("ID");
            // Each item runs the multi-version sub-user path with the shared request id.
            RamAuthResult result = checkPermissionForSubUser(multiVersionRamAuthRequest, Long.toString(parentUid),
                    Long.toString(subUserId), requestId);
            // Only the effective result's effect reaches the response.
            RamAuthResponse response = RamAuthResponse.fromEffect(result.getEffect());
            response.setId(id);
            responseList.add(response);
        }
        return new RamAuthResponseList(responseList);
    }

    @Override
    public RamAuthResponseList batchCheckPermissionForToken(RamAuthRequestList ramAuthRequestList,
                                                            String accessKeyId, String securityToken)
            throws RamException, MalformedStsTokenException {
        // One generated id for the whole token batch.
        return batchCheckPermissionForToken(ramAuthRequestList, accessKeyId, securityToken, generateUUID());
    }

    @Override
    public RamAuthResponseList batchCheckPermissionForToken(RamAuthRequestList ramAuthRequestList,
            String accessKeyId, String securityToken, String requestId)
            throws RamException, MalformedStsTokenException {
        // Responses keep the order of the request list.
        ArrayList<RamAuthResponse> responseList = new ArrayList<RamAuthResponse>();
        for (RamAuthRequest authRequest: ramAuthRequestList.getRamAuthRequestList()) {
            String id = (String) authRequest.getAuthRequestMap().get("ID");
            // A missing ID aborts the batch; earlier items were already evaluated and counted.
            if (id == null) {
                throw new RamException("the argument ramAuthRequestList contains an auth request with no \'ID\' field");
            }
            // Each item decodes the token again through decodedStsTokenWithCache, unlike the
            // map-based token batch, which decodes once.
            RamAuthResult result = checkPermissionForToken(authRequest, accessKeyId, securityToken, requestId);
            // Only the effect is kept in the response.
            RamAuthResponse response = RamAuthResponse.fromEffect(result.getEffect());
            response.setId(id);
            responseList.add(response);
        }
        return new RamAuthResponseList(responseList);
    }

    @Override
    public RamAuthResponseList batchCheckPermissionForToken(MultiVersionRamAuthRequestList ramAuthRequestList,
            String accessKeyId, String securityToken)
            throws RamException, MalformedStsTokenException {
        // One generated id shared by all items.
        return batchCheckPermissionForToken(ramAuthRequestList, accessKeyId, securityToken, generateUUID());
    }

    @Override
    public RamAuthResponseList batchCheckPermissionForToken(MultiVersionRamAuthRequestList authRequests,
                                                            String accessKeyId, String securityToken, String requestId)
            throws RamException, MalformedStsTokenException {
        ArrayList<RamAuthResponse> responseList = new ArrayList<RamAuthResponse>();
        // Regrouped into one multi-version request per item by the core checker.
        List<MultiVersionRamAuthRequest> listOfMultiVersionRequest = coreChecker
                .convertToListOfMultiVersionRamAuthRequestList(authRequests);
        for (MultiVersionRamAuthRequest multiVersionRamAuthRequest : listOfMultiVersionRequest) {
            // The ID comes from the first version's request in map iteration order, without a null
            // check.
            String id = (String) multiVersionRamAuthRequest.getMultiVersionRamAuthRequest().values().iterator().next()
                    .getAuthRequestMap().get("ID");
            // Each item decodes the token and runs the multi-version token path.
            RamAuthResult result = checkPermissionForToken(multiVersionRamAuthRequest, accessKeyId, securityToken, requestId);
            RamAuthResponse response = RamAuthResponse.fromEffect(result.getEffect());
            response.setId(id);
            responseList.add(response);
        }
        return new RamAuthResponseList(responseList);
    }

    @Override
    public RamAuthResult checkPermissionForSubUser(
            RamAuthRequest authRequest, String parentUid, String subUserId) throws RamException {
        // A fresh request id per call.
        return checkPermissionForSubUserWithMetricsRecorded(
                authRequest, parentUid, subUserId, generateUUID());
    }

    @Override
    public RamAuthResult checkPermissionForSubUser(
            RamAuthRequest authRequest, String parentUid, String subuserId, String requestId) throws RamException {
        // Delegates with default options and reporting enabled.
        return checkPermissionForSubUserWithMetricsRecorded(
                authRequest, parentUid, subuserId, requestId);
    }

    public RamAuthResult checkPermissionForSubUser(
            RamAuthRequest authRequest, String parentUid, String subUserId,
            String requestId, AuthRequestOptions authRequestOptions) throws RamException {
        // Caller options; selbevo reporting stays enabled.
        return checkPermissionForSubUserWithMetricsRecorded(
                authRequest, parentUid, subUserId, requestId, authRequestOptions);
    }

    @Override
    public RamAuthResult checkPermissionForToken(
            RamAuthRequest authRequest, String accessKeyId, String securityToken)
            throws RamException, MalformedStsTokenException {
        // A fresh request id per call.
        return checkPermissionForToken(authRequest, accessKeyId, securityToken, generateUUID());
    }

    @Override
    public RamAuthResult checkPermissionForToken(
            RamAuthRequest authRequest, String accessKeyId, String securityToken, String requestId)
            throws RamException, MalformedStsTokenException {
        // Decoding happens before metrics, so decode failures are not counted.
        DecodedStsToken decodedStsToken = stsTokenVerifier.decodedStsTokenWithCache(accessKeyId, securityToken);
        return checkPermissionForTokenWithMetricsRecorded(
                authRequest, decodedStsToken, accessKeyId, securityToken, requestId);
    }

    public RamAuthResult checkPermissionForToken(
            RamAuthRequest authRequest, String accessKeyId, String securityToken,
            String requestId, AuthRequestOptions authRequestOptions)
            throws RamException, MalformedStsTokenException {
        // Same order, with caller options passed through to the core checker.
        DecodedStsToken decodedStsToken = stsTokenVerifier.decodedStsTokenWithCache(accessKeyId, securityToken);
        return checkPermissionForTokenWithMetricsRecorded(
                authRequest, decodedStsToken, accessKeyId, securityToken, requestId, authRequestOptions);
    }

    public RamAuthResult checkTrustedEntity(RamAuthRequest authRequest, String parentUid, String roleName, String requestId) throws RamException {
        // Goes straight to the core checker: no counters, latency, sampling or selbevo report.
        return coreChecker.checkTrustedEntity(authRequest, parentUid, roleName, requestId);
    }

    public RamAuthResult checkControlPolicyOnAccount(RamAuthRequest authRequest, String requestId) throws RamException {
        // Also bypasses metrics and sampling.
        return coreChecker.checkControlPolicyOnAccount(authRequest, requestId);
    }

    public RoleInfoForSTS getRoleInfoForSTS(String parentUid, String roleName, boolean trySyncIfNotPresent)
            throws RamException
    {
        // The cache key joins parent uid and role name, e.g. parent "100" and role "admin" give
        // "Role:100->admin".
        String key = "Role:" + parentUid + "->" + roleName;
        // A resync is tried only if the caller asks and a resyncer was built in start.
        SyncMessageObject object = getSyncMessageByKey(key, trySyncIfNotPresent);
        // Nonexistent or deleted objects get past the lookup but fail here, with the header status
        // in the message.
        if (!object.isValid()) {
            throw new RoleNotValidException("Get role failed, Role status: " + object.getHeader().getStatus());
        }
        // The cached object is cast to Role, so a non-Role object under this key throws
        // ClassCastException.
        RoleInfoForSTS roleInfo = new RoleInfoForSTS((Role) object);
        return roleInfo;
    }

    RamAuthResult checkPermissionForToken(
            RamAuthRequest authRequest, DecodedStsToken decodedStsToken)
            throws RamException, MalformedStsTokenException {
        // Package-private: passes empty strings as access key id and security token, so the sample
        // carries empty credentials, and draws a fresh request id.
        return checkPermissionForTokenWithMetricsRecorded(
                authRequest, decodedStsToken, "", "", generateUUID());
    }

    RamAuthResult checkPermissionForToken(
            RamAuthRequest authRequest, DecodedStsToken decodedStsToken, AuthRequestOptions authRequestOptions)
            throws RamException, MalformedStsTokenException {
        // As above, with caller options.
        return checkPermissionForTokenWithMetricsRecorded(
                authRequest, decodedStsToken, "", "", generateUUID(), authRequestOptions);
    }

    RamAuthResult checkPermissionForToken(
            RamAuthRequest authRequest, DecodedStsToken decodedStsToken, String requestId)
            throws RamException, MalformedStsTokenException {
        // Empty credentials with a caller-supplied request id.
        return checkPermissionForTokenWithMetricsRecorded(
                authRequest, decodedStsToken, "", "", requestId);
    }

    public RamAuthResult checkPermissionForToken(
            RamAuthRequest authRequest, DecodedStsToken decodedStsToken,
            String accessKeyId, String securityToken, String requestId)
            throws RamException, MalformedStsTokenException {
        // Public form taking an already decoded token plus the raw credentials for the sample.
        return checkPermissionForTokenWithMetricsRecorded(
                authRequest, decodedStsToken, accessKeyId, securityToken, requestId);
    }

    @Override
    public Map<String, RamAuthResult> batchCheckPermissionForSubUser(Map<String, RamAuthRequest> authRequests,
            String parentUid, String subUserId)
            throws RamException {
        // One generated id for every entry of the map.
        return batchCheckPermissionForSubUser(authRequests, parentUid, subUserId, generateUUID());
    }

    @Override
    public Map<String, RamAuthResult> batchCheckPermissionForSubUser(Map<String, RamAuthRequest> authRequests,
            String parentUid, String subUserId, String requestId)
            throws RamException {
        // Fills in default options.
        return batchCheckPermissionForSubUser(authRequests, parentUid, subUserId,
                requestId, AuthRequestOptions.DEFAULT_OPTIONS);
    }

    public Map<String, RamAuthResult> batchCheckPermissionForSubUser(Map<String, RamAuthRequest> authRequests,
            String parentUid, String subUserId, String requestId, AuthRequestOptions authRequestOptions)
            throws RamException {
        // Results are keyed by the caller's map keys; entries are evaluated in the map's iteration
        // order.
        HashMap<String, RamAuthResult> resultMap = new HashMap<String, RamAuthResult>();
        for (Map.Entry<String, RamAuthRequest> entry: authRequests.entrySet()) {
            // Each entry runs the full sub-user metrics path; the first RamException stops the
            // loop and discards the results gathered so far.
            RamAuthResult result = checkPermissionForSubUserWithMetricsRecorded(
                    entry.getValue(), parentUid, subUserId, requestId, authRequestOptions);
            resultMap.put(entry.getKey(), result);
        }
        return resultMap;
    }

    @Override
    public Map<String, RamAuthResult> batchCheckPermissionForToken(Map<String, RamAuthRequest> authRequests,
            String accessKeyId, String securityToken)
            throws RamException, MalformedStsTokenException {
        // One generated id for the whole map.
        return batchCheckPermissionForToken(authRequests, accessKeyId, securityToken, generateUUID());
    }

    @Override
    public Map<String, RamAuthResult> batchCheckPermissionForToken(Map<String, RamAuthRequest> authRequests,
            String accessKeyId, String securityToken, String requestId)
            throws RamException, MalformedStsTokenException {
        // Fills in default options.
        return batchCheckPermissionForToken(authRequests, accessKeyId, securityToken,
                requestId, AuthRequestOptions.DEFAULT_OPTIONS);
    }

    public Map<String, RamAuthResult> batchCheckPermissionForToken(Map<String, RamAuthRequest> authRequests,
            String accessKeyId, String securityToken, String requestId, AuthRequestOptions authRequestOptions)
            throws RamException, MalformedStsTokenException {
        // The token is decoded once for the whole map, and a decoding failure happens before any
        // entry is counted.
        DecodedStsToken decodedStsToken = stsTokenVerifier.decodedStsTokenWithCache(accessKeyId, securityToken);
        HashMap<String, RamAuthResult> resultMap = new HashMap<String, RamAuthResult>();
        for (Map.Entry<String, RamAuthRequest> entry: authRequests.entrySet()) {
            // Each entry runs the token metrics path with the shared decoded token and request id.
            RamAuthResult result = checkPermissionForTokenWithMetricsRecorded(
                    entry.getValue(), decodedStsToken, accessKeyId, securityToken,
                    requestId, authRequestOptions);
            resultMap.put(entry.getKey(), result);
        }
        return resultMap;
    }

    /**
     * 开关配置.
     *
     * @param value
     */
    @Override
    public void configItem(ConfigItemKeyEnum itemKey, boolean value) {
        // With no selbevo manager the switch is ignored and the method returns without touching
        // encryption. Keys other than these two are ignored.
        if (ConfigItemKeyEnum.SELBEVO_REMOTE_REPORT_SWITCH == itemKey && selbevoDataReportManager != null) {
            // The return keeps the selbevo switch from also touching encryption.
            selbevoDataReportManager.setEnableReport(value);
            return;
        }
        // This branch is also reached when the selbevo key arrives but no manager exists; it does
        // not match that key, so nothing changes.
        if (ConfigItemKeyEnum.ENCRYPT_DIAGNOSTIC_MESSAGE == itemKey) {
            setDiagnosticMessageEncryptionEnabled(value);
        }
    }

    RamAuthResult checkPermissionForToken(
            MultiVersionRamAuthRequest authRequest, DecodedStsToken decodedStsToken)
            throws RamException, MalformedStsTokenException{
        // Package-private multi-version path with empty credentials and a fresh id per call.
        return checkPermissionForTokenWithMetricsRecorded(
                authRequest, decodedStsToken, "", "", generateUUID());
    }

    /**
     * 支持同一个RamToken,AK/SK,批量鉴权多个不同动作,不同版本,返回可能是ALLOW/DENY.
     *
     * @param authRequests
     * @param decodedStsToken
     * @return
     */
    public BatchRamAuthResult batchCheckPermissionForToken(MultiVersionBatchRamAuthRequest authRequests,
                                                           DecodedStsToken decodedStsToken)
            throws RamException, MalformedStsTokenException {
        // The batch is split into one multi-version request per item.
        List<MultiVersionRamAuthRequest> listOfMultiVersionRequest = coreChecker
                .convertToListOfMultiVersionBatchRamAuthRequest(authRequests);
        BatchRamAuthResult batchRamAuthResult = new BatchRamAuthResult();
        for (MultiVersionRamAuthRequest multiVersionRamAuthRequest : listOfMultiVersionRequest) {
            // The ID comes from the first request in the version map, as in the other
            // multi-version batches.
            String id = (String) multiVersionRamAuthRequest.getMultiVersionRamAuthRequest().values().iterator().next()
                    .getAuthRequestMap().get("ID");
            // Each item uses the package-private overload, so each gets its own generated request
            // id and empty credentials in its sample.
            RamAuthResult result = checkPermissionForToken(multiVersionRamAuthRequest, decodedStsToken);
            // An item with a repeated ID is stored under the same key, so which result remains
            // depends on BatchRamAuthResult.
            batchRamAuthResult.setBatchRamAuthResult(id, result);
        }
        return batchRamAuthResult;
    }

    @Override
    public RamAuthResult checkPermissionForSubUser(
            MultiVersionRamAuthRequest authRequest, String parentUid, String subUserId) throws RamException {
        // A fresh request id per call.
        return checkPermissionForSubUser(authRequest, parentUid, subUserId, generateUUID());
    }

    @Override
    public RamAuthResult checkPermissionForSubUser(
            MultiVersionRamAuthRequest authRequest, String parentUid, String subUserId, String requestId)
            throws RamException{
        // Routes to the multi-version sub-user metrics path.
        return checkPermissionForSubUserWithMetricsRecorded(authRequest, parentUid, subUserId, requestId);
    }

    /**
     * 支持同一个子用户,批量鉴权多个不同动作,返回可能是ALLOW/DENY.
     *
     * @param authRequests
     * @param parentUid
     * @param subUserId
     * @return
     */
    @Override
    public BatchRamAuthResult batchCheckPermissionForSubUser(MultiVersionBatchRamAuthRequest authRequests,
                                                             String parentUid, String subUserId)
            throws RamException {
        // One generated id for the whole batch.
        return batchCheckPermissionForSubUser(authRequests, parentUid, subUserId, generateUUID());
    }

    /**
     * 支持同一个子用户,批量鉴权多个不同动作,返回可能是ALLOW/DENY.
     *
     * @param authRequests
     * @param parentUid
     * @param subUserId
     * @param requestId
     * @return
     */
    @Override
    public BatchRamAuthResult batchCheckPermissionForSubUser(
            MultiVersionBatchRamAuthRequest authRequests,
            String parentUid, String subUserId, String requestId)
            throws RamException {
        // The batch is split into one multi-version request per item.
        List<MultiVersionRamAuthRequest> listOfMultiVersionRequest = coreChecker
                .convertToListOfMultiVersionBatchRamAuthRequest(authRequests);
        BatchRamAuthResult batchRamAuthResult = new BatchRamAuthResult();
        for (MultiVersionRamAuthRequest multiVersionRamAuthRequest : listOfMultiVersionRequest) {
            String id = (String) multiVersionRamAuthRequest.getMultiVersionRamAuthRequest().values().iterator().next()
                    .getAuthRequestMap().get("ID");
            // Each item runs the multi-version sub-user path with the shared id.
            RamAuthResult result = checkPermissionForSubUser(multiVersionRamAuthRequest, parentUid,
                    subUserId, requestId);
            batchRamAuthResult.setBatchRamAuthResult(id, result);
        }
        return batchRamAuthResult;
    }

    @Override
    public RamAuthResult checkPermissionForToken(
            MultiVersionRamAuthRequest authRequest, String accessKeyId, String securityToken)
            throws RamException, MalformedStsTokenException {
        // A fresh request id per call.
        return checkPermissionForToken(authRequest, accessKeyId, securityToken, generateUUID());
    }

    @Override
    public RamAuthResult checkPermissionForToken(MultiVersionRamAuthRequest authRequest,
                                                 String accessKeyId, String securityToken, String requestId)
            throws RamException, MalformedStsTokenException{
        // Decoding happens before the metrics method, so decode failures are not counted.
        DecodedStsToken decodedStsToken = stsTokenVerifier.decodedStsTokenWithCache(accessKeyId, securityToken);
        return checkPermissionForTokenWithMetricsRecorded(
                authRequest, decodedStsToken, accessKeyId, securityToken, requestId);
    }

    /**
     * 支持同一个RamToken,AK/SK,批量鉴权多个不同动作,返回可能是ALLOW/DENY.
     *
     * @param authRequests
     * @param accessKeyId
     * @param securityToken
     * @return
     */
    @Override
    public BatchRamAuthResult batchCheckPermissionForToken(MultiVersionBatchRamAuthRequest authRequests,
                                                           String accessKeyId, String securityToken)
            throws RamException, MalformedStsTokenException {
        // One generated id for all items.
        return batchCheckPermissionForToken(authRequests, accessKeyId, securityToken, generateUUID());
    }

    @Override
    public BatchRamAuthResult batchCheckPermissionForToken(MultiVersionBatchRamAuthRequest authRequests,
                                                           String accessKeyId, String securityToken, String requestId)
            throws RamException, MalformedStsTokenException {
        // The batch is split into one multi-version request per item.
        List<MultiVersionRamAuthRequest> listOfMultiVersionRequest = coreChecker
                .convertToListOfMultiVersionBatchRamAuthRequest(authRequests);
        BatchRamAuthResult batchRamAuthResult = new BatchRamAuthResult();
        for (MultiVersionRamAuthRequest multiVersionRamAuthRequest : listOfMultiVersionRequest) {
            String id = (String) multiVersionRamAuthRequest.getMultiVersionRamAuthRequest().values().iterator().next()
                    .getAuthRequestMap().get("ID");
            // Each item decodes the token again and runs the multi-version token path.
            RamAuthResult result = checkPermissionForToken(multiVersionRamAuthRequest, accessKeyId, securityToken,
                    requestId);
            batchRamAuthResult.setBatchRamAuthResult(id, result);
        }
        return batchRamAuthResult;
    }

    @Override
    public BatchRamAuthResult batchCheckPermissionForSubUser(
            BatchRamAuthRequest authRequests, String parentUid,
            String subUserId) throws RamException {
        // One generated id for the batch.
        return batchCheckPermissionForSubUser(authRequests, parentUid, subUserId, generateUUID());
    }

    @Override
    public BatchRamAuthResult batchCheckPermissionForSubUser(
            BatchRamAuthRequest authRequests, String parentUid,
            String subUserId, String requestId) throws RamException {
        // Delegates to the map-based batch with default options and wraps the resulting map.
        Map<String, RamAuthResult> ramAuthResultMap = batchCheckPermissionForSubUser(authRequests.getBatchRamAuthRequest(),
                parentUid, subUserId, requestId);
        return new BatchRamAuthResult(ramAuthResultMap);
    }

    @Override
    public BatchRamAuthResult batchCheckPermissionForToken(
            BatchRamAuthRequest authRequests, String accessKeyId,
            String securityToken) throws RamException, MalformedStsTokenException {
        // One generated id for the batch.
        return batchCheckPermissionForToken(authRequests, accessKeyId, securityToken, generateUUID());
    }

    @Override
    public BatchRamAuthResult batchCheckPermissionForToken(
            BatchRamAuthRequest authRequests, String accessKeyId,
            String securityToken, String requestId) throws RamException, MalformedStsTokenException {
        // Delegates to the map-based token batch, which decodes the token once.
        Map<String, RamAuthResult> ramAuthResultMap = batchCheckPermissionForToken(authRequests.getBatchRamAuthRequest(),
                accessKeyId, securityToken, requestId);
        return new BatchRamAuthResult(ramAuthResultMap);
    }

    public boolean isNeedConditionKeyWhenCheckForSubUser(
            RamAuthRequest authRequest, String parentUid, String subuserId,
            String conditionKey, String requestId) throws RamException {
        // Asks the core checker directly with DEFAULT_OPTIONS; nothing is counted or sampled.
        return coreChecker.isNeedConditionKeyWhenCheckForSubUser(authRequest, parentUid, subuserId,
                conditionKey, AuthRequestOptions.DEFAULT_OPTIONS, requestId);
    }

    public boolean isNeedConditionKeyWhenCheckForToken(
            RamAuthRequest authRequest, String accessKeyId,
            DecodedStsToken decodedStsToken, String conditionKey, String requestId) throws RamException {
        // Token variant; the decoded token is passed through as given.
        return coreChecker.isNeedConditionKeyWhenCheckForToken(authRequest, accessKeyId,
                decodedStsToken, conditionKey, AuthRequestOptions.DEFAULT_OPTIONS, requestId);
    }

    public boolean isNeedConditionKeyWhenCheckForSubUser(
            RamAuthRequest authRequest, String parentUid, String subuserId, String conditionKey,
            AuthRequestOptions authRequestOptions, String requestId) throws RamException {
        // Same query with caller options.
        return coreChecker.isNeedConditionKeyWhenCheckForSubUser(authRequest, parentUid, subuserId,
                conditionKey, authRequestOptions, requestId);
    }

    public boolean isNeedConditionKeyWhenCheckForToken(
            RamAuthRequest authRequest, String accessKeyId,
            DecodedStsToken decodedStsToken, String conditionKey,
            AuthRequestOptions authRequestOptions, String requestId)
            throws RamException {
        // Token query with caller options.
        return coreChecker.isNeedConditionKeyWhenCheckForToken(authRequest, accessKeyId,
                decodedStsToken, conditionKey, authRequestOptions, requestId);
    }

    public boolean isNeedConditionKeyWhenCheckOnAccount(
            RamAuthRequest authRequest, String conditionKey, String requestId) throws RamException {
        // Account-level query passed straight to the core checker.
        return coreChecker.isNeedConditionKeyWhenCheckForAccount(authRequest, conditionKey, requestId);
    }

    public boolean isNeedConditionKeyWhenCheckTrustedEntity(
            RamAuthRequest authRequest, String parentUid, String roleName, String conditionKey, String requestId) throws RamException {
        // Trusted-entity query passed straight to the core checker.
        return coreChecker.isNeedConditionKeyWhenCheckTrustedEntity(authRequest, parentUid,
                roleName, conditionKey, requestId);
    }

    // feedback 反馈到服务端使用.
    public CheckMetrics getCheckMetrics() {
        // Returns the live metrics object that start registers for heartbeats.
        return checkMetrics;
    }

    public boolean isDiagnosticMessageEncryptionEnabled() {
        return diagnosticMessageEncryptionEnabled;
    }

    /**
     * Stores the flag and forwards it when the core checker exists; before start, start itself
     * passes the stored value on.
     */
    public void setDiagnosticMessageEncryptionEnabled(boolean diagnosticMessageEncryptionEnabled) {
        this.diagnosticMessageEncryptionEnabled = diagnosticMessageEncryptionEnabled;
        if (coreChecker != null) {
            coreChecker.setDiagnosticEncryptionEnabled(diagnosticMessageEncryptionEnabled);
        }
    }

    /**
     * Holds the per-call counters and latencies that the check methods update and that heartbeats
     * read through getFeedbackInfo.
     */
    static class CheckMetrics implements FeedbackInfoProvider {
        private final Counter checkTotalCount = new Counter();
        /**
         * Rises only when a check throws RamException or, on token paths,
         * MalformedStsTokenException.
         */
        private final Counter checkFailCount = new Counter();
        private final Counter checkPassCount = new Counter();
        private final Counter checkDenyCount = new Counter();
        private final Counter checkForSubUserCount = new Counter();
        private final Counter checkForTokenCount = new Counter();
        /**
         * Counts sub-user ids that differ from the parent id and do not begin with "2".
         */
        private final Counter checkForSubUserWithWrongIdCount = new Counter();
        private final Counter checkForSubUserIdSameWithParent = new Counter();
        //单位ms
        private final LatencyStatistics checkForSubUserLatency = new LatencyStatistics("ms");
        private final LatencyStatistics checkForTokenLatency = new LatencyStatistics("ms");

        /**
         * Counters and latency nodes all go into this one section of the feedback.
         */
        private static final String SECTION_NAME = "Counter";
        private static final String CHECK_TOTAL_COUNT_NAME = "CheckTotalCount";
        private static final String CHECK_FAIL_COUNT_NAME = "CheckFailCount";
        private static final String CHECK_PASS_COUNT_NAME = "CheckPassCount";
        private static final String CHECK_DENY_COUNT_NAME = "CheckDenyCount";
        private static final String CHECK_FOR_SUBUSER_COUNT_NAME = "CheckForSubUserCount";
        private static final String CHECK_FOR_TOKEN_COUNT_NAME = "CheckForTokenCount";
        private static final String CHECK_FOR_SUBUSER_WITH_WRONG_ID_COUNT_NAME = "CheckForSubUserWithWrongIdCount";
        /**
         * The constant name is spelled as it stands; its value is the key sent in heartbeats.
         */
        private static final String CHECK_FOR_SUBUSER_SAME_ID_WITH_PRAENT = "CheckForSubUserSameIdWithParent";
        private static final String CHECK_FOR_SUBUSER_LATENCY_NAME = "CheckForSubUserLatency";
        private static final String CHECK_FOR_TOKEN_LATENCY_NAME = "CheckForTokenLatency";

        public Counter getCheckTotalCount() {
            return checkTotalCount;
        }

        public Counter getCheckFailCount() {
            return checkFailCount;
        }

        public Counter getCheckPassCount() {
            return checkPassCount;
        }

        public Counter getCheckDenyCount() {
            return checkDenyCount;
        }

        public Counter getCheckForSubUserCount() {
            return checkForSubUserCount;
        }

        public Counter getCheckForTokenCount() {
            return checkForTokenCount;
        }

        public Counter getCheckForSubUserWithWrongIdCount() {
            return checkForSubUserWithWrongIdCount;
        }

        public Counter getCheckForSubUserIdSameWithParent() {
            return checkForSubUserIdSameWithParent;
        }

        public LatencyStatistics getCheckForSubUserLatency() {
            return checkForSubUserLatency;
        }

        public LatencyStatistics getCheckForTokenLatency() {
            return checkForTokenLatency;
        }

        @Override
        public FeedbackInfo getFeedbackInfo() {
            FeedbackInfo fb = new FeedbackInfo();
            // The keys below are the names the heartbeat carries; renaming a constant changes what
            // is reported.
            fb.putLong(SECTION_NAME, CHECK_TOTAL_COUNT_NAME, checkTotalCount.sumThenReset());
            fb.putLong(SECTION_NAME, CHECK_FAIL_COUNT_NAME, checkFailCount.sumThenReset());
            fb.putLong(SECTION_NAME, CHECK_PASS_COUNT_NAME, checkPassCount.sumThenReset());
            fb.putLong(SECTION_NAME, CHECK_DENY_COUNT_NAME, checkDenyCount.sumThenReset());
            fb.putLong(SECTION_NAME, CHECK_FOR_SUBUSER_COUNT_NAME, checkForSubUserCount.sumThenReset());
            fb.putLong(SECTION_NAME, CHECK_FOR_TOKEN_COUNT_NAME, checkForTokenCount.sumThenReset());
            fb.putLong(SECTION_NAME, CHECK_FOR_SUBUSER_WITH_WRONG_ID_COUNT_NAME,
                    checkForSubUserWithWrongIdCount.sumThenReset());
            fb.putLong(SECTION_NAME, CHECK_FOR_SUBUSER_SAME_ID_WITH_PRAENT, checkForSubUserIdSameWithParent.sumThenReset());
            // Latencies are added as JSON nodes from buildJsonNode; no reset is called on them
            // here.
            fb.put(SECTION_NAME, CHECK_FOR_SUBUSER_LATENCY_NAME,
                    checkForSubUserLatency.buildJsonNode());
            fb.put(SECTION_NAME, CHECK_FOR_TOKEN_LATENCY_NAME,
                    checkForTokenLatency.buildJsonNode());
            return fb;
        }
    }

    public SlsLogReporter getSlsLogReportManager() {
        // Null unless remote reporting was enabled and its sender could be built, or a caller set
        // one.
        return slsLogReportManager;
    }

    public ItgovDataReportManager getSelbevoDataReportManager() {
        // Null before start; start builds one even when reporting is disabled.
        return selbevoDataReportManager;
    }

    public void setSlsLogReportManager(SlsLogReporter slsLogReportManager) {
        // Must be called before start to reach the ItgovDataReportManager, which receives the
        // reporter only when built.
        this.slsLogReportManager = slsLogReportManager;
    }

    public void setSelbevoDataReportManager(ItgovDataReportManager selbevoDataReportManager) {
        // Replaces the manager start built; the shutdown hook reads this field when it runs, so it
        // stops the replacement.
        this.selbevoDataReportManager = selbevoDataReportManager;
    }

    public ItgovConfig getSelbevoConfig() {
        return selbevoConfig;
    }

    public void setSelbevoConfig(ItgovConfig selbevoConfig) {
        // Only read in start, so a later call does not affect the managers already built.
        this.selbevoConfig = selbevoConfig;
    }

    public RamClientCallback getRamClientCallback() {
        return ramClientCallback;
    }

    public void setRamClientCallback(RamClientCallback ramClientCallback) {
        // Stored for start and forwarded at once if the core checker already exists.
        this.ramClientCallback = ramClientCallback;
        if (this.coreChecker != null) {
            this.coreChecker.setRamClientCallback(ramClientCallback);
        }
    }

    @Override
    public void setEngineConfigId(String engineConfigId) {
        // Ignored before start; create passes the builder's id through initEngineConfigId instead.
        if (this.coreChecker != null) {
            this.coreChecker.setEngineConfigId(engineConfigId);
        }
    }

    @Override
    public String getEngineConfigId() {
        // Needs start to have run because coreChecker is dereferenced without a check.
        return this.coreChecker.getEngineConfigId();
    }

    public String getBackupEngineConfigId() {
        // Also needs start, for the same reason.
        return this.coreChecker.getBackupEngineConfigId();
    }

    public StsTokenVerifier getStsTokenVerifier() {
        // The verifier given at construction, possibly null with a direct constructor call.
        return stsTokenVerifier;
    }

    @Override
    public SyncMessageCacheStatus getSyncMessageCacheStatus() {
        // Dereferences the cache built in start, so it needs start to have run.
        return this.syncMessageCache.getCacheStatus();
    }
}
