/*
 * Holds the permission-center SDK settings as a mutable bean: every setting is a raw String except
 * endpoints, which is a String-to-String map. No constructor is declared, so the implicit
 * no-argument one leaves every field null until its setter runs. Nothing here parses, validates,
 * defaults or cross-checks values, so flags such as httpsEnable and numbers such as httpsPort or
 * ummExpire are converted by whatever reads them. Each field has exactly one getter and one setter
 * that pass the reference straight through. There is no synchronization, so filling the bean on
 * one thread and reading it on another needs ordering from outside.
 */
package com.alibaba.sharing.platform.dauth.wrapper;

import java.util.Map;

/**
 * 权限中心配置属性.
 *
 */
public class DauthConfig {

    /**
     * 权限中心地址.
     */
    private String           dauthHost;
    /**
     * 权限中心地址副本.
     */
    private String           dauthSlaveHost;
    /**
     * 权限中心AccessKey.
     */
    private String           dauthKey;
    /**
     * 权限中心SecretKey.
     */
    private String           dauthSecret;
    /**
     * 权限中心签名算法.
     */
    private String           dauthAlgorithm;

    /**
     * 当前应用的AppName.
     */
    private String           appName;

    /**
     * 认证模式.
     */
    private String           authStrict;
    /**
     * 是否开启Https访问.
     */
    private String           httpsEnable;
    /**
     * Https访问端口号.
     */
    private String           httpsPort;

    /**
     * 是否开启多diamond.
     */
    private String           multiDiamond;

    /**
     * diamond地址.
     */
    private String           diamondHost;

    /**
     * diamond单元化.
     */
    private String           diamondUnit;

    /**
     * 账户数据存储位置.
     */
    private String           accountStores;
    /**
     * 应用AppKey.
     */
    private String           appKey;
    /**
     * 应用密钥.
     */
    private String           appSecret;
    /**
     * OPEN API的URL.
     */
    private String           apiUrl;
    /**
     * Kept as a raw string beside apiUrl; no code in this class joins the two or checks that
     * either is a well-formed URL.
     */
    private String           subUrl;
    /**
     * 单点测试环境.
     */
    private String           ummTest;
    /**
     * 单点服务应用AppKey.
     */
    private String           ummKey;
    /**
     * 单点服务应用密钥.
     */
    private String           ummSecret;
    /**
     * 单点服务URL.
     */
    private String           ummUrl;
    /**
     * 用户单点信息过期时间.
     */
    private String           ummExpire;

    /**
     * 用户单点信息本地缓存大小.
     */
    private String           ummCache;

    /**
     * A plain string like ummExpire and ummCache, so any number it holds is parsed by the reader,
     * and it stays null when never set.
     */
    private String           ummRefresh;

    /**
     * The top* group has its own key, secret, URL, cache and expire settings, each stored
     * unparsed; nothing here links them to the umm* values or falls back from one group to the
     * other.
     */
    private String           topKey;
    private String           topSecret;
    private String           topUrl;
    private String           topCache;
    /**
     * Stored as given; an unset value is null rather than a default, so readers must handle both
     * null and non-numeric text.
     */
    private String           topExpire;

    /**
     * 短信服务开关.
     */
    private String           ubsmsEnable;
    /**
     * 短信服务地址.
     */
    private String           ubsmsService;
    /**
     * 短信服务密钥.
     */
    private String           ubsmsKey;
    /**
     * 短信服务私钥.
     */
    private String           ubsmsSecret;
    /**
     * 刷新间隔.
     */
    private String           ubsmsRefresh;

    /**
     * RAM认证开关.
     */
    private String           ramEnable;
    /**
     * Ram认证服务地址.
     */
    private String           ramService;
    /**
     * Ram认证服务地址.
     */
    private String           ramUrl;
    /**
     * Sts认证服务地址.
     */
    private String           stsUrl;
    /**
     * Ram认证服务容量配置.
     */
    private String           ramCapacity;
    /**
     * Ram认证服务并发配置.
     */
    private String           ramConcurrency;
    /**
     * Ram认证服务连接池配置.
     */
    private String           ramConnections;
    /**
     * Ram认证服务过期配置.
     */
    private String           ramExpire;

    /**
     * 阿里云超时时间.
     */
    private String           aliyunTimeout;

    /**
     * Logging settings, all raw strings; logRoll, logRollSize and logRollBackup sit beside logSize
     * and logBackup, and this class does not decide which of these pairs applies.
     */
    private String           logLevel;
    private String           logRoll;
    private String           logSize;
    private String           logBackup;
    private String           logRollSize;
    private String           logRollBackup;

    /**
     * 运行环境.
     */
    private String           region;

    /**
     * addressDomain.
     */
    private String           addressDomain;

    /**
     * addressPort.
     */
    private String           addressPort;

    /**
     * 服务端点配置.
     */
    private Map<String, String> endpoints;

    /**
     * OAM 平台开关.
     */
    private String           oamEnable;
    /**
     * oamProduct.
     */
    private String           oamProduct;
    /**
     * oamBid.
     */
    private String           oamBid;
    /**
     * oamKey.
     */
    private String           oamKey;
    /**
     * oamSecret.
     */
    private String           oamSecret;

    /**
     * 是否开启BUC访问.
     */
    private String           bucEnable;
    /**
     * These BUC settings go with bucEnable, but they are not checked against that flag here, so
     * they may be set while the flag is off, or left null while it is on.
     */
    private String           bucUrl;
    private String           bucKey;
    private String           bucSecret;
    private String           bucVersion;

    /**
     * Returns whatever was last set, or null; there is no fallback to dauthSlaveHost in this
     * method, so switching between the two hosts is up to callers.
     */
    public String getDauthHost() {
        return dauthHost;
    }

    public void setDauthHost(String dauthHost) {
        this.dauthHost = dauthHost;
    }

    public String getDauthKey() {
        return dauthKey;
    }

    /**
     * Stores the value as given; null or blank is accepted without any error.
     */
    public void setDauthKey(String dauthKey) {
        this.dauthKey = dauthKey;
    }

    public String getDauthSecret() {
        return dauthSecret;
    }

    /**
     * The secret is held as an ordinary String and getDauthSecret returns it unchanged.
     */
    public void setDauthSecret(String dauthSecret) {
        this.dauthSecret = dauthSecret;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Returned as text, so what counts as on is decided by the caller; this class compares
     * nothing.
     */
    public String getMultiDiamond() {
        return multiDiamond;
    }

    public void setMultiDiamond(String multiDiamond) {
        this.multiDiamond = multiDiamond;
    }

    public String getDiamondHost() {
        return diamondHost;
    }

    public void setDiamondHost(String diamondHost) {
        this.diamondHost = diamondHost;
    }

    public String getDiamondUnit() {
        return diamondUnit;
    }

    /**
     * Assigns without trimming or checking, like every other setter in this class.
     */
    public void setDiamondUnit(String diamondUnit) {
        this.diamondUnit = diamondUnit;
    }

    public String getAccountStores() {
        return accountStores;
    }

    public void setAccountStores(String accountStores) {
        this.accountStores = accountStores;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public String getSubUrl() {
        return subUrl;
    }

    public void setSubUrl(String subUrl) {
        this.subUrl = subUrl;
    }

    /**
     * Returned exactly as set; turning it into a boolean is the caller's job.
     */
    public String getUmmTest() {
        return ummTest;
    }

    public void setUmmTest(String ummTest) {
        this.ummTest = ummTest;
    }

    public String getUmmKey() {
        return ummKey;
    }

    public void setUmmKey(String ummKey) {
        this.ummKey = ummKey;
    }

    public String getUmmSecret() {
        return ummSecret;
    }

    public void setUmmSecret(String ummSecret) {
        this.ummSecret = ummSecret;
    }

    public String getUmmUrl() {
        return ummUrl;
    }

    public void setUmmUrl(String ummUrl) {
        this.ummUrl = ummUrl;
    }

    /**
     * The unit of this value is not fixed by this class; the string comes back exactly as it was
     * set.
     */
    public String getUmmExpire() {
        return ummExpire;
    }

    public void setUmmExpire(String ummExpire) {
        this.ummExpire = ummExpire;
    }

    /**
     * A size kept as text, so a value such as "1000" must be parsed by the caller, and a
     * non-numeric value passes through here unnoticed.
     */
    public String getUmmCache() {
        return ummCache;
    }

    public void setUmmCache(String ummCache) {
        this.ummCache = ummCache;
    }

    public String getUmmRefresh() {
        return ummRefresh;
    }

    public void setUmmRefresh(String ummRefresh) {
        this.ummRefresh = ummRefresh;
    }

    public String getTopKey() {
        return topKey;
    }

    public void setTopKey(String topKey) {
        this.topKey = topKey;
    }

    public String getTopSecret() {
        return topSecret;
    }

    public void setTopSecret(String topSecret) {
        this.topSecret = topSecret;
    }

    public String getTopUrl() {
        return topUrl;
    }

    public void setTopUrl(String topUrl) {
        this.topUrl = topUrl;
    }

    /**
     * Read as text like the other enable flags; a null result means the setting was never
     * supplied.
     */
    public String getUbsmsEnable() {
        return ubsmsEnable;
    }

    public void setUbsmsEnable(String ubsmsEnable) {
        this.ubsmsEnable = ubsmsEnable;
    }

    public String getUbsmsService() {
        return ubsmsService;
    }

    public void setUbsmsService(String ubsmsService) {
        this.ubsmsService = ubsmsService;
    }

    public String getUbsmsKey() {
        return ubsmsKey;
    }

    public void setUbsmsKey(String ubsmsKey) {
        this.ubsmsKey = ubsmsKey;
    }

    public String getUbsmsSecret() {
        return ubsmsSecret;
    }

    public void setUbsmsSecret(String ubsmsSecret) {
        this.ubsmsSecret = ubsmsSecret;
    }

    /**
     * Returned unparsed; any interval unit or range check lives in the code that reads it.
     */
    public String getUbsmsRefresh() {
        return ubsmsRefresh;
    }

    public void setUbsmsRefresh(String ubsmsRefresh) {
        this.ubsmsRefresh = ubsmsRefresh;
    }

    /**
     * Nothing here ties this flag to ramService, ramUrl or stsUrl, so those may be set while it is
     * off.
     */
    public String getRamEnable() {
        return ramEnable;
    }

    public void setRamEnable(String ramEnable) {
        this.ramEnable = ramEnable;
    }

    public String getRamService() {
        return ramService;
    }

    public void setRamService(String ramService) {
        this.ramService = ramService;
    }

    public String getRamUrl() {
        return ramUrl;
    }

    public void setRamUrl(String ramUrl) {
        this.ramUrl = ramUrl;
    }

    public String getStsUrl() {
        return stsUrl;
    }

    public void setStsUrl(String stsUrl) {
        this.stsUrl = stsUrl;
    }

    /**
     * Capacity, concurrency and connection counts are three separate strings with no bounds check,
     * so zero or negative text is stored as it is.
     */
    public String getRamCapacity() {
        return ramCapacity;
    }

    public void setRamCapacity(String ramCapacity) {
        this.ramCapacity = ramCapacity;
    }

    public String getRamConcurrency() {
        return ramConcurrency;
    }

    public void setRamConcurrency(String ramConcurrency) {
        this.ramConcurrency = ramConcurrency;
    }

    public String getRamConnections() {
        return ramConnections;
    }

    public void setRamConnections(String ramConnections) {
        this.ramConnections = ramConnections;
    }

    public String getRamExpire() {
        return ramExpire;
    }

    public void setRamExpire(String ramExpire) {
        this.ramExpire = ramExpire;
    }

    /**
     * Returned as set; an empty string and null are both possible and are not told apart here.
     */
    public String getAliyunTimeout() {
        return aliyunTimeout;
    }

    public void setAliyunTimeout(String aliyunTimeout) {
        this.aliyunTimeout = aliyunTimeout;
    }

    public String getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(String logLevel) {
        this.logLevel = logLevel;
    }

    public String getLogSize() {
        return logSize;
    }

    public void setLogSize(String logSize) {
        this.logSize = logSize;
    }

    public String getLogBackup() {
        return logBackup;
    }

    public void setLogBackup(String logBackup) {
        this.logBackup = logBackup;
    }

    /**
     * Region is plain text and is not matched against the endpoints map in this class.
     */
    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    /**
     * Returns the same map instance that was set, not a copy, so changes a caller makes to it are
     * seen by every later reader; null when never set.
     */
    public Map<String, String> getEndpoints() {
        return endpoints;
    }

    /**
     * Keeps the caller's map reference, so later edits the caller makes to that map show up here
     * as well.
     */
    public void setEndpoints(Map<String, String> endpoints) {
        this.endpoints = endpoints;
    }

    public String getOamEnable() {
        return oamEnable;
    }

    public void setOamEnable(String oamEnable) {
        this.oamEnable = oamEnable;
    }

    public String getOamProduct() {
        return oamProduct;
    }

    public void setOamProduct(String oamProduct) {
        this.oamProduct = oamProduct;
    }

    public String getOamBid() {
        return oamBid;
    }

    public void setOamBid(String oamBid) {
        this.oamBid = oamBid;
    }

    public String getOamKey() {
        return oamKey;
    }

    public void setOamKey(String oamKey) {
        this.oamKey = oamKey;
    }

    public String getOamSecret() {
        return oamSecret;
    }

    public void setOamSecret(String oamSecret) {
        this.oamSecret = oamSecret;
    }

    /**
     * Flag read as text; the BUC URL, key, secret and version are returned whether or not this is
     * on.
     */
    public String getBucEnable() {
        return bucEnable;
    }

    public void setBucEnable(String bucEnable) {
        this.bucEnable = bucEnable;
    }

    public String getBucUrl() {
        return bucUrl;
    }

    public void setBucUrl(String bucUrl) {
        this.bucUrl = bucUrl;
    }

    public String getBucKey() {
        return bucKey;
    }

    public void setBucKey(String bucKey) {
        this.bucKey = bucKey;
    }

    public String getBucSecret() {
        return bucSecret;
    }

    public void setBucSecret(String bucSecret) {
        this.bucSecret = bucSecret;
    }
    public String getBucVersion() {
        return bucVersion;
    }

    public void setBucVersion(String bucVersion) {
        this.bucVersion = bucVersion;
    }

    /**
     * Which strings select which mode is not defined in this class; the value is stored and
     * returned untouched.
     */
    public String getAuthStrict() {
        return authStrict;
    }

    public void setAuthStrict(String authStrict) {
        this.authStrict = authStrict;
    }

    public String getHttpsEnable() {
        return httpsEnable;
    }

    public void setHttpsEnable(String httpsEnable) {
        this.httpsEnable = httpsEnable;
    }

    /**
     * Port kept as text, so "8443" must be parsed by the caller, and a value such as "abc" is
     * accepted without complaint.
     */
    public String getHttpsPort() {
        return httpsPort;
    }

    public void setHttpsPort(String httpsPort) {
        this.httpsPort = httpsPort;
    }

    public String getAddressDomain() {
        return addressDomain;
    }

    public void setAddressDomain(String addressDomain) {
        this.addressDomain = addressDomain;
    }

    /**
     * Like httpsPort, this port is a string with no range or format check.
     */
    public String getAddressPort() {
        return addressPort;
    }

    public void setAddressPort(String addressPort) {
        this.addressPort = addressPort;
    }

    /**
     * May be null even when dauthHost is set; nothing requires the two to be supplied together.
     */
    public String getDauthSlaveHost() {
        return dauthSlaveHost;
    }

    public void setDauthSlaveHost(String dauthSlaveHost) {
        this.dauthSlaveHost = dauthSlaveHost;
    }

    /**
     * The algorithm name is returned exactly as given and is not checked against any known list.
     */
    public String getDauthAlgorithm() {
        return dauthAlgorithm;
    }

    public void setDauthAlgorithm(String dauthAlgorithm) {
        this.dauthAlgorithm = dauthAlgorithm;
    }

    public String getLogRoll() {
        return logRoll;
    }

    public void setLogRoll(String logRoll) {
        this.logRoll = logRoll;
    }

    public String getLogRollSize() {
        return logRollSize;
    }

    public void setLogRollSize(String logRollSize) {
        this.logRollSize = logRollSize;
    }

    public String getLogRollBackup() {
        return logRollBackup;
    }

    public void setLogRollBackup(String logRollBackup) {
        this.logRollBackup = logRollBackup;
    }


    /**
     * Returned unparsed, with the same handling as ummCache.
     */
    public String getTopCache() {
        return topCache;
    }

    public void setTopCache(String topCache) {
        this.topCache = topCache;
    }

    public String getTopExpire() {
        return topExpire;
    }

    /**
     * Stores the raw text; an expiry value is not checked for sign or format.
     */
    public void setTopExpire(String topExpire) {
        this.topExpire = topExpire;
    }

}
