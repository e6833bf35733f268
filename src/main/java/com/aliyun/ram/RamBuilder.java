/*
 * Collects the settings for a RAM auth checker in a mutable, chainable builder and then creates
 * the checker from it. The constructor seeds the cache, connection and concurrency values from
 * private DEFAULT_ constants. The TimeUnit fields default to SECONDS, so each number is read
 * together with its unit. Most setters return this for chaining and store their argument without
 * checks; withControlPolicyEnabled is the only one that throws. build() passes the builder itself
 * to a V2 or non-V2 implementation chosen by v2AuthEngineEnabled, and buildForSTS() wraps it for
 * STS use, so setters must be called before either.
 */
package com.aliyun.ram;

import com.aliyun.ram.itgov.model.ItgovConfig;
import com.google.common.base.Ticker;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class RamBuilder {
    String ramUrl = null;
    /**
     * capacity, maxCapacity, the cache times, timeouts, concurrency and maxConnections have no
     * initializer here; the constructor fills them from the DEFAULT_ constants, so a fresh builder
     * has capacity 100, maxCapacity 5000 and concurrency 8.
     */
    int capacity;
    int maxCapacity;
    /**
     * Read with cacheExpireTimeUnit: by default 900 SECONDS, i.e. 15 minutes; cacheExpireTime(...)
     * replaces both the number and the unit together.
     */
    long cacheExpireTime;
    /**
     * Default 10 with cacheRefreshTimeUnit SECONDS, so 10 seconds unless cacheRefreshTime(...) is
     * called.
     */
    long cacheRefreshTime;
    /**
     * Defaults are connectionTimeOut 3, trySyncConnectionTimeout 3 and connectionRequestTimeout 1,
     * each read in its own TimeUnit field below, and each of those units starts at SECONDS.
     */
    long connectionTimeOut;
    long trySyncConnectionTimeout;
    long connectionRequestTimeout;
    int concurrency;
    /**
     * Stays null unless ticker(...) is called; a Guava Ticker supplies nanosecond time readings.
     */
    Ticker ticker = null;
    int maxConnections;
    /**
     * All five time units start at SECONDS; a setter that takes a TimeUnit stores whatever is
     * passed, null included.
     */
    TimeUnit connectionTimeOutTimeUnit = TimeUnit.SECONDS;
    TimeUnit connectionRequestTimeoutTimeUnit = TimeUnit.SECONDS;
    TimeUnit cacheExpireTimeUnit = TimeUnit.SECONDS;
    TimeUnit cacheRefreshTimeUnit = TimeUnit.SECONDS;
    TimeUnit trySyncConnectionTimeoutTimeUnit = TimeUnit.SECONDS;
    boolean stsTokenExpirationCheckDisabled = false;
    /**
     * The constructor keeps the caller's list reference, so later changes to that list show
     * through getServiceNames().
     */
    List<String> serviceNames;
    boolean decisionReportEnabled = false;
    /**
     * Starts true, and withControlPolicyEnabled throws on false, so no method of this class can
     * turn it off.
     */
    boolean controlPolicyEnabled = true;
    /**
     * Decides which implementation build() returns; true by default, so the V2 path is taken
     * unless withV2AuthEngineEnabled(false) is called.
     */
    boolean v2AuthEngineEnabled = true;
    boolean authSamplingEnabled = true;
    boolean requestLevelLoggingEnabled = false;

    boolean checkPermissionForSubUserCompatibleModeEnabled = false;

    /**
     * A Boolean rather than boolean, so that never set (null) differs from an explicit false;
     * isPolicyActionConditionIgnoreCase returns it unchanged.
     */
    Boolean policyActionConditionIgnoreCase = null;
    boolean exactlyMatchAllowEnabled = true;
    boolean failMatchForIllegalOperatorEnabled = false;
    boolean matchNullValueListEnabled = true;

    boolean trySyncIfNotPresentEnabled = false;

    /**
     * Null until withRamSlaveClientInjector is called; read back through
     * getRamSlaveClientInjector.
     */
    RamSlaveClientInjector injector = null;

    /**
     * The default sampling interval is 60 in authSamplingIntervalTimeUnit, i.e. 60 seconds;
     * authSamplingIntervalTime(...) replaces both.
     */
    long authSamplingIntervalTime = 60;
    TimeUnit authSamplingIntervalTimeUnit = TimeUnit.SECONDS;

    /**
     * Milliseconds, so 60000 is one minute; both heartbeatSendCycleMillis(...) and
     * setHeartbeatSendCycleMillis write it.
     */
    int heartbeatSendCycleMillis = 60000;

    /**
     * Null until withServiceCallerId is called; serviceOwnerId below follows the same rule with
     * withServiceOwnerId.
     */
    String serviceCallerId;

    String serviceOwnerId;

    /**
     * The fields from here on are private, so same-package code must use their getters, unlike the
     * package-private fields above.
     */
    private RamClientCallback ramClientCallback;

    private String engineConfigId;

    private boolean openTracing;

    private boolean enableDecodeStsTokenCache = true;

    /**
     * Starts at the public DEFAULT_DECODE_TOKEN_CACHE_SIZE, 5000.
     */
    private int decodeStsTokenCacheSize = DEFAULT_DECODE_TOKEN_CACHE_SIZE;

    /**
     * Paired with decodeStsTokenCacheExpireTimeUnit, which starts at MILLISECONDS, so the default
     * is 30 milliseconds; decodeStsTokenExpireTime(...) changes only the number and
     * decodeStsTokenCacheExpireTimeUnit(...) only the unit.
     */
    private long decodeStsTokenCacheExpireTime = DEFAULT_DECODE_TOKEN_EXPIRE_TIME;

    private TimeUnit decodeStsTokenCacheExpireTimeUnit = TimeUnit.MILLISECONDS;

    private boolean diagnosticMessageEncryptionEnabled = false;

    /**
     * 配置相关
     */
    ItgovConfig selbevoConfig;

    public int getConcurrency() {
        return concurrency;
    }

    public int getMaxConnections() {
        return maxConnections;
    }

    public String getRamUrl() {
        return ramUrl;
    }

    public int getCapacity() {
        return capacity;
    }

    public int getMaxCapacity() {
        return maxCapacity;
    }

    public long getCacheExpireTime() {
        return cacheExpireTime;
    }

    public long getCacheRefreshTime() {
        return cacheRefreshTime;
    }

    public TimeUnit getConnectionTimeOutTimeUnit() {
        return connectionTimeOutTimeUnit;
    }

    public long getConnectionTimeOut() {
        return connectionTimeOut;
    }

    public TimeUnit getTrySyncConnectionTimeoutTimeUnit() {
        return trySyncConnectionTimeoutTimeUnit;
    }

    public long getTrySyncConnectionTimeout() {
        return trySyncConnectionTimeout;
    }

    public List<String> getServiceNames() {
        return serviceNames;
    }

    public TimeUnit getCacheRefreshTimeUnit() {
        return cacheRefreshTimeUnit;
    }

    public TimeUnit getCacheExpireTimeUnit() {
        return cacheExpireTimeUnit;
    }

    public Ticker getTicker() {
        return ticker;
    }

    public boolean isStsTokenExpirationCheckDisabled() {
        return stsTokenExpirationCheckDisabled;
    }

    public boolean isControlPolicyEnabled() {
        return controlPolicyEnabled;
    }

    public long getAuthSamplingIntervalTime() {
        return authSamplingIntervalTime;
    }

    public TimeUnit getAuthSamplingIntervalTimeUnit() {
        return authSamplingIntervalTimeUnit;
    }

    public TimeUnit getConnectionRequestTimeoutTimeUnit() {
        return connectionRequestTimeoutTimeUnit;
    }

    public long getConnectionRequestTimeout() {
        return connectionRequestTimeout;
    }

    /**
     * Package-private, so outside callers go through newBuilder. Fields set here are the two
     * arguments, the private DEFAULT_ values and a fresh ItgovConfig; all others keep their
     * initializers above. No null check is made on ramUrl or serviceNames.
     */
    RamBuilder(String ramUrl,  List<String> serviceNames) {
        this.ramUrl = ramUrl;
        this.capacity = RamBuilder.DEFAULT_CAPACITY;
        this.maxCapacity = RamBuilder.DEFAULT_MAX_CAPACITY;
        this.cacheExpireTime = RamBuilder.DEFAULT_CACHE_EXPIRE_TIME;
        this.cacheRefreshTime = RamBuilder.DEFAULT_CACHE_REFRESH_TIME;
        this.connectionTimeOut = RamBuilder.DEFAULT_CONNECTION_TIMEOUT;
        this.trySyncConnectionTimeout = DEFAULT_TRY_SYNC_CONNECTION_TIMEOUT;
        this.concurrency = RamBuilder.DEFAULT_CONCURRENCY;
        this.maxConnections = RamBuilder.DEFAULT_MAX_CONNECTIONS;
        this.serviceNames = serviceNames;
        // Each builder gets its own ItgovConfig, so getSelbevoConfig is non-null unless selbevoConfig
        // or setSelbevoConfig is later given null.
        this.selbevoConfig = new ItgovConfig();
        // Default 1, read with connectionRequestTimeoutTimeUnit, so one second.
        this.connectionRequestTimeout = DEFAULT_CONNECTION_REQUEST_TIMEOUT;
    }
    /**
     * The time defaults here are plain numbers whose unit comes from the matching TimeUnit field,
     * which is SECONDS for each of them.
     */
    private final static int DEFAULT_CAPACITY = 100;
    private final static int DEFAULT_MAX_CAPACITY = 5000;
    private final static long DEFAULT_CACHE_EXPIRE_TIME = 900;
    private final static long DEFAULT_CACHE_REFRESH_TIME = 10;
    private final static long DEFAULT_CONNECTION_TIMEOUT = 3;
    private final static int DEFAULT_CONCURRENCY = 8;
    private final static int DEFAULT_MAX_CONNECTIONS = 100;
    private final static int DEFAULT_TRY_SYNC_CONNECTION_TIMEOUT = 3;
    private final static int DEFAULT_CONNECTION_REQUEST_TIMEOUT = 1;

    /**
     * Public, unlike the constants above; used as the initial values of
     * decodeStsTokenCacheExpireTime and decodeStsTokenCacheSize.
     */
    public static final long DEFAULT_DECODE_TOKEN_EXPIRE_TIME = 30L;

    public static final int DEFAULT_DECODE_TOKEN_CACHE_SIZE = 5000;

    /**
     * Entry point for callers outside the package; it only forwards to the package-private
     * constructor.
     */
    public static RamBuilder newBuilder(String ramUrl,  List<String> serviceNames) {
        return new RamBuilder(ramUrl, serviceNames);
    }

    public static RamBuilder newBuilder(String ramUrl, String stsUrl, List<String> serviceNames) {
        return new RamBuilder(ramUrl, serviceNames);
    }

    /**
     * No range check: zero, a negative value or one above maxCapacity is stored as given and
     * reaches the checker through build().
     */
    public RamBuilder capacity(int cap) {
        this.capacity = cap;
        return this;
    }

    public RamBuilder maxCapacity(int maxCapacity) {
        this.maxCapacity = maxCapacity;
        return this;
    }

    /**
     * Number and unit are replaced together, e.g. cacheExpireTime(15, TimeUnit.MINUTES) keeps the
     * same 15-minute expiry as the default 900 SECONDS.
     */
    public RamBuilder cacheExpireTime(long cacheExpireTime, TimeUnit timeUnit) {
        this.cacheExpireTime = cacheExpireTime;
        this.cacheExpireTimeUnit = timeUnit;
        return this;
    }

    public RamBuilder cacheRefreshTime(long cacheRefreshTime, TimeUnit timeUnit) {
        this.cacheRefreshTime = cacheRefreshTime;
        this.cacheRefreshTimeUnit = timeUnit;
        return this;
    }

    public RamBuilder connectionTimeOut(long timeout, TimeUnit timeUnit) {
        this.connectionTimeOut = timeout;
        this.connectionTimeOutTimeUnit = timeUnit;
        return this;
    }

    public RamBuilder trySyncConnectionTimeOut(long timeout, TimeUnit timeUnit) {
        this.trySyncConnectionTimeout = timeout;
        this.trySyncConnectionTimeoutTimeUnit = timeUnit;
        return this;
    }

    public RamBuilder concurrency(int concurrency) {
        this.concurrency = concurrency;
        return this;
    }

    public RamBuilder maxConnections(int maxConnections) {
        this.maxConnections = maxConnections;
        return this;
    }

    public RamBuilder ticker(Ticker t) {
        this.ticker = t;
        return this;
    }

    /**
     * Chaining form of setSelbevoConfig; it replaces the ItgovConfig the constructor created
     * rather than changing that object.
     */
    public RamBuilder selbevoConfig(ItgovConfig selbevoConfig) {
        this.selbevoConfig = selbevoConfig;
        return this;
    }

    public String getServiceCallerId() {
        return serviceCallerId;
    }

    public String getServiceOwnerId() {
        return serviceOwnerId;
    }

    /**
     * Same pairing as the other timeout setters: connectionRequestTimeout(500,
     * TimeUnit.MILLISECONDS) replaces the default one second with half a second.
     */
    public RamBuilder connectionRequestTimeout(long connectionRequestTimeout, TimeUnit timeUnit) {
        this.connectionRequestTimeout = connectionRequestTimeout;
        this.connectionRequestTimeoutTimeUnit = timeUnit;
        return this;
    }

    /**
     * Disable STS Token Expiration Check.
     *
     * @param value boolean
     * @return RamBuilder
     */
    public RamBuilder disableSTSTokenExpirationCheck(boolean value) {
        this.stsTokenExpirationCheckDisabled = value;
        return this;
    }

    /**
     * Rejects false by throwing before the assignment, so the field stays true; passing true
     * writes the same value again.
     */
    public RamBuilder withControlPolicyEnabled(boolean value) {
        if (!value) {
            throw new RuntimeException("Setting ControlPolicy disable is not allowed, please contact us");
        }
        this.controlPolicyEnabled = value;
        return this;
    }

    public boolean isTrySyncIfNotPresentEnabled() {
        return trySyncIfNotPresentEnabled;
    }

    public RamBuilder withTrySyncIfNotPresentEnabled(boolean value) {
        this.trySyncIfNotPresentEnabled = value;
        return this;
    }

    public boolean isDecisionReportEnabled() {
        return decisionReportEnabled;
    }

    public RamBuilder withDecisionReportEnabled(boolean value) {
        this.decisionReportEnabled = value;
        return this;
    }

    public boolean isV2AuthEngineEnabled() {
        return v2AuthEngineEnabled;
    }

    public RamBuilder withV2AuthEngineEnabled(boolean v2AuthEngineEnabled) {
        this.v2AuthEngineEnabled = v2AuthEngineEnabled;
        return this;
    }

    public boolean isAuthSamplingEnabled() {
        return authSamplingEnabled;
    }

    public RamBuilder withAuthSamplingEnabled(boolean authSamplingEnabled) {
        this.authSamplingEnabled = authSamplingEnabled;
        return this;
    }

    public boolean isRequestLevelLoggingEnabled() {
        return requestLevelLoggingEnabled;
    }

    /**
     * Returns null when withPolicyActionConditionIgnoreCase was never called or was given null;
     * unboxing that result into a boolean throws NullPointerException.
     */
    public Boolean isPolicyActionConditionIgnoreCase() {
        return policyActionConditionIgnoreCase;
    }

    public RamBuilder withPolicyActionConditionIgnoreCase(Boolean policyActionConditionIgnoreCase) {
        this.policyActionConditionIgnoreCase = policyActionConditionIgnoreCase;
        return this;
    }

    public RamBuilder withExactlyMatchAllowEnabled(boolean exactlyMatchAllowEnabled) {
        this.exactlyMatchAllowEnabled = exactlyMatchAllowEnabled;
        return this;
    }

    /**
     * Getter for exactlyMatchAllowEnabled despite the word Effect in its name; true by default.
     */
    public boolean isExactlyMatchAllowEffect() {
        return exactlyMatchAllowEnabled;
    }

    public RamBuilder withFailMatchForIllegalOperatorEnabled(boolean failMatchForIllegalOperatorEnabled) {
        this.failMatchForIllegalOperatorEnabled = failMatchForIllegalOperatorEnabled;
        return this;
    }

    public boolean isFailMatchForIllegalOperatorEnabled() {
        return failMatchForIllegalOperatorEnabled;
    }

    public RamBuilder withMatchNullValueListEnabled(boolean matchNullValueListEnabled) {
        this.matchNullValueListEnabled = matchNullValueListEnabled;
        return this;
    }

    public boolean isMatchNullValueListEnabled() {
        return matchNullValueListEnabled;
    }

    public RamBuilder withRequestLevelLoggingEnabled(boolean requestLevelLoggingEnabled) {
        this.requestLevelLoggingEnabled = requestLevelLoggingEnabled;
        return this;
    }

    public RamBuilder authSamplingIntervalTime(long interval, TimeUnit timeUnit) {
        this.authSamplingIntervalTime = interval;
        this.authSamplingIntervalTimeUnit = timeUnit;
        return this;
    }

    /**
     * Chaining twin of setHeartbeatSendCycleMillis; the value is in milliseconds and stored
     * unchecked.
     */
    public RamBuilder heartbeatSendCycleMillis(int heartbeatSendCycleMillis) {
        this.heartbeatSendCycleMillis = heartbeatSendCycleMillis;
        return this;
    }


    public ItgovConfig getSelbevoConfig() {
        return selbevoConfig;
    }

    /**
     * Has the same effect as selbevoConfig(), but does not return the builder for chaining.
     */
    public void setSelbevoConfig(ItgovConfig selbevoConfig) {
        this.selbevoConfig = selbevoConfig;
    }

    public RamBuilder withCheckPermissionForSubUserCompatibleMode(boolean enableCompatibleMode) {
        this.checkPermissionForSubUserCompatibleModeEnabled = enableCompatibleMode;
        return this;
    }


    public RamBuilder withRamSlaveClientInjector(RamSlaveClientInjector injector) {
        this.injector = injector;
        return this;
    }

    public RamBuilder withEngineConfigId(String engineConfigId) {
        this.engineConfigId = engineConfigId;
        return this;
    }

    public RamBuilder withRamClientCallback(RamClientCallback ramClientCallback) {
        this.ramClientCallback = ramClientCallback;
        return this;
    }

    public RamSlaveClientInjector getRamSlaveClientInjector() {
        return injector;
    }

    public boolean isCheckPermissionForSubUserCompatibleModeEnabled() {
        return checkPermissionForSubUserCompatibleModeEnabled;
    }

    public int getHeartbeatSendCycleMillis() {
        return heartbeatSendCycleMillis;
    }

    public void setHeartbeatSendCycleMillis(int heartbeatSendCycleMillis) {
        this.heartbeatSendCycleMillis = heartbeatSendCycleMillis;
    }

    public RamBuilder withServiceCallerId(String serviceCallerId) {
        this.serviceCallerId = serviceCallerId;
        return this;
    }

    public RamBuilder withServiceOwnerId(String serviceOwnerId) {
        this.serviceOwnerId = serviceOwnerId;
        return this;
    }

    /**
     * Reads v2AuthEngineEnabled at call time: true (the default) goes to
     * RamAuthCheckerImplProV2.create, false goes to the RamAuthCheckerImplPro constructor. Both
     * receive this builder itself.
     */
    public RamAuthChecker build() {
        if (isV2AuthEngineEnabled()) {
            return RamAuthCheckerImplProV2.create(this);
        } else {
            return new RamAuthCheckerImplPro(this);
        }
    }

    /**
     * Does not consult v2AuthEngineEnabled; it always wraps this builder in a
     * RamAuthCheckerWrapperForSTS.
     */
    public RamAuthCheckerForSTS buildForSTS() {
        return new RamAuthCheckerWrapperForSTS(this);
    }

    public RamClientCallback getRamClientCallback() {
        return ramClientCallback;
    }

    public String getEngineConfigId() {
        return engineConfigId;
    }


    public boolean isOpenTracing() {
        return openTracing;
    }

    public RamBuilder openTracing(boolean openTracing) {
        this.openTracing = openTracing;
        return this;
    }

    public int getDecodeStsTokenCacheSize() {
        return decodeStsTokenCacheSize;
    }

    public RamBuilder decodeStsTokenCacheSize(int decodeStsTokenCacheSize) {
        this.decodeStsTokenCacheSize = decodeStsTokenCacheSize;
        return this;
    }

    public long getDecodeStsTokenExpireTime() {
        return decodeStsTokenCacheExpireTime;
    }

    /**
     * Changes only the number; the unit stays whatever decodeStsTokenCacheExpireTimeUnit holds,
     * MILLISECONDS unless changed.
     */
    public RamBuilder decodeStsTokenExpireTime(long decodeStsTokenExpireTime) {
        this.decodeStsTokenCacheExpireTime = decodeStsTokenExpireTime;
        return this;
    }

    public TimeUnit getDecodeStsTokenCacheExpireTimeUnit() {
        return decodeStsTokenCacheExpireTimeUnit;
    }

    public RamBuilder decodeStsTokenCacheExpireTimeUnit(TimeUnit decodeStsTokenCacheExpireTimeUnit) {
        this.decodeStsTokenCacheExpireTimeUnit = decodeStsTokenCacheExpireTimeUnit;
        return this;
    }

    public boolean isEnableDecodeStsTokenCache() {
        return enableDecodeStsTokenCache;
    }

    public RamBuilder withEnableDecodeStsTokenCache(boolean enableDecodeStsTokenCache) {
        this.enableDecodeStsTokenCache = enableDecodeStsTokenCache;
        return this;
    }

    public boolean isDiagnosticMessageEncryptionEnabled() {
        return diagnosticMessageEncryptionEnabled;
    }

    /**
     * Default false; stored as given and read back through isDiagnosticMessageEncryptionEnabled.
     */
    public RamBuilder withDiagnosticMessageEncryptionEnabled(boolean diagnosticMessageEncryptionEnabled) {
        this.diagnosticMessageEncryptionEnabled = diagnosticMessageEncryptionEnabled;
        return this;
    }

}
