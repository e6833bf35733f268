/*
 * Holds the settings for the auth validators as a mutable bean of private fields with getters and
 * setters, plus defaults for the channel, config-server address, timeouts, cache sizes and refresh
 * intervals. Besides storing state, it keeps the JVM-wide system property named by ONS_DIAMOND_KEY
 * in step with the configured address: the constructor writes the default, and setOnsDiamondUrl
 * overwrites it unless the channel check against BUC passes. Because setOnsDiamondUrl reads the
 * stored channel, setOnsChannel has to run first for the address to be applied under the intended
 * channel. Only the three dynamic-black fields are volatile; nothing else is synchronized.
 */
package com.alibaba.ons.open.auth.util;

import com.alibaba.ons.open.enums.OnsChannelEnum;

import org.apache.commons.lang3.StringUtils;

public class ValidatorConfig {
    /**
     * 默认地址
     */
    public static final String ONS_DIAMOND_DEFAULT_URL="onsdiamondaddr.aliyun.com:8080";
    /**
     * 获取域名的key
     */
    public static final String ONS_DIAMOND_KEY="com.aliyun.openservices.ons.diamond.addr";
    /**
     * 配置的域名
     */
    public static final String ALIYUN_DIAMOND_DOAMIN="address.server.domain";


    /**
     * Stored as the enum constant's string form and turned back into an OnsChannelEnum by valueOf
     * in getOnsChannelEnum, so any value passed to setOnsChannel must match a constant name
     * exactly, case included.
     */
    private String onsChannel = OnsChannelEnum.ALIYUN.toString();

    /**
     * Starts at the default address. The constructor copies this value into the system property,
     * and setOnsDiamondUrl replaces it only for a non-blank input when the channel is not BUC.
     */
    private String onsDiamondUrl = ONS_DIAMOND_DEFAULT_URL;
    /**
     * 是否开启副账号验证
     */
    private boolean onsAuthorityEnable = true;

    /**
     * 是否开启DAUTH权限验证
     */
    private boolean onsDauthEnable = false;

    /**
     * 是否开启实例验证
     */
    private boolean validateTunnelIdFromVtoaEnable = false;

    /**
     * 是否测试模式
     */
    private boolean aliyunUmmServiceTestMode = false;
    private String aliyunUmmServiceName;
    private String aliyunUmmServiceAccesskey;
    private String aliyunUmmServiceSecretkey;
    private String aliyunUmmServiceUrl;
    /**
     * No default is given, so this field and aliyunUmmRefresh stay null until set; unboxing either
     * to int before configuration throws a NullPointerException.
     */
    private Integer aliyunUmmCacheSize;
    private Integer aliyunUmmRefresh;

    private String aliyunAccountUrl;
    private String aliyunSubAccountUrl;
    private String aliyunAccountAccesskey;
    private String aliyunAccountSecretkey;
    /**
     * Boxed Long defaulting to 3000. Its setter accepts null and replaces the default, so callers
     * that unbox the getter's result must handle that case.
     */
    private Long aliyunTimeOut = 3000L;

    private String topUrl;
    private String topAppAccesskey;
    private String topAppSecretkey;
    /**
     * Primitive boolean, so it starts as false without an initializer.
     */
    private boolean aliyunUbsmsEnable;
    /**
     * Defaults to 5; its unit is whatever the reader of getAliyunUbsmsInterval applies.
     */
    private int aliyunUbsmsInterval = 5;
    private String aliyunUbsmsServiceCode;
    private String aliyunUbsmsAccesskey;
    private String aliyunUbsmsRegion;
    private String aliyunUbsmsDomain;
    private String aliyunUbsmsSecretkey;

    /**
     * Off unless setTagServiceEnable(true) is called. Of the tag service fields that follow, only
     * tagServiceInterval has a default; the strings and tagServiceUserId stay null until set.
     */
    private boolean tagServiceEnable = false;
    private String tagServiceRegionId;
    private String tagServiceDomain;
    private String tagServiceAk;
    private String tagServiceSk;
    private Long tagServiceUserId;
    private int tagServiceInterval = 5;

    private String dauthHost;
    private String dauthAppName;
    private String dauthAccessKey;
    private String dauthSecretKey;
    /**
     * slaveDauthHost and dauthSlaveHost are two independent fields, each with its own getter and
     * setter. Setting one leaves the other unchanged, so a caller must set whichever one its
     * reader uses.
     */
    private String slaveDauthHost;
    private String dauthSlaveHost;
    private String dauthDiamondHost;
    private String dauthRegion;
    private String dauthEndpointJson;
    private String dauthAddressDomain;
    private String dauthServiceName;
    private String dauthEncryptKey;
    
    /**
     * 开启ram开关
     */
    private boolean aliyunRamEnable = false;
    
    /**
     * ramService名称
     */
    private String aliyunRamServiceName;
    /**
     * ramService接口地址
     */
    private String aliyunRamServiceUrl;
    
    /**
     * stsService接口地址
     */
    private String aliyunStsServiceUrl;
    
    /**
     * ram连接池容量
     */
    private Integer aliyunRamCapacity; 
    
    /**
     * ram连接池并行度
     */
    private Integer aliyunRamConcurrency;
    
    /**
     * ram连接池连接数
     */
    private Integer aliyunRamConnections;
    
    /**
     * 缓存大小
     */
    private Integer topCacheSize = 5000;
    /**
     * 缓存有效期(s)
     */
    private Integer topExpireSeconds = 1800;
    /**
     * Held as a String rather than a boolean and has only a getter, so getAuthStrict always
     * returns the text form of Boolean.TRUE.
     */
    private String authStrict = Boolean.TRUE.toString();

    /**
     * Volatile so that a value written through a setter on one thread is seen by other threads on
     * their next read, without locks. Each of the three fields is written on its own, so they are
     * not updated together atomically.
     */
    private volatile boolean enableDynamicBlack = false;
    private volatile int dynamicBlackCacheSize = 256;
    /**
     * 10 * 60 evaluates to 600.
     */
    private volatile int dynamicBlackCacheExpire = 10 * 60;

    /**
     * Writes the default address into the JVM-wide system property at construction. The property
     * is process-global, so building another ValidatorConfig resets it to the default even if an
     * earlier instance had set a different address.
     */
    public ValidatorConfig() {
        System.setProperty(getOnsDiamondKey(), onsDiamondUrl);
    }



    /**
     * These static accessors return the class constants, so they work without an instance; the
     * constructor and setOnsDiamondUrl use getOnsDiamondKey to name the system property.
     */
    public static String getOnsDiamondDefaultUrl(){
        return ONS_DIAMOND_DEFAULT_URL;
    }

    public static String getOnsDiamondKey(){
        return ONS_DIAMOND_KEY;
    }

    public Long getAliyunTimeOut() {
        return aliyunTimeOut;
    }

    public void setAliyunTimeOut(Long aliyunTimeOut) {
        this.aliyunTimeOut = aliyunTimeOut;
    }

    public String getDauthRegion() {
        return dauthRegion;
    }

    public void setDauthRegion(String dauthRegion) {
        this.dauthRegion = dauthRegion;
    }

    public String getDauthEndpointJson() {
        return dauthEndpointJson;
    }

    public void setDauthEndpointJson(String dauthEndpointJson) {
        this.dauthEndpointJson = dauthEndpointJson;
    }

    public String getDauthAddressDomain() {
        return dauthAddressDomain;
    }

    public void setDauthAddressDomain(String dauthAddressDomain) {
        this.dauthAddressDomain = dauthAddressDomain;
    }

    public String getDauthServiceName() {
        return dauthServiceName;
    }

    public void setDauthServiceName(String dauthServiceName) {
        this.dauthServiceName = dauthServiceName;
    }

    public String getDauthEncryptKey() {
        return dauthEncryptKey;
    }

    public void setDauthEncryptKey(String dauthEncryptKey) {
        this.dauthEncryptKey = dauthEncryptKey;
    }

    /**
     * Converts the stored string with Enum.valueOf: a null channel throws NullPointerException,
     * and a name matching no constant throws IllegalArgumentException.
     */
    public OnsChannelEnum getOnsChannelEnum() {
        return OnsChannelEnum.valueOf(onsChannel);
    }

    public String getOnsDiamondUrl() {
        return onsDiamondUrl;
    }

    /**
     * Applies a new config-server address. Nothing happens when checkChannel(BUC) on the current
     * channel returns true, so the channel should be set before this call. Otherwise a blank
     * address (null, empty or whitespace, per StringUtils.isBlank) writes the default into the
     * system property. A non-blank address is stored in the field and also written to the
     * property. For example, passing " " sets the property to the default, while passing a
     * host:port string sets both the field and the property to that string.
     */
    public void setOnsDiamondUrl(String onsDiamondUrl) {
        if(!getOnsChannelEnum().checkChannel(OnsChannelEnum.BUC)){
            if (StringUtils.isBlank(onsDiamondUrl)) {
                System.setProperty(getOnsDiamondKey(), ONS_DIAMOND_DEFAULT_URL);
            } else {
                this.onsDiamondUrl = onsDiamondUrl;
                System.setProperty(getOnsDiamondKey(), onsDiamondUrl);
            }
        }
    }

    public String getOnsChannel() {
        return onsChannel;
    }

    /**
     * No validation happens here; an invalid name only fails later, when getOnsChannelEnum or
     * setOnsDiamondUrl calls valueOf.
     */
    public void setOnsChannel(String onsChannel) {
        this.onsChannel = onsChannel;
    }

    public boolean isOnsAuthorityEnable() {
        return onsAuthorityEnable;
    }

    public void setOnsAuthorityEnable(boolean onsAuthorityEnable) {
        this.onsAuthorityEnable = onsAuthorityEnable;
    }

    public boolean isOnsDauthEnable() {
        return onsDauthEnable;
    }

    public void setOnsDauthEnable(boolean onsDauthEnable) {
        this.onsDauthEnable = onsDauthEnable;
    }

    public boolean isAliyunUmmServiceTestMode() {
        return aliyunUmmServiceTestMode;
    }

    public void setAliyunUmmServiceTestMode(boolean aliyunUmmServiceTestMode) {
        this.aliyunUmmServiceTestMode = aliyunUmmServiceTestMode;
    }

    public String getAliyunUmmServiceName() {
        return aliyunUmmServiceName;
    }

    public void setAliyunUmmServiceName(String aliyunUmmServiceName) {
        this.aliyunUmmServiceName = aliyunUmmServiceName;
    }

    public String getAliyunUmmServiceAccesskey() {
        return aliyunUmmServiceAccesskey;
    }

    public void setAliyunUmmServiceAccesskey(String aliyunUmmServiceAccesskey) {
        this.aliyunUmmServiceAccesskey = aliyunUmmServiceAccesskey;
    }

    public String getAliyunUmmServiceSecretkey() {
        return aliyunUmmServiceSecretkey;
    }

    public void setAliyunUmmServiceSecretkey(String aliyunUmmServiceSecretkey) {
        this.aliyunUmmServiceSecretkey = aliyunUmmServiceSecretkey;
    }

    public String getAliyunUmmServiceUrl() {
        return aliyunUmmServiceUrl;
    }

    public void setAliyunUmmServiceUrl(String aliyunUmmServiceUrl) {
        this.aliyunUmmServiceUrl = aliyunUmmServiceUrl;
    }

    public Integer getAliyunUmmCacheSize() {
        return aliyunUmmCacheSize;
    }

    public void setAliyunUmmCacheSize(Integer aliyunUmmCacheSize) {
        this.aliyunUmmCacheSize = aliyunUmmCacheSize;
    }

    public Integer getAliyunUmmRefresh() {
        return aliyunUmmRefresh;
    }

    public void setAliyunUmmRefresh(Integer aliyunUmmRefresh) {
        this.aliyunUmmRefresh = aliyunUmmRefresh;
    }

    public String getAliyunAccountAccesskey() {
        return aliyunAccountAccesskey;
    }

    public void setAliyunAccountAccesskey(String aliyunAccountAccesskey) {
        this.aliyunAccountAccesskey = aliyunAccountAccesskey;
    }

    public String getAliyunAccountSecretkey() {
        return aliyunAccountSecretkey;
    }

    public void setAliyunAccountSecretkey(String aliyunAccountSecretkey) {
        this.aliyunAccountSecretkey = aliyunAccountSecretkey;
    }

    public String getAliyunAccountUrl() {
        return aliyunAccountUrl;
    }

    public void setAliyunAccountUrl(String aliyunAccountUrl) {
        this.aliyunAccountUrl = aliyunAccountUrl;
    }

    public String getTopUrl() {
        return topUrl;
    }

    public void setTopUrl(String topUrl) {
        this.topUrl = topUrl;
    }

    public String getTopAppAccesskey() {
        return topAppAccesskey;
    }

    public void setTopAppAccesskey(String topAppAccesskey) {
        this.topAppAccesskey = topAppAccesskey;
    }

    public String getTopAppSecretkey() {
        return topAppSecretkey;
    }

    public void setTopAppSecretkey(String topAppSecretkey) {
        this.topAppSecretkey = topAppSecretkey;
    }

    public String getAliyunUbsmsAccesskey() {
        return aliyunUbsmsAccesskey;
    }

    public void setAliyunUbsmsAccesskey(String aliyunUbsmsAccesskey) {
        this.aliyunUbsmsAccesskey = aliyunUbsmsAccesskey;
    }

    public String getAliyunUbsmsSecretkey() {
        return aliyunUbsmsSecretkey;
    }

    public void setAliyunUbsmsSecretkey(String aliyunUbsmsSecretkey) {
        this.aliyunUbsmsSecretkey = aliyunUbsmsSecretkey;
    }

    public String getAliyunUbsmsServiceCode() {
        return aliyunUbsmsServiceCode;
    }

    public void setAliyunUbsmsServiceCode(String aliyunUbsmsServiceCode) {
        this.aliyunUbsmsServiceCode = aliyunUbsmsServiceCode;
    }

    public boolean isAliyunUbsmsEnable() {
        return aliyunUbsmsEnable;
    }

    public void setAliyunUbsmsEnable(boolean aliyunUbsmsEnable) {
        this.aliyunUbsmsEnable = aliyunUbsmsEnable;
    }

    public String getDauthHost() {
        return dauthHost;
    }

    public void setDauthHost(String dauthHost) {
        this.dauthHost = dauthHost;
    }

    public String getDauthSlaveHost() {
        return dauthSlaveHost;
    }

    public void setDauthSlaveHost(String dauthSlaveHost) {
        this.dauthSlaveHost = dauthSlaveHost;
    }

    public String getDauthAppName() {
        return dauthAppName;
    }

    public void setDauthAppName(String dauthAppName) {
        this.dauthAppName = dauthAppName;
    }

    public String getDauthAccessKey() {
        return dauthAccessKey;
    }

    public void setDauthAccessKey(String dauthAccessKey) {
        this.dauthAccessKey = dauthAccessKey;
    }

    public String getDauthSecretKey() {
        return dauthSecretKey;
    }

    public void setDauthSecretKey(String dauthSecretKey) {
        this.dauthSecretKey = dauthSecretKey;
    }

    public String getDauthDiamondHost() {
        return dauthDiamondHost;
    }

    public void setDauthDiamondHost(String dauthDiamondHost) {
        this.dauthDiamondHost = dauthDiamondHost;
    }

    public boolean isAliyunRamEnable() {
        return aliyunRamEnable;
    }

    public void setAliyunRamEnable(boolean aliyunRamEnable) {
        this.aliyunRamEnable = aliyunRamEnable;
    }

    public String getAliyunRamServiceName() {
        return aliyunRamServiceName;
    }

    public void setAliyunRamServiceName(String aliyunRamServiceName) {
        this.aliyunRamServiceName = aliyunRamServiceName;
    }

    public String getAliyunRamServiceUrl() {
        return aliyunRamServiceUrl;
    }

    public void setAliyunRamServiceUrl(String aliyunRamServiceUrl) {
        this.aliyunRamServiceUrl = aliyunRamServiceUrl;
    }

    public String getAliyunStsServiceUrl() {
        return aliyunStsServiceUrl;
    }

    public void setAliyunStsServiceUrl(String aliyunStsServiceUrl) {
        this.aliyunStsServiceUrl = aliyunStsServiceUrl;
    }

    /**
     * The three RAM pool settings are boxed Integers with no default, so each getter returns null
     * until its setter has run.
     */
    public Integer getAliyunRamCapacity() {
        return aliyunRamCapacity;
    }

    public void setAliyunRamCapacity(Integer aliyunRamCapacity) {
        this.aliyunRamCapacity = aliyunRamCapacity;
    }

    public Integer getAliyunRamConcurrency() {
        return aliyunRamConcurrency;
    }

    public void setAliyunRamConcurrency(Integer aliyunRamConcurrency) {
        this.aliyunRamConcurrency = aliyunRamConcurrency;
    }

    public Integer getAliyunRamConnections() {
        return aliyunRamConnections;
    }

    public void setAliyunRamConnections(Integer aliyunRamConnections) {
        this.aliyunRamConnections = aliyunRamConnections;
    }

    public int getAliyunUbsmsInterval() {
        return aliyunUbsmsInterval;
    }

    /**
     * Any int is accepted, including zero or negative values; the starting value is 5.
     */
    public void setAliyunUbsmsInterval(int aliyunUbsmsInterval) {
        this.aliyunUbsmsInterval = aliyunUbsmsInterval;
    }

    public String getAliyunSubAccountUrl() {
        return aliyunSubAccountUrl;
    }

    public void setAliyunSubAccountUrl(String aliyunSubAccountUrl) {
        this.aliyunSubAccountUrl = aliyunSubAccountUrl;
    }

    public String getAuthStrict() {
        return authStrict;
    }

    public String getSlaveDauthHost() {
        return slaveDauthHost;
    }

    public void setSlaveDauthHost(String slaveDauthHost) {
        this.slaveDauthHost = slaveDauthHost;
    }

    public String getAliyunUbsmsRegion() {
        return aliyunUbsmsRegion;
    }

    public void setAliyunUbsmsRegion(String aliyunUbsmsRegion) {
        this.aliyunUbsmsRegion = aliyunUbsmsRegion;
    }

    public String getAliyunUbsmsDomain() {
        return aliyunUbsmsDomain;
    }

    public void setAliyunUbsmsDomain(String aliyunUbsmsDomain) {
        this.aliyunUbsmsDomain = aliyunUbsmsDomain;
    }

    public boolean isEnableDynamicBlack() {
        return enableDynamicBlack;
    }

    /**
     * Other threads see the new value on their next read because the field is volatile; no check
     * is made on the argument.
     */
    public void setEnableDynamicBlack(boolean enableDynamicBlack) {
        this.enableDynamicBlack = enableDynamicBlack;
    }

    public int getDynamicBlackCacheSize() {
        return dynamicBlackCacheSize;
    }

    /**
     * Accepts any int, including zero or negative values; the argument is stored without a range
     * check.
     */
    public void setDynamicBlackCacheSize(int dynamicBlackCacheSize) {
        this.dynamicBlackCacheSize = dynamicBlackCacheSize;
    }

    public int getDynamicBlackCacheExpire() {
        return dynamicBlackCacheExpire;
    }

    /**
     * Stored as given, with no range check; the default is 600.
     */
    public void setDynamicBlackCacheExpire(int dynamicBlackCacheExpire) {
        this.dynamicBlackCacheExpire = dynamicBlackCacheExpire;
    }


    /**
     * Boxed Integer defaulting to 5000. setTopCacheSize(null) is accepted, so readers that unbox
     * the result must handle null.
     */
    public Integer getTopCacheSize() {
        return topCacheSize;
    }

    public void setTopCacheSize(Integer topCacheSize) {
        this.topCacheSize = topCacheSize;
    }

    public Integer getTopExpireSeconds() {
        return topExpireSeconds;
    }

    /**
     * The default of 1800 seconds is 30 minutes; the new value is stored without validation.
     */
    public void setTopExpireSeconds(Integer topExpireSeconds) {
        this.topExpireSeconds = topExpireSeconds;
    }

    public boolean isValidateTunnelIdFromVtoaEnable() {
        return validateTunnelIdFromVtoaEnable;
    }

    /**
     * A plain, non-volatile flag that defaults to false; only this setter changes it.
     */
    public void setValidateTunnelIdFromVtoaEnable(boolean validateTunnelIdFromVtoaEnable) {
        this.validateTunnelIdFromVtoaEnable = validateTunnelIdFromVtoaEnable;
    }

    public boolean isTagServiceEnable() {
        return tagServiceEnable;
    }

    public void setTagServiceEnable(boolean tagServiceEnable) {
        this.tagServiceEnable = tagServiceEnable;
    }

    public String getTagServiceRegionId() {
        return tagServiceRegionId;
    }

    public void setTagServiceRegionId(String tagServiceRegionId) {
        this.tagServiceRegionId = tagServiceRegionId;
    }

    public String getTagServiceDomain() {
        return tagServiceDomain;
    }

    public void setTagServiceDomain(String tagServiceDomain) {
        this.tagServiceDomain = tagServiceDomain;
    }

    public String getTagServiceAk() {
        return tagServiceAk;
    }

    public void setTagServiceAk(String tagServiceAk) {
        this.tagServiceAk = tagServiceAk;
    }

    public String getTagServiceSk() {
        return tagServiceSk;
    }

    public void setTagServiceSk(String tagServiceSk) {
        this.tagServiceSk = tagServiceSk;
    }

    public Long getTagServiceUserId() {
        return tagServiceUserId;
    }

    /**
     * Null until set, because the field has no initializer.
     */
    public void setTagServiceUserId(Long tagServiceUserId) {
        this.tagServiceUserId = tagServiceUserId;
    }

    public int getTagServiceInterval() {
        return tagServiceInterval;
    }

    /**
     * Stored as given. The default is 5, and no range check rejects zero or negative values.
     */
    public void setTagServiceInterval(int tagServiceInterval) {
        this.tagServiceInterval = tagServiceInterval;
    }
}
