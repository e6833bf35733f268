package com.alibaba.sharing.platform.dauth.wrapper;

import static com.alibaba.sharing.platform.dauth.client.error.ErrorCodeEnum.ACCOUNT_TAKEN;
import static com.alibaba.sharing.platform.dauth.client.error.ErrorCodeEnum.CLIENT_NOT_EXIST;
import static com.alibaba.sharing.platform.dauth.client.error.ErrorCodeEnum.OWNER_NOT_EXIST;
import static com.alibaba.sharing.platform.dauth.client.error.ErrorCodeEnum.SUCCESS;
import static com.alibaba.sharing.platform.dauth.client.error.ErrorCodeEnum.getErrorByCode;

import com.alibaba.aliyunid.client.AliyunidClient;
import com.alibaba.aliyunid.client.exception.OAuthException;
import com.alibaba.aliyunid.client.model.OAuthPair;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sharing.platform.dauth.client.DauthClient;
import com.alibaba.sharing.platform.dauth.client.DauthResult;
import com.alibaba.sharing.platform.dauth.client.error.ErrorCodeEnum;
import com.alibaba.sharing.platform.dauth.client.param.Permission;
import com.alibaba.sharing.platform.dauth.client.param.Role;
import com.alibaba.sharing.platform.dauth.client.param.SubAccount;
import com.alibaba.sharing.platform.dauth.client.param.UserInfo;
import com.aliyun.ak.sdk.core.model.AccessKeyInfo;
import com.aliyun.ak.sdk.core.model.StsAccessKey;
import com.aliyun.ram.DecodedStsToken;
import com.aliyun.ram.MalformedStsTokenException;
import com.aliyun.ram.RamException;
import com.aliyuncs.DefaultAcsClient;
import com.aliyuncs.exceptions.ClientException;
import com.aliyuncs.profile.DefaultProfile;
import com.aliyuncs.profile.IClientProfile;
import com.aliyuncs.ram.model.v20150501.ListUsersRequest;
import com.aliyuncs.ram.model.v20150501.ListUsersResponse;
import com.taobao.dauth.sso.common.user.User;
import com.taobao.spas.sdk.client.identity.Credentials;
import com.taobao.spas.sdk.common.service.AccountSourceEnum;
import com.taobao.spas.sdk.common.service.AuthAccount;
import com.taobao.spas.sdk.common.service.AuthParams;
import com.taobao.spas.sdk.common.service.ResourceMapper;
import com.taobao.spas.sdk.common.service.SignParams;
import com.taobao.spas.sdk.common.service.SpasAuthorityCode;
import com.taobao.spas.sdk.common.service.SpasAuthorityResult;
import com.taobao.spas.sdk.common.sign.SigningAlgorithm;
import com.taobao.spas.sdk.plugin.account.AliyunAccountStore;
import com.taobao.spas.sdk.plugin.account.TOPAccountStore;
import com.taobao.spas.sdk.plugin.auth.BUCAuthService;
import com.taobao.spas.sdk.plugin.auth.OAMAuthService;
import com.taobao.spas.sdk.plugin.auth.RAMAuthService;
import com.taobao.spas.sdk.plugin.auth.UBSMSAuthService;
import com.taobao.spas.sdk.plugin.auth.ubsms.BusinessStatus;
import com.taobao.spas.sdk.service.SpasSdkServiceFacade;
import com.taobao.spas.sdk.svcbase.account.DefaultAccountStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A wrapper to manage DauthClient and SpasSdkServiceFacade automatically, using only one interface
 *
 */
public class DauthWrapper {

    private static final Logger logger = LoggerFactory.getLogger(DauthWrapper.class);

    /**
     * May be null, in which case only the calls that guard against it work.
     */
    private final DauthConfig config;

    /**
     * Built only when dauth host, key and secret are configured. Every write method dereferences
     * it, and the read methods use slaveClient.
     */
    private DauthClient dauthClient;
    private DauthClient slaveClient;

    /**
     * Null unless the matching enable flag was "Y".
     */
    private RAMAuthService ramService;
    private UBSMSAuthService ubsmsService;
    private OAMAuthService oamService;
    private BUCAuthService bucService;

    private AliyunAccountStore aliyunStore;

    /**
     * A null config leaves every client, service and store null. Each method then behaves as if
     * that part were not configured, and methods that read config throw. Two blocks follow. The
     * dauth clients are built only when host, key and secret are all non-empty. The SPAS SDK is
     * set up only when app name, key and secret are all non-empty. Either block can run without
     * the other.
     */
    public DauthWrapper(DauthConfig config) throws Exception {
        this.config = config;

        if (config == null) {
            return;
        }

        if (isNotBlank(config.getDauthHost()) && isNotBlank(config.getDauthKey())
                && isNotBlank(config.getDauthSecret())) {
            dauthClient = new DauthClient(config.getDauthHost(), config.getDauthKey(), config.getDauthSecret(), true);
            if (isNotBlank(config.getDauthAlgorithm())) {
                dauthClient.setAlgorithm(config.getDauthAlgorithm());
            }
            // The slave client serves the read-only calls further down. It is a second connection
            // only when a different slave host is configured. Otherwise it is the same object as
            // dauthClient, so reads and writes go to one server. The slave uses the same key,
            // secret and algorithm as the master.
            if (isNotBlank(config.getDauthSlaveHost())) {
                if (!config.getDauthSlaveHost().equals(config.getDauthHost())) {
                    slaveClient = new DauthClient(config.getDauthSlaveHost(), config.getDauthKey(),
                            config.getDauthSecret(), true);
                    if (isNotBlank(config.getDauthAlgorithm())) {
                        slaveClient.setAlgorithm(config.getDauthAlgorithm());
                    }
                } else {
                    slaveClient = dauthClient;
                }
            } else {
                slaveClient = dauthClient;
            }
        }

        // SPAS settings are applied in this order: properties first, then account stores, then
        // auth services, and init last. Everything is in place before init is called with the same
        // app name, key and secret. System.setProperty values are JVM-wide and are shared by every
        // wrapper in the process. setAppProperty values are scoped to this app name.
        if (isNotBlank(config.getAppName()) && isNotBlank(config.getDauthKey())
                && isNotBlank(config.getDauthSecret())) {
            if (isNotBlank(config.getDauthAlgorithm())) {
                System.setProperty("spas.sign.algorithm", config.getDauthAlgorithm());
            }
            if (isNotBlank(config.getLogLevel())) {
                System.setProperty("spas.log.level", config.getLogLevel());
            }
            if ("Y".equalsIgnoreCase(config.getLogRoll())) {
                System.setProperty("spas.log.roll", config.getLogRoll());
            }
            if (isNotBlank(config.getLogSize())) {
                System.setProperty("spas.log.size", config.getLogSize());
            }
            if (isNotBlank(config.getLogBackup())) {
                System.setProperty("spas.log.backup", config.getLogBackup());
            }
            if (isNotBlank(config.getLogRollSize())) {
                System.setProperty("spas.log.roll.size", config.getLogRollSize());
            }
            if (isNotBlank(config.getLogRollBackup())) {
                System.setProperty("spas.log.roll.backup", config.getLogRollBackup());
            }
            if ("Y".equalsIgnoreCase(config.getAuthStrict())) {
                SpasSdkServiceFacade.setAppProperty(config.getAppName(), "spas.auth.strict", config.getAuthStrict());
            }
            if ("Y".equalsIgnoreCase(config.getHttpsEnable())) {
                System.setProperty("spas.https.enable", config.getHttpsEnable());
            }
            if (isNotBlank(config.getHttpsPort())) {
                System.setProperty("spas.https.port", config.getHttpsPort());
            }
            if (isNotBlank(config.getAddressDomain())) {
                System.setProperty("spas.address.server.domain", config.getAddressDomain());
            }
            if (isNotBlank(config.getAddressPort())) {
                System.setProperty("spas.address.server.port", config.getAddressPort());
            }
            // Any non-empty value is passed through as spas.diamond.multi. Only "Y", in any case,
            // routes the diamond host and unit to per-app properties below. Any other value makes
            // them global SDK properties.
            if (isNotBlank(config.getMultiDiamond())) {
                SpasSdkServiceFacade.setProperty("spas.diamond.multi", config.getMultiDiamond());
            }
            if ("Y".equalsIgnoreCase(config.getMultiDiamond())) {
                if (isNotBlank(config.getDiamondHost())) {
                    SpasSdkServiceFacade.setAppProperty(config.getAppName(), "spas.diamond.host", config
                            .getDiamondHost());
                }
                if (isNotBlank(config.getDiamondUnit())) {
                    SpasSdkServiceFacade.setAppProperty(config.getAppName(), "spas.diamond.unit", config
                            .getDiamondUnit());
                }
            } else {
                if (isNotBlank(config.getDiamondHost())) {
                    SpasSdkServiceFacade.setProperty("spas.diamond.host", config.getDiamondHost());
                }
                if (isNotBlank(config.getDiamondUnit())) {
                    SpasSdkServiceFacade.setProperty("spas.diamond.unit", config.getDiamondUnit());
                }
            }
            if (isNotBlank(config.getUmmTest())) {
                SpasSdkServiceFacade.setAppProperty(config.getAppName(), "spas.test", config.getUmmTest());
            }
            if (isNotBlank(config.getUmmKey())) {
                SpasSdkServiceFacade.setAppProperty(config.getAppName(), "spas.umm.key", config.getUmmKey());
            }
            if (isNotBlank(config.getUmmSecret())) {
                SpasSdkServiceFacade.setAppProperty(config.getAppName(), "spas.umm.secret", config.getUmmSecret());
            }
            if (isNotBlank(config.getUmmUrl())) {
                SpasSdkServiceFacade.setAppProperty(config.getAppName(), "spas.umm.url", config.getUmmUrl());
            }
            if (isNotBlank(config.getUmmExpire())) {
                SpasSdkServiceFacade.setAppProperty(config.getAppName(), "spas.umm.expire", config.getUmmExpire());
            }
            if (isNotBlank(config.getUmmCache())) {
                SpasSdkServiceFacade.setAppProperty(config.getAppName(), "spas.umm.cache", config.getUmmCache());
            }
            if (isNotBlank(config.getUmmRefresh())) {
                SpasSdkServiceFacade.setAppProperty(config.getAppName(), "spas.umm.refresh", config.getUmmRefresh());
            }
            if (isNotBlank(config.getTopKey())) {
                SpasSdkServiceFacade.setAppProperty(config.getAppName(), "spas.top.key", config.getTopKey());
            }
            if (isNotBlank(config.getTopSecret())) {
                SpasSdkServiceFacade.setAppProperty(config.getAppName(), "spas.top.secret", config.getTopSecret());
            }
            if (isNotBlank(config.getTopUrl())) {
                SpasSdkServiceFacade.setAppProperty(config.getAppName(), "spas.top.url", config.getTopUrl());
            }
            if (isNotBlank(config.getTopCache())) {
                SpasSdkServiceFacade.setAppProperty(config.getAppName(), "spas.top.cache", config.getTopCache());
            }
            if (isNotBlank(config.getTopExpire())) {
                SpasSdkServiceFacade.setAppProperty(config.getAppName(), "spas.top.expire", config.getTopExpire());
            }
            if (isNotBlank(config.getUbsmsService())) {
                SpasSdkServiceFacade.setAppProperty(config.getAppName(), "spas.ubsms.service", config.getUbsmsService());
            }
            if (isNotBlank(config.getUbsmsKey())) {
                SpasSdkServiceFacade.setAppProperty(config.getAppName(), "spas.ubsms.key", config.getUbsmsKey());
            }
            if (isNotBlank(config.getUbsmsSecret())) {
                SpasSdkServiceFacade.setAppProperty(config.getAppName(), "spas.ubsms.secret", config.getUbsmsSecret());
            }
            if (isNotBlank(config.getUbsmsRefresh())) {
                SpasSdkServiceFacade.setAppProperty(config.getAppName(), "spas.ubsms.refresh", config.getUbsmsRefresh());
            }
            if (isNotBlank(config.getRamService())) {
                SpasSdkServiceFacade.setAppProperty(config.getAppName(), "spas.ram.service", config.getRamService());
            }
            if (isNotBlank(config.getRamUrl())) {
                SpasSdkServiceFacade.setAppProperty(config.getAppName(), "spas.ram.url", config.getRamUrl());
            }
            if (isNotBlank(config.getStsUrl())) {
                SpasSdkServiceFacade.setAppProperty(config.getAppName(), "spas.sts.url", config.getStsUrl());
            }
            if (isNotBlank(config.getRamCapacity())) {
                SpasSdkServiceFacade.setAppProperty(config.getAppName(), "spas.ram.capacity", config.getRamCapacity());
            }
            if (isNotBlank(config.getRamConcurrency())) {
                SpasSdkServiceFacade.setAppProperty(config.getAppName(), "spas.ram.concurrency", config
                        .getRamConcurrency());
            }
            if (isNotBlank(config.getRamConnections())) {
                SpasSdkServiceFacade.setAppProperty(config.getAppName(), "spas.ram.connections", config
                        .getRamConnections());
            }
            if (isNotBlank(config.getOamProduct())) {
                SpasSdkServiceFacade.setAppProperty(config.getAppName(), "spas.oam.product", config.getOamProduct());
            }
            if (isNotBlank(config.getOamBid())) {
                SpasSdkServiceFacade.setAppProperty(config.getAppName(), "spas.oam.bid", config.getOamBid());
            }
            if (isNotBlank(config.getOamKey())) {
                SpasSdkServiceFacade.setAppProperty(config.getAppName(), "spas.oam.key", config.getOamKey());
            }
            if (isNotBlank(config.getOamSecret())) {
                SpasSdkServiceFacade.setAppProperty(config.getAppName(), "spas.oam.secret", config.getOamSecret());
            }
            if (isNotBlank(config.getBucUrl())) {
                SpasSdkServiceFacade.setAppProperty(config.getAppName(), "spas.buc.url", config.getBucUrl());
            }
            if (isNotBlank(config.getBucKey())) {
                SpasSdkServiceFacade.setAppProperty(config.getAppName(), "spas.buc.key", config.getBucKey());
            }
            if (isNotBlank(config.getBucSecret())) {
                SpasSdkServiceFacade.setAppProperty(config.getAppName(), "spas.buc.secret", config.getBucSecret());
            }
            if (isNotBlank(config.getBucVersion())) {
                SpasSdkServiceFacade.setAppProperty(config.getAppName(), "spas.buc.version", config.getBucVersion());
            }
            // Endpoints are registered only when a region is set, and all of them under that
            // region. Each map key serves as both the endpoint name and the product name, for
            // example "Ram" -> "ram.example-endpoint" registers product "Ram" in the configured
            // region.
            if (isNotBlank(config.getRegion())) {
                SpasSdkServiceFacade.setAppProperty(config.getAppName(), "spas.region", config.getRegion());
                if (config.getEndpoints() != null) {
                    for (Map.Entry<String, String> endpoint : config.getEndpoints().entrySet()) {
                        DefaultProfile.addEndpoint(endpoint.getKey(), config.getRegion(), endpoint.getKey(), endpoint
                                .getValue());
                    }
                }
            }

            // Store names are split on commas without trimming. Each piece goes to getSourceByName
            // as it stands, so "DEFAULT, ALIYUN" passes " ALIYUN" with its leading space. Unknown
            // names are skipped silently.
            if (isNotBlank(config.getAccountStores())) {
                String[] names = config.getAccountStores().split(",");
                for (String name : names) {
                    AccountSourceEnum source = AccountSourceEnum.getSourceByName(name);
                    if (source != null) {
                        switch (source) {
                            case DEFAULT:
                                SpasSdkServiceFacade.registerAccountStore(AccountSourceEnum.DEFAULT, config
                                        .getAppName(), new DefaultAccountStore(config.getAppName()));
                                break;
                            // aliyunStore is kept only when ALIYUN is listed. The access-key and
                            // STS methods return null or false when it is absent.
                            case ALIYUN:
                                SpasSdkServiceFacade.registerAccountStore(AccountSourceEnum.ALIYUN, config
                                        .getAppName(),
                                        aliyunStore = new AliyunAccountStore(config.getAppName()));
                                break;
                            case TOP:
                                SpasSdkServiceFacade.registerAccountStore(AccountSourceEnum.TOP, config.getAppName(),
                                        new TOPAccountStore(config.getAppName()));
                                break;
                            default:
                                // NO-OP
                                break;
                        }
                    }
                }
            }

            // Each auth service is created and registered only when its flag is "Y", in any case.
            // A disabled service leaves its field null. The RAM and UBSMS helpers at the end of
            // the class then return false, null or NORMAL instead of failing.
            if ("Y".equalsIgnoreCase(config.getUbsmsEnable())) {
                ubsmsService = UBSMSAuthService.getInstance(config.getAppName());
                SpasSdkServiceFacade.registerAuthService(config.getAppName(), ubsmsService);
            }
            if ("Y".equalsIgnoreCase(config.getRamEnable())) {
                ramService = RAMAuthService.getInstance(config.getAppName());
                SpasSdkServiceFacade.registerAuthService(config.getAppName(), ramService);
            }
            if ("Y".equalsIgnoreCase(config.getOamEnable())) {
                oamService = OAMAuthService.getInstance(config.getAppName());
                SpasSdkServiceFacade.registerAuthService(config.getAppName(), oamService);
            }
            if ("Y".equalsIgnoreCase(config.getBucEnable())) {
                bucService = BUCAuthService.getInstance(config.getAppName());
                SpasSdkServiceFacade.registerAuthService(config.getAppName(), bucService);
            }

            SpasSdkServiceFacade.init(config.getAppName(), config.getDauthKey(), config.getDauthSecret());
        }
    }

    /**
     * Only null and "" count as blank here; whitespace such as " " counts as a value and is
     * applied.
     */
    private boolean isNotBlank(String s) {
        return s != null && !s.isEmpty();
    }

    private boolean isBlank(String s) {
        return s == null || s.isEmpty();
    }

    public DauthClient getDauthClient() {
        return dauthClient;
    }

    public DauthClient getSlaveClient() {
        return slaveClient;
    }

    /**
     * check an account's permission to operate target resource
     *
     * @param accessKey     account access-key, ALIYUN type only
     * @param resource      resource want to operate
     * @param actions       operations want to do
     * @return authority result
     */
    public SpasAuthorityResult checkPermission(String accessKey, String resource, List<String> actions) {
        return checkPermission(null, accessKey, resource, actions);
    }

    public SpasAuthorityResult checkPermission(String accessKey, String resource, List<String> actions,
                                               String realResource) {
        return checkPermission(null, accessKey, resource, actions, realResource);
    }

    public SpasAuthorityResult checkPermission(AccountSourceEnum source, String accessKey, String resource,
                                               List<String> actions) {
        return checkPermission(source, accessKey, resource, actions, resource);
    }

    /**
     * realResource is passed through without '%' conversion, while resource is converted. The
     * overloads without realResource pass the raw resource for it. A null source lets SPAS pick
     * the account source.
     */
    public SpasAuthorityResult checkPermission(AccountSourceEnum source, String accessKey, String resource,
                                               List<String> actions, String realResource) {
        AuthParams params = new AuthParams();
        if (config != null) {
            params.serverName = config.getAppName();
        }
        params.source = source;
        params.accessKey = accessKey;
        params.realResource = realResource;
        params.resource = parseResource(resource);
        params.actions = actions;
        return SpasSdkServiceFacade.checkPermissionDetail(params);
    }

    /**
     * check an account's permission to operate resource by a more detailed AuthAccount
     *
     * @param account       detailed info describing an account
     * @param resource      resource want to operate
     * @param actions       list of operations want to do
     * @return authority result
     */
    public SpasAuthorityResult checkPermission(AuthAccount account, String resource, List<String> actions) {
        return checkPermission(account, resource, actions, resource);
    }

    /**
     * account must not be null; its identity, token, IP, MFA and transport flags are all copied
     * into the request.
     */
    public SpasAuthorityResult checkPermission(AuthAccount account, String resource, List<String> actions,
                                               String realResource) {
        AuthParams params = new AuthParams();
        if (config != null) {
            params.serverName = config.getAppName();
        }
        params.source = account.getSource();
        params.accessKey = account.getAccessKey();
        params.appName = account.getAppName();
        params.uid = account.getUid();
        params.parentUid = account.getParentUid();
        params.token = account.getToken();
        params.ip = account.getIp();
        params.mfaChecked = account.isMfaChecked();
        params.secureTransport = account.isSecureTransport();
        params.realResource = realResource;
        params.resource = parseResource(resource);
        params.actions = actions;
        return SpasSdkServiceFacade.checkPermissionDetail(params);
    }

    /**
     * check an account's permission to perform certain actions on target resources, asking the slave dauth client
     * if permission is denied locally
     *
     * @param account       account want to check
     * @param resource      resource want to operate
     * @param actions       operations want to perform
     * @param sync          whether to ask the slave dauth client, if permission denied locally
     * @return authority result
     */
    public SpasAuthorityResult checkPermission(AuthAccount account, String resource, List<String> actions,
                                               boolean sync) {
        return checkPermission(account, resource, actions, sync, resource);
    }

    /**
     * Local SPAS decides first. The slave dauth client is asked only when sync is true and the
     * local check denied with FAIL_UNAUTHORIZED or FAIL_RESOURCE_UNKNOWN. Any other denial code,
     * and every grant, is returned unchanged. This path needs a configured dauth client and a
     * non-null config.
     */
    public SpasAuthorityResult checkPermission(AuthAccount account, String resource, List<String> actions,
                                               boolean sync, String realResource) {
        SpasAuthorityResult result = checkPermission(account, resource, actions, realResource);
        if (sync) {
            if (!result.getResult()) {
                if (result.getCode() == SpasAuthorityCode.FAIL_UNAUTHORIZED.getCode() ||
                        result.getCode() == SpasAuthorityCode.FAIL_RESOURCE_UNKNOWN.getCode()) {
                    // dauth identifies the caller by app name when the account has one, and
                    // otherwise by uid.
                    String clientName = isNotBlank(account.getAppName()) ? account.getAppName() : account.getUid();
                    DauthResult clientResult = slaveClient
                            .checkAccessPermission(parseResource(resource), actions, config.getAppName(), clientName);
                    if (clientResult.isSuccess()) {
                        JSONObject content = clientResult.getContent();
                        if (content != null) {
                            JSONObject authResult = content.getJSONObject("result");
                            // The remote answer replaces the local one only when its content holds
                            // a "result" object. Missing fields inside it fall back to fastjson
                            // defaults: false, 0 and null. A successful reply without that object
                            // keeps the local denial.
                            if (authResult != null) {
                                boolean success = authResult.getBooleanValue("result");
                                int code = authResult.getIntValue("code");
                                String message = authResult.getString("message");
                                result = new SpasAuthorityResult(success, code, message);
                            }
                            return result;
                        } else {
                            return result;
                        }
                    } else {
                        // A failed remote call is logged and the local denial is kept, so a slave
                        // outage never turns a denial into a grant.
                        logger.error("Failed to sync call check permission:" + getErrorByCode(clientResult.getCode()));
                        return result;
                    }
                } else {
                    return result;
                }
            } else {
                return result;
            }
        } else {
            return result;
        }
    }

    /**
     * The caller's params object is modified in place: serverName is overwritten with this app's
     * name whenever config is present.
     */
    public SpasAuthorityResult checkPermission(AuthParams params) {
        if (config != null) {
            params.serverName = config.getAppName();
        }
        return SpasSdkServiceFacade.checkPermissionDetail(params);
    }

    /**
     * verify credential signature special-algorithm
     *
     * @param accessKey         account access-key, ALIYUN type only
     * @param signature         signature to verify
     * @param data              raw string before signature
     * @param algorithm         signature algorithm, like HMac SHA1, HMac SHA256
     * @return true if the signature is valid
     */
    public boolean verifySignature(String accessKey, String signature, byte[] data, SigningAlgorithm algorithm) {
        return verifySignature(null, accessKey, signature, data, algorithm);
    }

    public boolean verifySignature(AccountSourceEnum source, String accessKey, String signature, byte[] data,
                                   SigningAlgorithm algorithm) {
        SignParams params = new SignParams();
        if (config != null) {
            params.serverName = config.getAppName();
        }
        params.source = source;
        params.accessKey = accessKey;
        params.signature = signature;
        params.bytes = data;
        params.algorithm = algorithm;
        return SpasSdkServiceFacade.verifySignature(params);
    }

    /**
     * get detailed info for an account's access-key, ALIYUN type only
     *
     * @param accessKey     account access-key, ALIYUN type only
     * @return detailed AuthAccount
     */
    public AuthAccount getAccount(String accessKey) {
        return SpasSdkServiceFacade.getAccount(config.getAppName(), accessKey);
    }

    public AuthAccount getAccount(AccountSourceEnum source, String accessKey) {
        return SpasSdkServiceFacade.getAccount(source, config.getAppName(), accessKey);
    }

    public User getUser(AccountSourceEnum source, String accessKey) {
        // config must not be null. The account's source must not be null either, because its id is
        // copied.
        AuthAccount account = SpasSdkServiceFacade.getAccount(source, config.getAppName(), accessKey);
        if (account == null) {
            return null;
        }

        User user = new User();
        user.setSource(account.getSource().getId());
        user.setUid(account.getUid());
        user.setParentUid(account.getParentUid());
        user.setBid(account.getBid());
        user.setMfaChecked(account.isMfaChecked());

        // Aliyun details are looked up only when no region is configured. With a region set, the
        // user carries only the fields copied above.
        if (source == AccountSourceEnum.ALIYUN && (config.getRegion() == null || config.getRegion().isEmpty())) {
            extendAliyunUserInfo(user);
        }

        return user;
    }

    /**
     * Three lookups run in sequence: login id by kp, account details by login id, and, only when
     * accountType equals 1, the company. Each step stops at the first null reply or missing login
     * id. The user then keeps the fields set so far, so callers must accept a partially filled
     * User. OAuthException is logged and swallowed.
     */
    private void extendAliyunUserInfo(User user) {
        final String API_ID_BY_KP = "/innerapi/id/aliyunid_by_kp";
        final String API_LOAD_BY_ID = "/innerapi/id/load_by_aliyunid";
        final String API_ENT_BY_KP = "/innerapi/id/enterprise_by_kp";
        if (user.getSource() == AccountSourceEnum.ALIYUN.getId() && !isBlank(config.getApiUrl())
                && !isBlank(config.getAppKey()) && !isBlank(config.getAppSecret())) {
            try {
                AliyunidClient client = new AliyunidClient(config.getAppKey(), config.getAppSecret());
                // The timeout is in milliseconds and must be an int string. Integer.parseInt
                // throws NumberFormatException otherwise, and only OAuthException is caught below.
                if (isNotBlank(config.getAliyunTimeout())) {
                    client.setTimeoutInMilliSeconds(Integer.parseInt(config.getAliyunTimeout()));
                }

                List<OAuthPair> params = new ArrayList<>();
                params.add(new OAuthPair("kp", user.getUid()));
                JSONObject loginInfo = callAliyunApi(client, API_ID_BY_KP, params);
                if (loginInfo == null) {
                    return;
                }
                user.setLoginId(loginInfo.getString("aliyunID"));

                if (user.getLoginId() == null) {
                    return;
                }

                params.clear();
                params.add(new OAuthPair("aliyunID", user.getLoginId()));
                JSONObject loadInfo = callAliyunApi(client, API_LOAD_BY_ID, params);
                if (loadInfo == null) {
                    return;
                }
                user.setBid(loadInfo.getString("partnerPk"));
                user.setRealName(loadInfo.getString("trueName"));
                user.setNickName(loadInfo.getString("nickName"));
                user.setMobile(loadInfo.getString("securityMobile"));

                // A missing, blank or "cn" (any case) nationality becomes "CN". Any other value is
                // stored exactly as received, without trimming.
                String country = loadInfo.getString("nationalityCode");
                if (country == null || country.trim().isEmpty() || country.trim().equalsIgnoreCase("CN")) {
                    user.setCountryCode("CN");
                } else {
                    user.setCountryCode(country);
                }

                if (loadInfo.containsKey("accountType")) {
                    user.setAccountType(Integer.valueOf(loadInfo.getString("accountType")));
                }

                if (user.getAccountType() == null || user.getAccountType() != 1) {
                    return;
                }

                params.clear();
                params.add(new OAuthPair("kp", user.getUid()));
                JSONObject entInfo = callAliyunApi(client, API_ENT_BY_KP, params);
                if (entInfo == null) {
                    return;
                }
                user.setCompany(entInfo.getString("enterpriseName"));
            } catch (OAuthException e) {
                logger.error("Failed to extend aliyun user info", e);
            }
        }
    }

    /**
     * Returns null for a blank kp, for missing API settings, or for an error reply. An
     * OAuthException while building the parameter is ignored, and the call then goes out with no
     * parameters.
     */
    public String getLoginIdByKp(String kp) {
        final String API_ID_BY_KP = "/innerapi/id/aliyunid_by_kp";
        if (isBlank(kp)) {
            return null;
        }
        List<OAuthPair> params = new ArrayList<>();
        try {
            params.add(new OAuthPair("kp", kp));
        } catch (OAuthException e) {
        }
        JSONObject info = callAliyunApi(null, API_ID_BY_KP, params);
        if (info != null) {
            return info.getString("aliyunID");
        }
        return null;
    }

    /**
     * Same contract as getLoginIdByKp, in the other direction: login id in, kp out.
     */
    public String getKpByLoginId(String loginId) {
        final String API_KP_BY_ID = "/innerapi/id/kp_by_aliyunid";
        if (isBlank(loginId)) {
            return null;
        }
        List<OAuthPair> params = new ArrayList<>();
        try {
            params.add(new OAuthPair("aliyunID", loginId));
        } catch (OAuthException e) {
        }
        JSONObject info = callAliyunApi(null, API_KP_BY_ID, params);
        if (info != null) {
            return info.getString("kp");
        }
        return null;
    }

    /**
     * With a null client, one is built from config, and the method returns null unless apiUrl,
     * appKey and appSecret are all set. A reply counts as success only if it parses as JSON and
     * has no "errorCode" key. Any other reply, including an unparseable one, is logged raw and
     * gives null.
     */
    private JSONObject callAliyunApi(AliyunidClient client, String api, List<OAuthPair> params) {
        try {
            if (client == null) {
                if (isBlank(config.getApiUrl()) || isBlank(config.getAppKey()) || isBlank(config.getAppSecret())) {
                    return null;
                }
                client = new AliyunidClient(config.getAppKey(), config.getAppSecret());
                if (isNotBlank(config.getAliyunTimeout())) {
                    client.setTimeoutInMilliSeconds(Integer.parseInt(config.getAliyunTimeout()));
                }
            }

            String rsp = client.callApi(config.getApiUrl() + api, params);
            JSONObject info = null;
            try {
                info = JSONObject.parseObject(rsp);
            } catch (Exception e) {
            }
            if (info != null) {
                if (!info.containsKey("errorCode")) {
                    return info;
                }
            }
            logger.error("Failed to call aliyun api " + api + ":" + rsp);
            return null;
        } catch (OAuthException e) {
            logger.error("Failed to call aliyun api " + api, e);
        }
        return null;
    }

    public User findRAMUser(String parentUid, String subName) {
        final String API_FIND_BY_NAME_PID = "/innerapi/subuser/find_by_name_parent_id";
        if (isBlank(config.getSubUrl()) || isBlank(config.getAppKey()) || isBlank(config.getAppSecret())) {
            return null;
        }

        try {
            AliyunidClient client = new AliyunidClient(config.getAppKey(), config.getAppSecret());
            if (isNotBlank(config.getAliyunTimeout())) {
                client.setTimeoutInMilliSeconds(Integer.parseInt(config.getAliyunTimeout()));
            }

            List<OAuthPair> params = new ArrayList<>();
            params.add(new OAuthPair("accountName", subName));
            params.add(new OAuthPair("parentId", parentUid));
            String rsp = client.callApi(config.getSubUrl() + API_FIND_BY_NAME_PID, params);
            JSONObject info = null;
            try {
                info = JSONObject.parseObject(rsp);
            } catch (Exception e) {
            }
            if (info == null) {
                logger.error("Failed to parse ram user for " + subName + "@" + parentUid + ":" + rsp);
                return null;
            }
            // Success requires "code" to equal 200. A missing code reads as 0 through getIntValue
            // and counts as failure, as does a missing "data" object. These lookups go to subUrl,
            // not apiUrl.
            if (info.getIntValue("code") != 200) {
                logger.error("Failed to find ram user for " + subName + "@" + parentUid + ":" + rsp);
                return null;
            }

            JSONObject data = info.getJSONObject("data");
            if (data == null) {
                logger.error("Failed to find ram user for " + subName + "@" + parentUid + ":" + rsp);
                return null;
            }
            return parseRAMUser(data);
        } catch (OAuthException e) {
            logger.error("Failed to find ram user for " + subName + "@" + parentUid, e);
        }

        return null;
    }

    /**
     * Only ALIYUN accounts can be looked up; every other source gives null without any call.
     */
    public User getUserById(AccountSourceEnum source, String uid) {
        final String API_ACCOUNT_DETAIL_INFO = "/innerapi/account/get_basic_info_by_pk";
        if (source != AccountSourceEnum.ALIYUN) {
            return null;
        }

        if (isBlank(config.getSubUrl()) || isBlank(config.getAppKey()) || isBlank(config.getAppSecret())) {
            return null;
        }

        try {
            AliyunidClient client = new AliyunidClient(config.getAppKey(), config.getAppSecret());
            if (isNotBlank(config.getAliyunTimeout())) {
                client.setTimeoutInMilliSeconds(Integer.parseInt(config.getAliyunTimeout()));
            }

            List<OAuthPair> params = new ArrayList<>();
            params.add(new OAuthPair("pk", uid));
            String rsp = client.callApi(config.getSubUrl() + API_ACCOUNT_DETAIL_INFO, params);
            JSONObject info = null;
            try {
                info = JSONObject.parseObject(rsp);
            } catch (Exception e) {
            }
            if (info == null) {
                logger.error("Failed to parse user info for " + uid + ":" + rsp);
                return null;
            }
            if (info.getIntValue("code") != 200) {
                logger.error("Failed to get user info for " + uid + ":" + rsp);
                return null;
            }

            JSONObject data = info.getJSONObject("data");
            if (data == null) {
                logger.error("Failed to get user info for " + uid + ":" + rsp);
                return null;
            }
            return parseRAMUser(data);
        } catch (OAuthException e) {
            logger.error("Failed to get user info for " + uid, e);
        }
        return null;
    }

    /**
     * The login id of a sub account is "name@parentId", for example "dev@1234". A main account's
     * login id is its name alone. A missing accountName falls back to the uid. A missing
     * subAccount flag counts as a main account.
     */
    private User parseRAMUser(JSONObject data) {
        User user = new User();
        user.setSource(AccountSourceEnum.ALIYUN.getId());
        user.setUid(data.getString("accountId"));
        user.setBid(data.getString("partnerId"));
        String accountName = data.getString("accountName");
        if (accountName == null) {
            accountName = user.getUid();
        }
        boolean subAccount = data.getBooleanValue("subAccount");
        if (subAccount) {
            user.setParentUid(data.getString("parentId"));
            user.setLoginId(accountName + "@" + user.getParentUid());
        } else {
            user.setLoginId(accountName);
        }
        return user;
    }

    public List<SubAccount> getRAMUsers(String key, String secret) {
        // The default region applies only when the region is null; an empty region is passed on as
        // it is.
        String region = config.getRegion() == null ? "cn-hangzhou" : config.getRegion();
        return getRAMUsers(region, key, secret);
    }

    public List<SubAccount> getRAMUsers(String region, String key, String secret) {
        IClientProfile profile = DefaultProfile.getProfile(region, key, secret);
        DefaultAcsClient client = new DefaultAcsClient(profile);

        // This subclass exists only to reach the protected putQueryParameter, so the two extra
        // query parameters below can be sent.
        class RAMListUsersRequest extends ListUsersRequest {
            void setQueryParameter(String name, String value) {
                putQueryParameter(name, value);
            }
        }

        RAMListUsersRequest request = new RAMListUsersRequest();
        request.setQueryParameter("SourceIp", "127.0.0.1");
        request.setQueryParameter("SecureTransport", "false");

        List<SubAccount> subAccounts = new ArrayList<>();
        boolean isTruncated;
        // Pages are fetched by marker until IsTruncated is false, and a missing flag counts as
        // false. Any failure throws DauthException and drops the pages already collected. A
        // ClientException keeps its own code and message; everything else is reported as
        // "UNKNOWN".
        do {
            try {
                ListUsersResponse response = client.getAcsResponse(request);
                isTruncated = response.getIsTruncated() == null ? false : response.getIsTruncated();
                if (isTruncated) {
                    request.setMarker(response.getMarker());
                }

                List<ListUsersResponse.User> users = response.getUsers();
                if (users != null) {
                    for (ListUsersResponse.User user : users) {
                        SubAccount subAccount = new SubAccount();
                        // userId goes to name and userName goes to loginId.
                        subAccount.setName(user.getUserId());
                        subAccount.setLoginId(user.getUserName());
                        subAccounts.add(subAccount);
                    }
                }
            } catch (ClientException e) {
                throw new DauthException(e.getErrCode(), e.getErrMsg(), e);
            } catch (Exception e) {
                throw new DauthException("UNKNOWN", "Failed to list RAM users", e);
            }
        } while (isTruncated);

        return subAccounts;
    }

    public AccessKeyInfo getAvailableAccessKeyInfo(String uid, String bid) {
        if (aliyunStore == null) {
            return null;
        }
        return aliyunStore.getAvailableAccessKeyInfo(uid, bid);
    }

    public StsAccessKey getStsAccessKey(String accessKey) {
        if (aliyunStore == null) {
            return null;
        }
        return aliyunStore.getStsAccessKey(accessKey);
    }

    public boolean isStsAccessKey(String accessKey) {
        if (aliyunStore == null) {
            return false;
        }
        return aliyunStore.isStsAccessKey(accessKey);
    }

    /**
     * register a resource within application
     *
     * @param resource      resource want to register
     * @param owner         account that make the register request, that will be the owner of resource automatically,
     *                      if there's no such owner, it be treated as an error
     * @return error code, detailed reason
     */
    public ErrorCodeEnum registerResource(String resource, String owner) {
        DauthResult result = dauthClient.registerResource(parseResource(resource), config.getAppName(), owner);
        return getErrorByCode(result.getCode());
    }

    /**
     * register a resource within application, make auto-created account the owner of resource, if the account does not exist,
     * return error code OWNER_NOT_EXIST
     *
     * @param resource          resource want to register
     * @param owner             account that make the register request, that will be the owner of resource automatically
     * @param createOwner       whether to create account if not exist
     * @param source            source of account, available only when create-account is in-use
     * @return error code, detailed reason
     */
    public ErrorCodeEnum registerResource(String resource, String owner, boolean createOwner, AccountSourceEnum source) {
        return registerResource(resource, owner, null, createOwner, source);
    }

    /**
     * register a resource within application, make auto-created account the owner of resource, if the account does not exist,
     * return error code OWNER_NOT_EXIST
     *
     * @param resource          resource want to register
     * @param owner             account that make the register request, that will be the owner of resource automatically
     * @param parent            parent account, which means create-target is a sub, available only when create-account is in-use
     * @param createOwner       whether to create account if not exist
     * @param source            source of account, available only when create-account is in-use
     * @return error code, detailed reason
     */
    public ErrorCodeEnum registerResource(String resource, String owner, String parent, boolean createOwner,
                                          AccountSourceEnum source) {
        resource = parseResource(resource);
        DauthResult result = dauthClient.registerResource(resource, config.getAppName(), owner);
        ErrorCodeEnum errorCode = getErrorByCode(result.getCode());
        if (errorCode == OWNER_NOT_EXIST && createOwner) {
            if (isNotBlank(parent)) {
                errorCode = createUserIfNotExist(parent, source);
                if (errorCode == SUCCESS) {
                    errorCode = createSubAccountIfNotExist(parent, owner, null);
                }
            } else {
                errorCode = createUserIfNotExist(owner, source);
            }
            if (errorCode == SUCCESS) {
                result = dauthClient.registerResource(resource, config.getAppName(), owner);
                errorCode = getErrorByCode(result.getCode());
            }
        }
        return errorCode;
    }

    /**
     * deregister a resource within application
     *
     * @param resource      resource want to deregister
     * @return error code, detailed reason
     */
    public ErrorCodeEnum deregisterResource(String resource) {
        DauthResult result = dauthClient.deregisterResource(parseResource(resource), config.getAppName());
        return getErrorByCode(result.getCode());
    }

    /**
     * grant an account or a role with a set of actions to operate target resource
     *
     * @param resource      resource to apply operation
     * @param actions       list of operations to grant
     * @param client        account to grant, if isRole is true, it represents a role-name instead
     * @param owner         owner of the role
     * @param isRole        whether to update role to grant
     * @return error code, detailed reason
     */
    public ErrorCodeEnum grantPermission(String resource, List<String> actions, String client, String owner,
                                         boolean isRole) {
        resource = parseResource(resource);

        DauthResult result;
        // A role grant goes out as a single-permission list for the named role and owner. An
        // account grant is sent directly to client.
        if (isRole) {
            Permission permission = new Permission();
            permission.setResource(resource);
            permission.setActions(actions);
            result = dauthClient
                    .updateRolePermission(client, owner, config.getAppName(), Arrays.asList(permission));
        } else {
            result = dauthClient.grantAccessPermission(resource, actions, config.getAppName(), client, owner);
        }

        return getErrorByCode(result.getCode());
    }

    /**
     * grant an account or a role with a set of actions to operate target resource, automatically create the to-grant account
     *
     * @param resource          resource to apply operation
     * @param actions           list of operations to grant
     * @param client            account to grant, if isRole is true, it represents a role-name instead
     * @param owner             owner of the role
     * @param isRole            whether to update role to grant
     * @param createClient      whether to create account if not exist
     * @param source            source of account, available only when create-account is in-use
     * @return error code, detailed reason
     */
    public ErrorCodeEnum grantPermission(String resource, List<String> actions, String client, String owner,
                                         boolean isRole, boolean createClient, AccountSourceEnum source) {
        // This overload always treats the client as a top-level account, never a sub.
        return grantPermission(resource, actions, client, owner, isRole, false, createClient, source);
    }

    /**
     * grant an account or a role with a set of actions to operate target resource, automatically create the to-grant account
     *
     * @param resource      resource to apply operation
     * @param actions       list of operations to grant
     * @param client        account to grant, if isRole is true, it represents a role-name instead; if client account is a sub,
     *                      it represents subName only
     * @param owner         owner of the role, if isRole is false, it is used as parent of client account
     * @param isRole        whether to update role to grant
     * @param isSub         whether the client account is a sub account
     * @param createClient  whether to create account if not exist
     * @param source        source of account, available only when create-account is in-use
     * @return error code, detailed reason
     */
    public ErrorCodeEnum grantPermission(String resource, List<String> actions, String client, String owner,
                                         boolean isRole, boolean isSub, boolean createClient, AccountSourceEnum source) {
        resource = parseResource(resource);

        DauthResult result;
        if (isRole) {
            Permission permission = new Permission();
            permission.setResource(resource);
            permission.setActions(actions);
            result = dauthClient
                    .updateRolePermission(client, owner, config.getAppName(), Arrays.asList(permission));
        } else {
            result = dauthClient.grantAccessPermission(resource, actions, config.getAppName(), client, owner);
        }

        ErrorCodeEnum errorCode = getErrorByCode(result.getCode());
        // Auto-creation applies only to account grants; a role grant never creates anything. With
        // isSub, owner is the parent and client is only the sub name. The grant is retried once
        // after creation, and the retry's code is returned.
        if (!isRole && errorCode == CLIENT_NOT_EXIST && createClient) {
            errorCode = isSub ? createSubAccountIfNotExist(owner, client, null) : createUserIfNotExist(client, source);
            if (errorCode == SUCCESS) {
                result = dauthClient.grantAccessPermission(resource, actions, config.getAppName(), client, owner);
                errorCode = getErrorByCode(result.getCode());
            }
        }

        return errorCode;
    }

    /**
     * cancel an account or a role with a set of actions to operate target resource
     *
     * @param resource      resource to apply operation
     * @param actions       list of operations to grant
     * @param client        account to grant, if isRole is true, it represents a role-name instead
     * @param owner         owner of the role, if isRole is false, it's ignored
     * @param isRole        whether to remove permission from role
     * @return error code, detailed reason
     */
    public ErrorCodeEnum cancelPermission(String resource, List<String> actions, String client, String owner,
                                          boolean isRole) {
        resource = parseResource(resource);

        DauthResult result;
        if (isRole) {
            Permission permission = new Permission();
            permission.setResource(resource);
            permission.setActions(actions);
            result = dauthClient
                    .deleteRolePermission(client, owner, config.getAppName(), Arrays.asList(permission));
        } else {
            // owner is not sent for account grants; only role removal uses it.
            result = dauthClient.cancelAccessPermission(resource, actions, config.getAppName(), client);
        }

        return getErrorByCode(result.getCode());
    }

    /**
     * cancel all permissions to operate target resource
     *
     * @param resource      resource to apply operation
     * @return error code, detailed reason
     */
    public ErrorCodeEnum cancelAllPermission(String resource) {
        DauthResult result = dauthClient.cancelAllAccessPermission(parseResource(resource), config.getAppName());
        return getErrorByCode(result.getCode());
    }

    /**
     * create a sub account
     *
     * @param main          main account to attach to
     * @param sub           account to be create as sub
     * @param loginId       OPTIONAL, login-id of account
     * @return error code, detailed reason
     */
    public ErrorCodeEnum createSubAccount(String main, String sub, String loginId) {
        // Only a null loginId omits UserInfo; an empty string is still sent as a login id.
        UserInfo info = null;
        if (loginId != null) {
            info = new UserInfo();
            info.setLoginId(loginId);
        }
        DauthResult result = dauthClient.createSubAccount(main, sub, true, null, null, null, info);
        return getErrorByCode(result.getCode());
    }

    /**
     * create a sub account, return success if the account already existed
     *
     * @param main          main account to attach to
     * @param sub           account to be create as sub
     * @param loginId       OPTIONAL, login-id of account
     * @return error code, detailed reason
     */
    public ErrorCodeEnum createSubAccountIfNotExist(String main, String sub, String loginId) {
        ErrorCodeEnum errorCode = createSubAccount(main, sub, loginId);
        if (errorCode == ACCOUNT_TAKEN) {
            errorCode = SUCCESS;
        }
        return errorCode;
    }

    /**
     * delete a sub account
     *
     * @param main          main account attached to
     * @param sub           sub account want to delete
     * @return error code, detailed reason
     */
    public ErrorCodeEnum deleteSubAccount(String main, String sub) {
        DauthResult result = dauthClient.deleteSubAccount(main, sub);
        return getErrorByCode(result.getCode());
    }

    /**
     * get all sub accounts of main account
     *
     * @param main          main account
     * @return sub accounts
     */
    public List<SubAccount> getSubAccounts(String main) {
        List<SubAccount> subAccounts = new ArrayList<>();
        DauthResult result = slaveClient.getSubAccounts(main);
        if (result.isSuccess()) {
            JSONObject content = result.getContent();
            if (content != null) {
                JSONArray subs = content.getJSONArray("subs");
                if (subs != null) {
                    for (int i = 0; i < subs.size(); i++) {
                        SubAccount subAccount = subs.getObject(i, SubAccount.class);
                        if (subAccount != null) {
                            subAccounts.add(subAccount);
                        }
                    }
                }
            }
        } else {
            throw new DauthException(getErrorByCode(result.getCode()));
        }
        return subAccounts;
    }

    /**
     * create a role named role, attached to owner
     *
     * @param role          name of role
     * @param owner         owner of role
     * @return error code, detailed reason
     */
    public ErrorCodeEnum createRole(String role, String owner) {
        DauthResult result = dauthClient.createRole(role, owner);
        return getErrorByCode(result.getCode());
    }

    /**
     * delete a role of owner
     *
     * @param role          name of role
     * @param owner         owner of role
     * @param force         whether to force the deletion
     * @return error code, detailed reason
     */
    public ErrorCodeEnum deleteRole(String role, String owner, boolean force) {
        DauthResult result = dauthClient.deleteRole(role, owner, force);
        return getErrorByCode(result.getCode());
    }

    /**
     * get all roles of owner
     *
     * @param owner         owner
     * @return roles
     */
    public List<String> getRoles(String owner) {
        List<String> roleList = new ArrayList<>();
        DauthResult result = slaveClient.getRoles(owner);
        if (result.isSuccess()) {
            JSONObject content = result.getContent();
            if (content != null) {
                JSONArray roles = content.getJSONArray("roles");
                if (roles != null) {
                    for (int i = 0; i < roles.size(); i++) {
                        String role = roles.getString(i);
                        if (role != null) {
                            roleList.add(role);
                        }
                    }
                }
            }
        } else {
            throw new DauthException(getErrorByCode(result.getCode()));
        }
        return roleList;
    }

    /**
     * get access-keys of account
     *
     * @param owner         account name
     * @return credentials list of account
     */
    public List<Credentials> getKey(String owner) {
        List<Credentials> keyList = new ArrayList<>();
        DauthResult result = slaveClient.getKey(owner);
        if (result.isSuccess()) {
            JSONObject content = result.getContent();
            if (content != null) {
                JSONArray keys = content.getJSONArray("keys");
                if (keys != null) {
                    for (int i = 0; i < keys.size(); i++) {
                        Credentials key = keys.getObject(i, Credentials.class);
                        if (key != null) {
                            keyList.add(key);
                        }
                    }
                }
            }
        } else {
            throw new DauthException(getErrorByCode(result.getCode()));
        }
        return keyList;
    }

    /**
     * add an access-key for account
     *
     * @param owner         account name
     * @return credential
     */
    public Credentials addKey(String owner) {
        // A successful reply with no content returns Credentials whose keys are null, not an
        // exception.
        Credentials credentials = new Credentials();
        DauthResult result = dauthClient.addKey(owner, true, null, null);
        if (result.isSuccess()) {
            JSONObject content = result.getContent();
            if (content != null) {
                String accessKey = content.getString("accessKey");
                String secretKey = content.getString("secretKey");
                credentials.setAccessKey(accessKey);
                credentials.setSecretKey(secretKey);
            }
        } else {
            throw new DauthException(getErrorByCode(result.getCode()));
        }
        return credentials;
    }

    /**
     * disable existed access-key for account
     *
     * @param owner         account name
     * @param accessKey     the access-key want to remove
     * @return error code, detailed reason
     */
    public ErrorCodeEnum removeKey(String owner, String accessKey) {
        DauthResult result = dauthClient.removeKey(owner, accessKey);
        return getErrorByCode(result.getCode());
    }

    /**
     * ensure account exists if not, create it; return all access-keys of account
     *
     * @param uid           account uid
     * @param password      OPTIONAL, password of account
     * @return credentials list of this account
     */
    public List<Credentials> syncUser(String uid, String password) {
        List<Credentials> keyList = new ArrayList<>();

        UserInfo info = null;
        if (password != null && !password.isEmpty()) {
            info = new UserInfo();
            info.setPassword(password);
        }

        DauthResult result = dauthClient.createUser(uid, true, null, null, null, info);
        if (result.isSuccess()) {
            JSONObject content = result.getContent();
            if (content != null) {
                Credentials credentials = new Credentials();
                String accessKey = content.getString("accessKey");
                String secretKey = content.getString("secretKey");
                credentials.setAccessKey(accessKey);
                credentials.setSecretKey(secretKey);
                keyList.add(credentials);
            }
        } else {
            if (result.getCode() != ACCOUNT_TAKEN.getCode()) {
                throw new DauthException(getErrorByCode(result.getCode()));
            } else {
                // getKey reads from the slave client, so a newly created key may not be visible
                // there yet when the slave is a separate server.
                keyList = getKey(uid);
                if (keyList.isEmpty()) {
                    keyList.add(addKey(uid));
                }
            }
        }

        return keyList;
    }

    /**
     * get own resources and authorized permissions of account
     *
     * @param owner             account name
     * @param ownResources      if not null, contains own resources if return value is SUCCESS
     * @param permissions       if not null, contains authorized permissions to other resources if return value is SUCCESS
     * @return error code, detailed reason
     */
    public ErrorCodeEnum getResources(String owner, List<String> ownResources, List<Permission> permissions) {
        // Results are appended to the caller's lists, which are not cleared first, and only on
        // success. Unlike the other readers, this method returns the error code instead of
        // throwing. Passing null for a list skips that part of the reply.
        DauthResult result = slaveClient.getClientResource(config.getAppName(), owner);
        if (result.isSuccess()) {
            JSONObject content = result.getContent();
            if (content != null) {
                if (ownResources != null) {
                    JSONArray owned = content.getJSONArray("ownResources");
                    if (owned != null) {
                        for (int i = 0; i < owned.size(); i++) {
                            String resource = owned.getString(i);
                            if (resource != null) {
                                ownResources.add(resource);
                            }
                        }
                    }
                }
                if (permissions != null) {
                    JSONArray authorized = content.getJSONArray("permissions");
                    if (authorized != null) {
                        for (int i = 0; i < authorized.size(); i++) {
                            Permission permission = authorized.getObject(i, Permission.class);
                            if (permission != null) {
                                permissions.add(permission);
                            }
                        }
                    }
                }
            }
        }
        return getErrorByCode(result.getCode());
    }

    /**
     * sync sub accounts with origin data, ensure that all have been created
     *
     * @param main              main account to attach to
     * @param subs              list of sub accounts to sync
     * @param source            source of sub accounts
     * @return list of deleted sub names
     */
    public List<String> syncSubAccounts(String main, List<SubAccount> subs, AccountSourceEnum source) {
        // For ALIYUN subs, each login id gets "@main" appended unless it already contains that
        // text anywhere. With main "1234", "dev" becomes "dev@1234" and "dev@1234" is unchanged.
        // The caller's SubAccount objects are modified in place. Null login ids are left as they
        // are.
        List<String> deletedSubs = new ArrayList<>();
        if (source == AccountSourceEnum.ALIYUN && main != null && !main.isEmpty() && subs != null) {
            String postfix = "@" + main;
            for (SubAccount sub : subs) {
                if (sub.getLoginId() != null && !sub.getLoginId().contains(postfix)) {
                    sub.setLoginId(sub.getLoginId() + postfix);
                }
            }
        }
        // source must not be null here, even when the ALIYUN branch above was skipped. A failed
        // sync throws DauthException instead of returning a code.
        DauthResult result = dauthClient.syncSubAccounts(main, subs, source.getId());
        if (result.isSuccess()) {
            JSONObject content = result.getContent();
            if (content != null) {
                JSONArray deleted = content.getJSONArray("deleted");
                if (deleted != null) {
                    for (int i = 0; i < deleted.size(); i++) {
                        String name = deleted.getString(i);
                        if (name != null) {
                            deletedSubs.add(name);
                        }
                    }
                }
            }
        } else {
            throw new DauthException(getErrorByCode(result.getCode()));
        }
        return deletedSubs;
    }

    public ErrorCodeEnum createUser(String uid, AccountSourceEnum source) {
        DauthResult result = dauthClient.createUser(uid, true, null, null, source.getId(), null);
        return getErrorByCode(result.getCode());
    }

    /**
     * ACCOUNT_TAKEN is treated as success, so repeated calls give the same result. source must not
     * be null.
     */
    public ErrorCodeEnum createUserIfNotExist(String uid, AccountSourceEnum source) {
        ErrorCodeEnum errorCode = createUser(uid, source);
        if (errorCode == ACCOUNT_TAKEN) {
            errorCode = SUCCESS;
        }
        return errorCode;
    }

    public ErrorCodeEnum createApp(String appName) {
        DauthResult result = dauthClient.createGroup(appName, null, true, null, null, null);
        return getErrorByCode(result.getCode());
    }

    /**
     * An existing app is reported as ACCOUNT_TAKEN, which this method turns into SUCCESS.
     */
    public ErrorCodeEnum createAppIfNotExist(String appName) {
        ErrorCodeEnum errorCode = createApp(appName);
        if (errorCode == ACCOUNT_TAKEN) {
            errorCode = SUCCESS;
        }
        return errorCode;
    }

    /**
     * bind a role to a client
     *
     * @param role              role-name
     * @param owner             owner of role
     * @param client            account to bind to role
     * @return error code, detailed reason
     */
    public ErrorCodeEnum bindRoleClient(String role, String owner, String client) {
        return bindRoleClient(role, owner, client, null);
    }

    /**
     * bind a role to a client, with valid duration
     *
     * @param role              role-name
     * @param owner             owner of role
     * @param client            account to bind to role
     * @param timeout           when the binding expires
     * @return error code, detailed reason
     */
    public ErrorCodeEnum bindRoleClient(String role, String owner, String client, Long timeout) {
        // A null timeout is passed through, so the binding carries no expiry.
        DauthResult result = dauthClient.bindRoleClient(role, owner, client, timeout);
        return getErrorByCode(result.getCode());
    }

    /**
     * unbind a role to a client
     *
     * @param role              role-name
     * @param owner             owner of role
     * @param client            account binds to role to be unbound
     * @return error code, detailed reason
     */
    public ErrorCodeEnum unbindRoleClient(String role, String owner, String client) {
        DauthResult result = dauthClient.unbindRoleClient(role, owner, client);
        return getErrorByCode(result.getCode());
    }

    /**
     * get all roles of client bound to
     *
     * @param client            account name
     * @return list of roles
     */
    public List<Role> getClientRoles(String client) {
        List<Role> roleList = new ArrayList<>();
        DauthResult result = slaveClient.getClientRoles(client);
        if (result.isSuccess()) {
            JSONObject content = result.getContent();
            if (content != null) {
                JSONArray roles = content.getJSONArray("roles");
                if (roles != null) {
                    for (int i = 0; i < roles.size(); i++) {
                        Role role = roles.getObject(i, Role.class);
                        if (role != null) {
                            roleList.add(role);
                        }
                    }
                }
            }
        } else {
            throw new DauthException(getErrorByCode(result.getCode()));
        }
        return roleList;
    }

    /**
     * get permissions who have been granted to access resource, no matter what role the grant attaches to
     *
     * @param resource          resource to get permission set
     * @return list of permissions
     */
    public List<Permission> getResourcePermissions(String resource) {
        // Direct grants and grants held through roles are merged into one list. Both are parsed as
        // Permission, so the two kinds cannot be told apart afterwards.
        List<Permission> permissions = new ArrayList<>();
        DauthResult result = slaveClient.getResourcePermission(parseResource(resource), config.getAppName());
        if (result.isSuccess()) {
            JSONObject content = result.getContent();
            if (content != null) {
                JSONArray perms = content.getJSONArray("permissions");
                if (perms != null) {
                    for (int i = 0; i < perms.size(); i++) {
                        Permission permission = perms.getObject(i, Permission.class);
                        if (permission != null) {
                            permissions.add(permission);
                        }
                    }
                }
                JSONArray roles = content.getJSONArray("roles");
                if (roles != null) {
                    for (int i = 0; i < roles.size(); i++) {
                        Permission permission = roles.getObject(i, Permission.class);
                        if (permission != null) {
                            permissions.add(permission);
                        }
                    }
                }
            }
        } else {
            throw new DauthException(getErrorByCode(result.getCode()));
        }
        return permissions;
    }

    /**
     * check whether the account exists
     *
     * @return true if it exists
     */
    public boolean checkAccountExist(String account) {
        // Only a non-failed call (status 0) answering ACCOUNT_TAKEN counts as existing. A name
        // that is free, or a call that fails, both give false.
        DauthResult result = slaveClient.checkVacantName(account);
        return result.getStatus() == 0 && result.getCode() == ACCOUNT_TAKEN.getCode();
    }

    //------------------ RAM and Dauth ---------------------------------------------------------------------

    /**
     * check whether subUid owned parentUid admin role
     *
     * @param parentUid             parent id
     * @param subUid                sub id
     * @return true if subUid owned admin role
     */
    public boolean isAdmin(String parentUid, String subUid) {
        if (ramService != null) {
            return ramService.isAdmin(parentUid, subUid);
        } else {
            return false;
        }
    }

    public boolean isAdmin(AuthAccount account) {
        if (ramService != null) {
            return ramService.isAdmin(account);
        } else {
            return false;
        }
    }

    public void setRamResourceMapper(ResourceMapper mapper) {
        if (ramService != null) {
            ramService.setResourceMapper(mapper);
        }
    }

    /**
     * Returns null, rather than throwing, when RAM is not enabled.
     */
    public DecodedStsToken decodeStsToken(String accessKey, String token) throws MalformedStsTokenException, RamException {
        if (ramService != null) {
            return ramService.decodeStsToken(accessKey, token);
        } else {
            return null;
        }
    }

    /**
     * Without a UBSMS service every user reports NORMAL.
     */
    public BusinessStatus getUserBusinessStatus(String parentUid, String subUid) {
        if (ubsmsService != null) {
            return ubsmsService.getUserBusinessStatus(parentUid, subUid);
        } else {
            return BusinessStatus.NORMAL;
        }
    }

    public BusinessStatus getUserBusinessStatus(String uid) {
        if (ubsmsService != null) {
            return ubsmsService.getUserBusinessStatus(uid);
        } else {
            return BusinessStatus.NORMAL;
        }
    }

    /**
     * Every '%' in a resource name becomes ':' before it is sent to SPAS or dauth, so
     * "oss%bucket%key" is sent as "oss:bucket:key". Callers may use either form. The argument must
     * not be null. The pattern has no regex metacharacters, so replaceAll behaves as a plain
     * replacement.
     */
    private String parseResource(String resource) {
        return resource.replaceAll("%", ":");
    }
}
