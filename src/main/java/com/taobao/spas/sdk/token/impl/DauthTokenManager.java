/*
 * Issues and checks tokens whose string form is the encrypted JSON of a TokenData. init must run
 * once before any other call; it builds the cipher pair, a cache of decoded tokens, the store of
 * revoked tokens and the dauth client. decodeToken is the shared path: every check method decodes
 * first, turns a thrown TokenException or a null result into its own failure value, and then
 * applies its own test. Signatures are verified through SpasSdkServiceFacade over the string
 * TokenSigner builds, and revocation goes through the dauth client.
 */
package com.taobao.spas.sdk.token.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.sharing.platform.dauth.client.DauthClient;
import com.alibaba.sharing.platform.dauth.client.DauthResult;
import com.alibaba.sharing.platform.dauth.client.error.ErrorCodeEnum;
import com.taobao.spas.sdk.common.cache.ConcurrentLRUCache;
import com.taobao.spas.sdk.common.cache.Refresher;
import com.taobao.spas.sdk.common.identity.SpasCredential;
import com.taobao.spas.sdk.common.identity.SpasCredentialLoader;
import com.taobao.spas.sdk.common.sec.DESedeUtils;
import com.taobao.spas.sdk.common.service.AccountSourceEnum;
import com.taobao.spas.sdk.common.service.AuthAccount;
import com.taobao.spas.sdk.common.service.AuthParams;
import com.taobao.spas.sdk.common.service.SignParams;
import com.taobao.spas.sdk.common.service.SpasAuthorityCode;
import com.taobao.spas.sdk.common.service.SpasAuthorityResult;
import com.taobao.spas.sdk.service.SpasSdkServiceFacade;
import com.taobao.spas.sdk.token.TokenData;
import com.taobao.spas.sdk.token.TokenException;
import com.taobao.spas.sdk.token.TokenExtInfo;
import com.taobao.spas.sdk.token.TokenManager;
import com.taobao.spas.sdk.token.TokenResult;
import com.taobao.spas.sdk.token.TokenSigner;

import java.util.Collections;

import javax.crypto.Cipher;

/**
 * token管理-基于dauth实现
 * 
 */
public class DauthTokenManager implements TokenManager {
    private String        dauthHost;
    private String        diamondHost;
    private String        diamondUnit;
    private String        serviceName;
    private String        appName;
    private String        accessKey;
    private String        secretKey;
    private String        encryptKey;
    private String        algorithm;
    private AccountSourceEnum source;
    /**
     * Defaults used when the config gives zero for size, refresh or expiry; they are passed
     * unchanged to ConcurrentLRUCache.
     */
    private int           cacheSize      = 1000;
    private long          cacheRefresh   = 10L;
    private long          cacheExpire    = 60L;
    private boolean       initSpas;

    private DESedeUtils                       encrypter;
    private DESedeUtils                       decrypter;
    private ConcurrentLRUCache<String, TokenData> tokenCache;
    private DisabledTokenStore                disabledStore;
    private DauthClient                       dauthClient;
    /**
     * Set only as the last step of init, so a failed init leaves it false and every public method
     * refuses to run.
     */
    private boolean                           initDone;

    /**
     * 构造方法
     * 
     * @param config
     */
    public DauthTokenManager(DauthTokenConfig config) {
        this.dauthHost = config.getDauthHost();
        this.diamondHost = config.getDiamondHost();
        this.diamondUnit = config.getDiamondUnit();
        this.serviceName = config.getServiceName();
        this.appName = config.getAppName();
        accessKey = config.getAccessKey();
        this.secretKey = config.getSecretKey();
        // With no encrypt key configured, the secret key doubles as the key for token encryption.
        this.encryptKey = isBlank(config.getEncryptKey()) ? config.getSecretKey() : config.getEncryptKey();
        this.algorithm = config.getAlgorithm();
        this.source = AccountSourceEnum.getSourceByName(config.getSource());
        // Zero means unset here, so a configured value of 0 can never replace the default.
        if (config.getCacheSize() != 0) {
            this.cacheSize = config.getCacheSize();
        }
        if (config.getCacheRefresh() != 0) {
            this.cacheRefresh = config.getCacheRefresh();
        }
        if (config.getCacheExpire() != 0) {
            this.cacheExpire = config.getCacheExpire();
        }
        this.initSpas = config.isInitSpas();
    }

    /**
     * 加锁初始化，保证只初始化一次
     */
    @Override
    public synchronized void init() throws Exception {
        // The method is synchronized, so concurrent callers wait, and after a success later calls
        // return at once.
        if (initDone) {
            return;
        }

        // 初始化加密解密工具
        encrypter = new DESedeUtils();
        // Both ciphers are built from the same key, which is what lets this manager decrypt the
        // tokens it encrypts.
        encrypter.init(Cipher.ENCRYPT_MODE, encryptKey);

        decrypter = new DESedeUtils();
        decrypter.init(Cipher.DECRYPT_MODE, encryptKey);

        // 初始化缓存
        tokenCache = new ConcurrentLRUCache<String, TokenData>(cacheSize, cacheRefresh, cacheExpire,
                new Refresher<String, TokenData>() {
                    @Override
                    public TokenData refresh(String accessKey, TokenData duser) {
                        // On refresh, an entry is kept as it is while its token is unexpired and
                        // replaced by null once it has expired.
                        if (duser.getExpireTime() > System.currentTimeMillis()) {
                            // 有效则一直返回原来数据
                            return duser;
                        }

                        // 过期则直接返回null
                        return null;
                    }
                });

        // 初始化diamond地址配置
        if (!isBlank(diamondHost)) {
            // These properties are set before the revocation store and the SDK are initialized
            // below.
            SpasSdkServiceFacade.setProperty("spas.diamond.host", diamondHost);
        }
        if (!isBlank(diamondUnit)) {
            SpasSdkServiceFacade.setProperty("spas.diamond.unit", diamondUnit);
        }

        // 初始化吊销存储
        disabledStore = new DisabledTokenStore(appName);
        // The credential reads this manager's access and secret keys each time it is asked for
        // them.
        disabledStore.init(new SpasCredentialLoader() {
            @Override
            public SpasCredential getCredential() {
                return new SpasCredential() {
                    @Override
                    public String getAccessKey() {
                        return DauthTokenManager.this.accessKey;
                    }

                    @Override
                    public String getSecretKey() {
                        return DauthTokenManager.this.secretKey;
                    }
                };
            }
        });

        // 初始化dauth客户端
        dauthClient = new DauthClient(dauthHost, accessKey, secretKey);
        // A blank algorithm leaves the dauth client's own setting in place.
        if (!isBlank(algorithm)) {
            dauthClient.setAlgorithm(algorithm);
        }
        
        // 如果配置需要，则初始化spas-sdk
        if (initSpas) {
            SpasSdkServiceFacade.init(appName, accessKey, secretKey);
        }

        initDone = true;
    }

    @Override
    public String encodeToken(TokenData tokenData) throws TokenException {
        checkInitDone();

        // A null input yields a null token, not an exception.
        if (tokenData == null) {
            return null;
        }

        // 提前1分钟认为过期
        long now = System.currentTimeMillis();

        // Rejects data with a blank service name, access key or signature, with resources or
        // actions that are null, empty or longer than 100 entries, or with an expiry less than
        // 60000 ms ahead; for now = 1,000,000 the expiry must be at least 1,060,000.
        if (isBlank(tokenData.getServiceName()) || isBlank(tokenData.getAccessKey())
                || isBlank(tokenData.getSignature()) || tokenData.getResources() == null
                || tokenData.getResources().isEmpty() || tokenData.getResources().size() > 100
                || tokenData.getActions() == null || tokenData.getActions().isEmpty()
                || tokenData.getActions().size() > 100 || tokenData.getExpireTime() < (now + 60000)) {
            throw new TokenException(TokenResult.INVALID_DATA);
        }

        // 校验service
        if (!serviceName.equals(tokenData.getServiceName())) {
            throw new TokenException(TokenResult.SERVICE_MISMATCH);
        }

        // 产生token
        String tokenJson = JSON.toJSONString(tokenData);
        // The whole TokenData, signature and access key included, is serialized and encrypted; the
        // signature is not verified here, only on decode.
        return encrypter.encrypt(tokenJson);
    }

    @Override
    public TokenData decodeToken(String tokenString) throws TokenException {
        checkInitDone();

        // Null or empty input returns null, which the check methods below report as an invalid
        // token.
        if (tokenString == null || tokenString.isEmpty()) {
            return null;
        }

        // 1、先看token是否被吊销
        if (isTokenDisabled(tokenString)) {
            throw new TokenException(TokenResult.TOKEN_REVOKED);
        }

        // Revocation was checked before this lookup, so a token revoked after being cached is
        // still refused.
        TokenData tokenData = tokenCache.get(tokenString);
        if (tokenData != null) {
            // A cache hit skips decryption and the signature check and returns the cached object
            // itself, so every caller gets the same instance.
            if (tokenData.getExpireTime() > System.currentTimeMillis()) {
                // 有效则直接返回
                return tokenData;
            }

            // 过期则删除
            tokenCache.remove(tokenString);
            throw new TokenException(TokenResult.TOKEN_EXPIRED);
        }

        // 2、解析token，不允许解析异常
        String tokenJson = decrypter.decrypt(tokenString);
        // A null plaintext is treated as an undecodable token.
        if (tokenJson == null) {
            throw new TokenException(TokenResult.INVALID_TOKEN);
        }

        try {
            tokenData = JSON.parseObject(tokenJson, TokenData.class);
        } catch (Exception e) {
            // Malformed JSON becomes INVALID_TOKEN, with the parse error kept as the cause.
            throw new TokenException(TokenResult.INVALID_TOKEN, e);
        }

        // 3、校验service
        if (tokenData != null) {
            // A null parse result skips all of these checks and the cache and is returned as is;
            // the check methods treat it as an invalid token.
            if (!serviceName.equals(tokenData.getServiceName())) {
                throw new TokenException(TokenResult.SERVICE_MISMATCH);
            }

            // Unlike encodeToken, no one-minute margin applies: a token is valid up to, but not
            // at, its expiry millisecond.
            if (tokenData.getExpireTime() <= System.currentTimeMillis()) {
                throw new TokenException(TokenResult.TOKEN_EXPIRED);
            }

            // 防止人为的乱序，提前将资源和操作排序
            Collections.sort(tokenData.getResources());
            // Both lists are sorted in place, so the returned and the cached TokenData carry them
            // in sorted order.
            Collections.sort(tokenData.getActions());

            // 验证签名，签名不正确的token不予解析
            if (!verifyTokenSignature(tokenData)) {
                // A token that fails signature verification is neither returned nor cached.
                throw new TokenException(TokenResult.INVALID_SIGNATURE);
            }

            // 查询用户账号信息
            AuthAccount account = SpasSdkServiceFacade.getAccount(source, appName, tokenData.getAccessKey());
            // A missing account is not an error; the token then just has no ext info.
            if (account != null) {
                TokenExtInfo extInfo = new TokenExtInfo();
                extInfo.setAccount(account);
                tokenData.setExtInfo(extInfo);
            }

            // Only fully checked tokens are cached, keyed by the raw token string.
            tokenCache.put(tokenString, tokenData);
        }

        return tokenData;
    }

    @Override
    public TokenResult revokeToken(String tokenString) {
        checkInitDone();

        TokenData tokenData;
        try {
            // Decoding first means revoked, expired, forged or foreign-service tokens return their
            // own result and never reach dauth.
            tokenData = this.decodeToken(tokenString);
        } catch (TokenException e) {
            return TokenResult.getResultByCode(e.getCode());
        }

        if (tokenData == null) {
            return TokenResult.INVALID_TOKEN;
        }

        DauthResult dauthResult = dauthClient.disableToken(appName, tokenString, tokenData.getExpireTime());
        // A dauth expiry error maps to TOKEN_EXPIRED; any other failure is thrown as an unchecked
        // exception instead of being returned.
        if (!dauthResult.isSuccess()) {
            if (dauthResult.getCode() == ErrorCodeEnum.TOKEN_EXPIRED.getCode()) {
                return TokenResult.TOKEN_EXPIRED;
            } else {
                throw new RuntimeException(dauthResult.getCode() + ":" + dauthResult.getMessage());
            }
        }

        return TokenResult.SUCCESS;
    }

    @Override
    public TokenResult validateToken(String tokenString) {
        checkInitDone();

        TokenData tokenData;
        try {
            tokenData = this.decodeToken(tokenString);
        } catch (TokenException e) {
            return TokenResult.getResultByCode(e.getCode());
        }

        if (tokenData == null) {
            return TokenResult.INVALID_TOKEN;
        }

        // 验证签名
        boolean pass = verifyTokenSignature(tokenData);

        // decodeToken checks the signature only on a cache miss, so this check runs it for cached
        // tokens too, on every call.
        return (pass ? TokenResult.SUCCESS : TokenResult.INVALID_SIGNATURE);
    }

    @Override
    public TokenResult checkTokenMatch(String tokenString, String resource, String action) {
        checkInitDone();

        TokenData tokenData;
        try {
            tokenData = this.decodeToken(tokenString);
        } catch (TokenException e) {
            return TokenResult.getResultByCode(e.getCode());
        }

        if (tokenData == null) {
            return TokenResult.INVALID_TOKEN;
        }

        // Resources must match exactly, with no wildcard; the resource is tested first, so a token
        // wrong on both reports RESOURCE_MISMATCH.
        if (!tokenData.getResources().contains(resource)) {
            return TokenResult.RESOURCE_MISMATCH;
        }

        // An action passes if it is listed exactly or if the token grants "*": for actions [read]
        // a request for write fails, while for actions [*] it passes.
        if (!tokenData.getActions().contains(action) && !tokenData.getActions().contains("*")) {
            return TokenResult.ACTION_MISMATCH;
        }

        return TokenResult.SUCCESS;
    }

    @Override
    public SpasAuthorityResult checkTokenPermission(String tokenString, String resource, String action) {
        checkInitDone();

        TokenData tokenData;
        try {
            tokenData = this.decodeToken(tokenString);
        } catch (TokenException e) {
            // Every decode failure collapses to FAIL_TOKEN_INVALID; the specific TokenResult is
            // not passed on.
            return new SpasAuthorityResult(false, SpasAuthorityCode.FAIL_TOKEN_INVALID);
        }

        if (tokenData == null) {
            return new SpasAuthorityResult(false, SpasAuthorityCode.FAIL_TOKEN_INVALID);
        }
        
        // 资源中的%还原为冒号后再校验权限
        AuthParams authParams = new AuthParams();
        authParams.source = source;
        // Permission is checked for the access key carried in the token.
        authParams.accessKey = tokenData.getAccessKey();
        authParams.resource = parseResource(resource);
        authParams.action = action;

        return SpasSdkServiceFacade.checkPermissionDetail(authParams);
    }

    /**
     * 判断字符串是否为空
     * 
     * @param input
     * @return
     */
    private boolean isBlank(String input) {
        // Only null and empty count as blank; a string of spaces does not.
        return (input == null || input.isEmpty());
    }

    /**
     * 校验token数据的签名
     * 
     * @param tokenData
     * @return
     */
    private boolean verifyTokenSignature(TokenData tokenData) {
        SignParams signParams = new SignParams();
        signParams.source = source;
        signParams.accessKey = tokenData.getAccessKey();
        signParams.signature = tokenData.getSignature();
        // The signed data is rebuilt from the decoded fields, so any change to service, resources,
        // actions or expiry makes verification fail.
        signParams.data = TokenSigner.getDataToSign(tokenData);

        return SpasSdkServiceFacade.verifySignature(signParams);
    }

    /**
     * 检查是否初始化完成
     */
    private void checkInitDone() {
        if (!initDone) {
            // Every public method calls this first, so use before init fails at once with an
            // unchecked exception.
            throw new RuntimeException(getClass().getSimpleName() + " not initialized");
        }
    }

    // =================== 已吊销token管理 ===================
    private boolean isTokenDisabled(String tokenString) {
        // Reads the revocation set that the store's config listeners keep up to date.
        return disabledStore.isTokenDisabled(tokenString);
    }

    private String parseResource(String resource) {
        // The pattern "%" is a literal for replaceAll, so every percent sign becomes a colon:
        // "topic%orders" becomes "topic:orders"; a null resource throws.
        return resource.replaceAll("%", ":");
    }
}
