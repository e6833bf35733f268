/*
 * Connects the ONS auth service to a dauth wrapper client and a dauth token manager, with one pair
 * built for each dauth app name from a validator config. The constructor turns the config into
 * wrapper settings and uses the instance channel to choose which account stores and credential
 * groups to enable. It then builds and starts the token manager. Permission, signature and account
 * calls map an ONS channel to an account source and hand off to the wrapper, while token calls go
 * straight to the token manager. Building an instance also swaps the process-wide
 * commons-httpclient https protocol for a proxied socket factory, which changes https sockets for
 * other users of that library as well.
 */
package com.alibaba.ons.open.auth.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.ons.open.auth.resource.AccessResource;
import com.alibaba.ons.open.auth.util.ValidatorConfig;
import com.alibaba.ons.open.enums.OnsChannelEnum;
import com.alibaba.ons.open.enums.OnsStatusEnum;
import com.alibaba.ons.open.instance.generator.InstanceUtil;
import com.alibaba.ons.open.util.OnsLoggerUtil;
import com.alibaba.sharing.platform.dauth.client.error.ErrorCodeEnum;
import com.alibaba.sharing.platform.dauth.client.param.Permission;
import com.alibaba.sharing.platform.dauth.client.param.Role;
import com.alibaba.sharing.platform.dauth.client.param.SubAccount;
import com.alibaba.sharing.platform.dauth.wrapper.DauthConfig;
import com.alibaba.sharing.platform.dauth.wrapper.DauthWrapper;
import com.aliyun.openservices.ons.api.impl.authority.exception.AuthenticationException;

import com.taobao.dauth.sso.common.user.User;
import com.taobao.spas.sdk.client.identity.Credentials;
import com.taobao.spas.sdk.common.service.AccountSourceEnum;
import com.taobao.spas.sdk.common.service.AuthAccount;
import com.taobao.spas.sdk.common.service.SpasAuthorityResult;
import com.taobao.spas.sdk.common.sign.SigningAlgorithm;
import com.taobao.spas.sdk.plugin.auth.ubsms.BusinessStatus;
import com.taobao.spas.sdk.token.TokenData;
import com.taobao.spas.sdk.token.TokenManager;
import com.taobao.spas.sdk.token.TokenResult;
import com.taobao.spas.sdk.token.impl.DauthTokenConfig;
import com.taobao.spas.sdk.token.impl.DauthTokenManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLSocket;

import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.ProtocolSocketFactory;
import org.apache.commons.httpclient.protocol.SSLProtocolSocketFactory;
import org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;

/**
 * The constructor is private, so instances come only from getInstance. Each instance holds one
 * wrapper and one token manager, set once during construction.
 */
public class DauthServiceImpl implements DauthService {

    protected static final Logger log = OnsLoggerUtil.ONS_AUTH_LOGGER;
    private static final String METHOD_NAME = "createSocket";
    /**
     * Elapsed-millisecond limit used by signatureValidate: a check taking 51 ms is logged, and one
     * taking exactly 50 ms is not.
     */
    private static final int PRINT_ERROR_LOG_THRESHOLD = 50;
    /**
     * Cache of services keyed by dauth app name. In this class only getInstance reads or writes
     * it, and always under the class lock, because a plain HashMap has no locking of its own.
     */
    protected static HashMap<String, DauthServiceImpl> instances = new HashMap<String, DauthServiceImpl>();
    private DauthWrapper dauthWrapper;
    private TokenManager tokenManager;

    /**
     * Fills a DauthConfig from the validator config one field at a time. Optional settings are
     * skipped when their value is blank, empty or null, so their setters are never called.
     */
    private DauthServiceImpl(ValidatorConfig config) {
        DauthConfig dauthConfig = new DauthConfig();
        dauthConfig.setDauthHost(config.getDauthHost());
        dauthConfig.setAppName(config.getDauthAppName());
        dauthConfig.setDauthKey(config.getDauthAccessKey());
        dauthConfig.setDauthSecret(config.getDauthSecretKey());
        // The slave host uses a blank check, which drops a whitespace-only value. The other
        // optional strings below use an empty check, which lets whitespace through.
        if (StringUtils.isNotBlank(config.getDauthSlaveHost())) {
            dauthConfig.setDauthSlaveHost(config.getDauthSlaveHost());
        }
        // Any auth-strict string other than a case-insensitive true, null included, becomes N.
        dauthConfig.setAuthStrict(Boolean.parseBoolean(config.getAuthStrict()) ? "Y" : "N");
        if (StringUtils.isNotEmpty(config.getDauthDiamondHost())) {
            dauthConfig.setDiamondHost(config.getDauthDiamondHost());
        }
        if (StringUtils.isNotEmpty(config.getDauthAddressDomain())) {
            dauthConfig.setAddressDomain(config.getDauthAddressDomain());
        }
        if (config.getAliyunTimeOut() != null) {
            dauthConfig.setAliyunTimeout(String.valueOf(config.getAliyunTimeOut()));
        }
        if (StringUtils.isNotEmpty(config.getDauthRegion())) {
            dauthConfig.setRegion(config.getDauthRegion());
            log.info("dauth-region={}", config.getDauthRegion());
        }
        if (StringUtils.isNotEmpty(config.getDauthEndpointJson())) {
            try {
                // The endpoint JSON must be an object of string pairs. If parsing fails, the error
                // is logged and endpoints stay unset, and construction carries on.
                Map<String, String> map = JSON.parseObject(config.getDauthEndpointJson(), Map.class);
                dauthConfig.setEndpoints(map);
                log.info("dauth endpoint json={}", config.getDauthEndpointJson());
            } catch (Exception e) {
                log.error("dauth endpoints json config error, ", e);
            }
        }
        // Account stores come from the first channel check that passes, tried in the order MIX,
        // ALIYUN, CLOUD. A mixed channel gets both stores as the comma-joined enum names
        // ALIYUN,TOP, and any other channel gets DEFAULT.
        String stores;
        if (config.getOnsChannelEnum().checkChannel(OnsChannelEnum.MIX)) {
            //混合实例
            stores = AccountSourceEnum.ALIYUN.name() + "," + AccountSourceEnum.TOP.name();
        } else if (config.getOnsChannelEnum().checkChannel(OnsChannelEnum.ALIYUN)) {
            //阿里云实例
            stores = AccountSourceEnum.ALIYUN.name();
        } else if (config.getOnsChannelEnum().checkChannel(OnsChannelEnum.CLOUD)) {
            //公共云实例
            stores = AccountSourceEnum.TOP.name();
        } else {
            stores = AccountSourceEnum.DEFAULT.name();
        }
        dauthConfig.setAccountStores(stores);
        // Aliyun account, UMM, RAM and UBSMS settings apply to the Aliyun and mixed channels.
        // Numeric limits are copied as strings only when present. On/off switches are set to Y
        // only when enabled and are never set to N explicitly.
        if (config.getOnsChannelEnum().checkChannel(OnsChannelEnum.ALIYUN) || config.getOnsChannelEnum().checkChannel(OnsChannelEnum.MIX)) {
            //阿里云账号验证&&公共云和阿里云混合实例
            dauthConfig.setAppKey(config.getAliyunAccountAccesskey());
            dauthConfig.setAppSecret(config.getAliyunAccountSecretkey());
            dauthConfig.setApiUrl(config.getAliyunAccountUrl());
            dauthConfig.setSubUrl(config.getAliyunSubAccountUrl());
            if (config.isAliyunUmmServiceTestMode()) {
                dauthConfig.setUmmTest("Y");
            }
            dauthConfig.setUmmKey(config.getAliyunUmmServiceAccesskey());
            dauthConfig.setUmmSecret(config.getAliyunUmmServiceSecretkey());
            dauthConfig.setUmmUrl(config.getAliyunUmmServiceUrl());
            if (config.getAliyunUmmCacheSize() != null) {
                dauthConfig.setUmmCache(String.valueOf(config.getAliyunUmmCacheSize()));
            }
            if (config.getAliyunUmmRefresh() != null) {
                dauthConfig.setUmmRefresh(String.valueOf(config.getAliyunUmmRefresh()));
            }

            if (config.isAliyunRamEnable()) {
                dauthConfig.setRamEnable("Y");
            }
            dauthConfig.setRamService(config.getAliyunRamServiceName());
            dauthConfig.setRamUrl(config.getAliyunRamServiceUrl());
            dauthConfig.setStsUrl(config.getAliyunStsServiceUrl());
            if (config.getAliyunRamCapacity() != null) {
                dauthConfig.setRamCapacity(String.valueOf(config.getAliyunRamCapacity()));
            }
            if (config.getAliyunRamConcurrency() != null) {
                dauthConfig.setRamConcurrency(String.valueOf(config.getAliyunRamConcurrency()));
            }
            if (config.getAliyunRamConnections() != null) {
                dauthConfig.setRamConnections(String.valueOf(config.getAliyunRamConnections()));
            }
            if (config.isAliyunUbsmsEnable()) {
                dauthConfig.setUbsmsEnable("Y");
            }
            dauthConfig.setUbsmsService(config.getAliyunUbsmsServiceCode());
            dauthConfig.setUbsmsKey(config.getAliyunUbsmsAccesskey());
            dauthConfig.setUbsmsSecret(config.getAliyunUbsmsSecretkey());
            // The configured UBSMS interval is multiplied by 60 before it is passed as the refresh
            // value, so an interval of 5 becomes the string 300.
            dauthConfig.setUbsmsRefresh(String.valueOf(config.getAliyunUbsmsInterval() * 60));
        }
        // TOP key settings apply to the cloud and mixed channels. For a mixed channel the UBSMS
        // values are written a second time from the same inputs, so they end up the same as in the
        // Aliyun block.
        if (config.getOnsChannelEnum().checkChannel(OnsChannelEnum.CLOUD) || config.getOnsChannelEnum().checkChannel(OnsChannelEnum.MIX)) {
            //公共云账号验证&&公共云和阿里云混合实例
            dauthConfig.setTopKey(config.getTopAppAccesskey());
            dauthConfig.setTopSecret(config.getTopAppSecretkey());
            dauthConfig.setTopUrl(config.getTopUrl());

            if (config.isAliyunUbsmsEnable()) {
                dauthConfig.setUbsmsEnable("Y");
            }
            dauthConfig.setUbsmsService(config.getAliyunUbsmsServiceCode());
            dauthConfig.setUbsmsKey(config.getAliyunUbsmsAccesskey());
            dauthConfig.setUbsmsSecret(config.getAliyunUbsmsSecretkey());
            dauthConfig.setUbsmsRefresh(String.valueOf(config.getAliyunUbsmsInterval() * 60));
        }
        // TOP cache size and expiry are set for every channel, even when no TOP store is enabled.
        dauthConfig.setTopCache(String.valueOf(config.getTopCacheSize()));
        dauthConfig.setTopExpire(String.valueOf(config.getTopExpireSeconds()));

        // Wrapper creation and https registration share one try block, so a failure in either
        // becomes an unchecked RuntimeException. The exception leaves the constructor, and
        // getInstance then caches nothing.
        try {
            dauthWrapper = new DauthWrapper(dauthConfig);
            registerProtocalWithRC4();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // The token manager reuses the dauth host, diamond host, app name and key pair, and adds
        // its own service name and encryption key. It is built only after the wrapper succeeds.
        DauthTokenConfig tokenConfig = new DauthTokenConfig();
        tokenConfig.setDauthHost(config.getDauthHost());
        tokenConfig.setDiamondHost(config.getDauthDiamondHost());
        tokenConfig.setServiceName(config.getDauthServiceName());
        tokenConfig.setAppName(config.getDauthAppName());
        tokenConfig.setAccessKey(config.getDauthAccessKey());
        tokenConfig.setSecretKey(config.getDauthSecretKey());
        tokenConfig.setEncryptKey(config.getDauthEncryptKey());
        // The SPAS init flag is turned off here, and the manager is started explicitly with init
        // right after it is created.
        tokenConfig.setInitSpas(false);
        try {
            tokenManager = new DauthTokenManager(tokenConfig);
            tokenManager.init();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the cached service for the config's dauth app name and builds one on first use. A
     * later call with the same app name but different settings gets the first instance unchanged.
     * Because the method is synchronized, each name is constructed at most once. A null app name
     * is also a valid HashMap key.
     */
    public synchronized static DauthServiceImpl getInstance(ValidatorConfig config) {
        DauthServiceImpl instance = instances.get(config.getDauthAppName());
        if (instance == null) {
            instance = new DauthServiceImpl(config);
            instances.put(config.getDauthAppName(), instance);
        }
        return instance;
    }

    @Override
    public SpasAuthorityResult checkPermission(OnsChannelEnum channel, String owner, String parent, String resource,
                                               List<String> actions) {
        // Only owner and parent are set, so every other access field stays at whatever a fresh
        // AccessResource holds.
        AccessResource ar = new AccessResource();
        ar.setParent(parent);
        ar.setOwner(owner);
        return checkPermission(channel, ar, resource, actions);
    }

    @Override
    public SpasAuthorityResult checkPermission(OnsChannelEnum channel, AccessResource accessResource, String resource,
                                               List<String> actions) {
        AuthAccount account = new AuthAccount();
        // The comparison uses exact identity, so only ALIYUN and CLOUD get a specific source. MIX
        // and any other channel fall back to DEFAULT, unlike the store selection in the
        // constructor.
        AccountSourceEnum source = AccountSourceEnum.DEFAULT;
        if (channel == OnsChannelEnum.ALIYUN) {
            source = AccountSourceEnum.ALIYUN;
        } else if (channel == OnsChannelEnum.CLOUD) {
            source = AccountSourceEnum.TOP;
            //公共云使用key验证
            if (null != resource && resource.startsWith("%RETRY%")) {
                account.setAppName(accessResource.getAccessKey());
            }
        }
        account.setSource(source);
        account.setUid(accessResource.getOwner());
        account.setParentUid(accessResource.getParent());
        account.setMfaChecked(accessResource.isMfaChecked());
        account.setIp(accessResource.getRemoteAddr());
        account.setSecureTransport(accessResource.isSecureTransport());
        account.setToken(accessResource.getSecurityToken());
        account.setAccessKey(accessResource.getAccessKey());
        //ram带%RETRY%可能会出现问题，记得去掉再去验证
        String resourceForRam = InstanceUtil.removeRetry(resource);
        return dauthWrapper.checkPermission(account, resource, actions, resourceForRam);
    }

    @Override
    public boolean signatureValidate(AccessResource ar) {
        long start = System.currentTimeMillis();
        AccountSourceEnum source;
        // valueOf throws IllegalArgumentException for a name with no matching constant, and
        // NullPointerException for null, before any dauth call is made.
        switch (OnsChannelEnum.valueOf(ar.getOnsChannel())) {
            case ALIYUN:
                source = AccountSourceEnum.ALIYUN;
                break;
            case CLOUD:
                source = AccountSourceEnum.TOP;
                break;
            default:
                source = AccountSourceEnum.DEFAULT;
                break;
        }
        // When a security token is present, the lookup is skipped and owner and parent keep
        // whatever the caller set. The signature is still verified below in both cases.
        if (ar.getSecurityToken() == null) {
            //非STS临时token
            AuthAccount account = dauthWrapper.getAccount(source, ar.getAccessKey());
            if (account == null) {
                log.error("get user info by accesskey from {} failed. remoteAddr={}, accesskey={},topic={}",
                        ar.getOnsChannel(), ar.getRemoteAddr(), ar.getAccessKey(), ar.getTopic());
                throw new AuthenticationException(OnsStatusEnum.AUTH_USER_CHECK_ERROR.name(),
                        OnsStatusEnum.AUTH_USER_CHECK_ERROR.getCode(),
                        "get user info by accesskey from " + ar.getOnsChannel() + " failed.");
            }
            ar.setOwner(account.getUid());
            ar.setParent(account.getParentUid());
        }
        boolean rst = dauthWrapper.verifySignature(source, ar.getAccessKey(), ar.getSignature(),
                ar.getContent(), SigningAlgorithm.HmacSHA1);
        if (!rst) {
            log.error("signature validate by dauth failed. channel={}, accesskey={}, remoteAddr={}", source,
                    ar.getAccessKey(), ar.getRemoteAddr());
            throw new AuthenticationException(OnsStatusEnum.AUTH_SIGNATURE_CHECK_ERROR.name(),
                    OnsStatusEnum.AUTH_SIGNATURE_CHECK_ERROR.getCode(), "signature validate by dauth failed.");
        }
        // The measured time covers the account lookup and the signature verification. A slow check
        // is logged at error level but does not fail the call.
        long end = System.currentTimeMillis() - start;
        if (end > PRINT_ERROR_LOG_THRESHOLD) {
            //超过50毫秒要输出日志
            log.error("check signature. ak={}, owner={}, parent={}, time:{}",
                    ar.getAccessKey(), ar.getOwner(), ar.getParent(), end);
        }
        return rst;
    }

    @Override
    public ErrorCodeEnum cancelPermission(String resource, List<String> actions, String client, String owner, boolean isRole) {
        return dauthWrapper.cancelPermission(resource, actions, client, owner, isRole);
    }

    @Override
    public ErrorCodeEnum cancelAllPermission(String resource) {
        return dauthWrapper.cancelAllPermission(resource);
    }

    @Override
    public List<Permission> getResourcePermissions(String resource) {
        return dauthWrapper.getResourcePermissions(resource);
    }

    @Override
    public ErrorCodeEnum deleteResource(String resource) {
        return dauthWrapper.deregisterResource(resource);
    }

    @Override
    public ErrorCodeEnum getResources(String owner, List<String> ownResources, List<Permission> permissions) {
        return dauthWrapper.getResources(owner, ownResources, permissions);
    }

    @Override
    public User getUser(OnsChannelEnum channel, String accessKey) {
        // Uses the same mapping as the other account methods: ALIYUN to ALIYUN, CLOUD to TOP, and
        // anything else, MIX included, to DEFAULT. A null channel throws NullPointerException at
        // the switch.
        AccountSourceEnum source;
        switch (channel) {
            case ALIYUN:
                source = AccountSourceEnum.ALIYUN;
                break;
            case CLOUD:
                source = AccountSourceEnum.TOP;
                break;
            default:
                source = AccountSourceEnum.DEFAULT;
                break;
        }
        return dauthWrapper.getUser(source, accessKey);
    }

    @Override
    public ErrorCodeEnum createUser(String uid, OnsChannelEnum channel) {
        AccountSourceEnum source;
        switch (channel) {
            case ALIYUN:
                source = AccountSourceEnum.ALIYUN;
                break;
            case CLOUD:
                source = AccountSourceEnum.TOP;
                break;
            default:
                source = AccountSourceEnum.DEFAULT;
                break;
        }

        // Delegates to the wrapper's create-if-absent call with the mapped source and returns its
        // result code as is.
        return dauthWrapper.createUserIfNotExist(uid, source);
    }

    @Override
    public boolean checkUserExist(String uid) {
        return dauthWrapper.checkAccountExist(uid);
    }

    @Override
    public ErrorCodeEnum createRole(String role, String owner) {
        return dauthWrapper.createRole(role, owner);
    }

    @Override
    public ErrorCodeEnum deleteRole(String role, String owner, boolean force) {
        return dauthWrapper.deleteRole(role, owner, force);
    }

    @Override
    public ErrorCodeEnum bindRoleClient(String role, String owner, String client) {
        return dauthWrapper.bindRoleClient(role, owner, client);
    }

    @Override
    public ErrorCodeEnum unbindRoleClient(String role, String owner, String client) {
        return dauthWrapper.unbindRoleClient(role, owner, client);
    }

    @Override
    public List<String> getRoles(String owner) {
        return dauthWrapper.getRoles(owner);
    }

    @Override
    public List<Role> getClientRoles(String client) {
        return dauthWrapper.getClientRoles(client);
    }

    @Override
    public ErrorCodeEnum createSubAccount(String main, String sub, String loginId) {
        return dauthWrapper.createSubAccount(main, sub, loginId);
    }

    @Override
    public ErrorCodeEnum deleteSubAccount(String main, String sub) {
        return dauthWrapper.deleteSubAccount(main, sub);
    }

    @Override
    public List<SubAccount> getSubAccounts(String main) {
        return dauthWrapper.getSubAccounts(main);
    }

    @Override
    public List<String> syncSubAccounts(String main, List<SubAccount> subs, OnsChannelEnum channel) {
        AccountSourceEnum source;
        switch (channel) {
            case ALIYUN:
                source = AccountSourceEnum.ALIYUN;
                break;
            case CLOUD:
                source = AccountSourceEnum.TOP;
                break;
            default:
                source = AccountSourceEnum.DEFAULT;
                break;
        }
        // The main account, the given sub-accounts and the mapped source go to the wrapper, and
        // its returned list is passed back unchanged.
        return dauthWrapper.syncSubAccounts(main, subs, source);
    }

    @Override
    public List<SubAccount> getRAMUsers(String key, String secret) {
        return dauthWrapper.getRAMUsers(key, secret);
    }

    @Override
    public List<Credentials> getKey(String owner) {
        return dauthWrapper.getKey(owner);
    }

    @Override
    public Credentials addKey(String owner) {
        return dauthWrapper.addKey(owner);
    }

    @Override
    public ErrorCodeEnum removeKey(String owner, String accessKey) {
        return dauthWrapper.removeKey(owner, accessKey);
    }

    @Override
    public boolean isAdmin(String parentUid, String subUid, String remoteIP) {
        // A blank parent or sub uid returns false without any dauth call. Otherwise the account is
        // always checked as an ALIYUN account, whatever channel the caller belongs to.
        if (StringUtils.isNotBlank(parentUid) && StringUtils.isNotBlank(subUid)) {
            AuthAccount account = new AuthAccount();
            account.setSource(AccountSourceEnum.ALIYUN);
            account.setParentUid(parentUid);
            account.setUid(subUid);
            account.setIp(remoteIP);
            return dauthWrapper.isAdmin(account);
        }
        return false;
    }

    @Override
    public User findRAMUser(String parentUid, String subName) {
        return dauthWrapper.findRAMUser(parentUid, subName);
    }

    @Override
    public User getUserById(OnsChannelEnum channel, String uid) {
        AccountSourceEnum source;
        switch (channel) {
            case ALIYUN:
                source = AccountSourceEnum.ALIYUN;
                break;
            case CLOUD:
                source = AccountSourceEnum.TOP;
                break;
            default:
                source = AccountSourceEnum.DEFAULT;
                break;
        }
        // A null channel throws at the switch above before any lookup.
        return dauthWrapper.getUserById(source, uid);
    }

    @Override
    public ErrorCodeEnum registerResource(String resource, String owner, String parent, boolean createOwner,
                                          OnsChannelEnum channel) {
        AccountSourceEnum source;
        switch (channel) {
            case ALIYUN:
                source = AccountSourceEnum.ALIYUN;
                break;
            case CLOUD:
                source = AccountSourceEnum.TOP;
                break;
            default:
                source = AccountSourceEnum.DEFAULT;
                break;
        }
        // The mapped source is passed to the wrapper along with the resource, owner and parent.
        return dauthWrapper.registerResource(resource, owner, parent, true, source);
    }

    @Override
    public ErrorCodeEnum grantPermission(String resource, List<String> actions, String client, String owner,
                                         boolean isRole, boolean isSub, boolean createClient, OnsChannelEnum channel) {
        AccountSourceEnum source;
        switch (channel) {
            case ALIYUN:
                source = AccountSourceEnum.ALIYUN;
                break;
            case CLOUD:
                source = AccountSourceEnum.TOP;
                break;
            default:
                source = AccountSourceEnum.DEFAULT;
                break;
        }
        // The mapped source is passed to the wrapper along with the grant arguments.
        return dauthWrapper.grantPermission(resource, actions, client, owner, isRole, isSub, true, source);
    }

    @Override
    public BusinessStatus getUserBusinessStatus(String parentUid, String subUid) {
        return dauthWrapper.getUserBusinessStatus(parentUid, subUid);
    }

    @Override
    public BusinessStatus getUserBusinessStatus(String uid) {
        return dauthWrapper.getUserBusinessStatus(uid);
    }

    @Override
    public String encodeToken(TokenData data) {
        // The token methods bypass the wrapper and call the token manager that the constructor
        // created and initialised.
        return tokenManager.encodeToken(data);
    }

    @Override
    public TokenData decodeToken(String token) {
        return tokenManager.decodeToken(token);
    }

    @Override
    public TokenResult revokeToken(String token) {
        return tokenManager.revokeToken(token);
    }

    @Override
    public TokenResult validateToken(String token) {
        return tokenManager.validateToken(token);
    }

    @Override
    public TokenResult checkTokenMatch(String token, String resource, String action) {
        return tokenManager.checkTokenMatch(token, resource, action);
    }

    @Override
    public SpasAuthorityResult checkTokenPermission(String token, String resource,
                                                    String action) {
        return tokenManager.checkTokenPermission(token, resource, action);
    }

    //使dauth的https连接支持RC4算法
    private void registerProtocalWithRC4() {
        // A plain SSL factory is created once, and the proxy forwards every call to it.
        ProtocolSocketFactory protocolSocketFactory = new SSLProtocolSocketFactory();
        // The proxy implements SecureProtocolSocketFactory so that httpclient still sees a layered
        // SSL factory and can use the createSocket variant that wraps an existing socket.
        ProtocolSocketFactory proxyInstance = (ProtocolSocketFactory) Proxy.newProxyInstance(
                SSLProtocolSocketFactory.class.getClassLoader(),
                new Class[]{SecureProtocolSocketFactory.class}, new InvocationHandler() {

                    @Override
                    public Object invoke(Object proxy, Method method, Object[] methodArgs)
                            throws Throwable {
                        // Only createSocket overloads that return Socket are intercepted. Each of
                        // them is run on the real factory first.
                        if (METHOD_NAME.equals(method.getName()) && method
                                .getReturnType() == Socket.class) {
                            SSLSocket socket = (SSLSocket) method.invoke(protocolSocketFactory,
                                    methodArgs);
                            // The delegate's result is cast to SSLSocket. ArrayUtils.add returns a
                            // new array with the RC4 suite appended, so every suite already
                            // enabled stays enabled.
                            String[] ciphers = ArrayUtils.add(socket.getEnabledCipherSuites(),
                                    "SSL_RSA_WITH_RC4_128_SHA");
                            // If the JVM does not support that suite, setEnabledCipherSuites
                            // throws IllegalArgumentException, and creating the socket fails.
                            socket.setEnabledCipherSuites(ciphers);
                            return socket;
                        }
                        // Every other method, the Object methods included, is forwarded unchanged
                        // to the real factory.
                        return method.invoke(protocolSocketFactory, methodArgs);
                    }
                });
        // Registering under https with default port 443 replaces the global protocol entry. Every
        // https Protocol looked up afterwards gets this factory, not only the ones dauth uses.
        // Each new instance registers again.
        Protocol.registerProtocol("https", new Protocol("https", proxyInstance, 443));
    }
}
