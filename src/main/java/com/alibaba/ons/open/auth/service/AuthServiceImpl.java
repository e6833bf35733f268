/*
 * Serves as the authorization facade behind AuthService, forwarding nearly every call unchanged to
 * one of its collaborators: access white and black lists, the service white list, resource and
 * system permission managers, the UBSMS status manager, and the Aliyun, TOP and dauth services.
 * Only three methods add logic of their own. signatureValidate picks a validator from the
 * request's channel and the dauth flag, createUser turns dauth failures into OnsException, and
 * syncSubAccounts fetches RAM users and then syncs them. All state is held in final fields set
 * once by a constructor, so instances keep no mutable state of their own.
 */
package com.alibaba.ons.open.auth.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.ons.open.auth.dataobject.ResourcePermissionInfoDo;
import com.alibaba.ons.open.auth.resource.AccessResource;
import com.alibaba.ons.open.auth.resource.BlackAccessManager;
import com.alibaba.ons.open.auth.resource.ResourcePermissionManager;
import com.alibaba.ons.open.auth.resource.SystemPermissionManager;
import com.alibaba.ons.open.auth.resource.WhiteAccessManager;
import com.alibaba.ons.open.auth.resource.WhiteServiceManager;
import com.alibaba.ons.open.auth.ubsms.UbsmsServiceManager;
import com.alibaba.ons.open.auth.ubsms.UbsmsStatusDo;
import com.alibaba.ons.open.auth.util.ValidatorConfig;
import com.alibaba.ons.open.enums.OnsChannelEnum;
import com.alibaba.ons.open.enums.OnsStatusEnum;
import com.alibaba.ons.open.exception.OnsException;
import com.alibaba.ons.open.util.OnsLoggerUtil;
import com.alibaba.sharing.platform.dauth.client.error.ErrorCodeEnum;
import com.alibaba.sharing.platform.dauth.client.param.Permission;
import com.alibaba.sharing.platform.dauth.client.param.Role;
import com.alibaba.sharing.platform.dauth.client.param.SubAccount;
import com.alibaba.sharing.platform.dauth.wrapper.DauthException;
import com.aliyun.ak.sdk.core.model.AccessKeyInfo;
import com.aliyun.openservices.ons.api.impl.authority.exception.AuthenticationException;
import com.taobao.api.domain.AppBaseInfo;
import com.taobao.dauth.sso.common.user.User;
import com.taobao.spas.sdk.client.identity.Credentials;
import com.taobao.spas.sdk.common.service.SpasAuthorityResult;
import com.taobao.spas.sdk.plugin.auth.ubsms.BusinessStatus;
import com.taobao.spas.sdk.token.TokenData;
import com.taobao.spas.sdk.token.TokenResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;

public class AuthServiceImpl implements AuthService {

    protected static final Logger log = OnsLoggerUtil.ONS_AUTH_LOGGER;

    protected final WhiteAccessManager whiteAccessManager;

    protected final WhiteServiceManager whiteServiceManager;

    /**
     * Answers owner, grant and per-channel permission checks for topics, and returns the stored
     * relation record for a topic and owner pair.
     */
    protected final ResourcePermissionManager authOwnerManager;

    protected final BlackAccessManager blackAccessManager;

    protected final SystemPermissionManager systemPermissionManager;

    protected final UbsmsServiceManager ubsmsService;

    protected final AliyunService aliyunService;

    protected final TopService topService;

    protected final DauthService dauthService;

    protected final ValidatorConfig config;

    /**
     * Builds every collaborator from the config, and each manager receives the same
     * onsAuthorityEnable flag. dauthService must be assigned before authOwnerManager, because the
     * resource permission manager is constructed with it and with the onsDauthEnable flag.
     * dauthService and ubsmsService come from static factory methods rather than from new.
     */
    public AuthServiceImpl(ValidatorConfig config) {
        this.config = config;
        this.whiteAccessManager = new WhiteAccessManager(config.isOnsAuthorityEnable());
        this.whiteServiceManager = new WhiteServiceManager(config.isOnsAuthorityEnable());
        this.dauthService = DauthServiceImpl.getInstance(config);
        this.authOwnerManager = new ResourcePermissionManager(config.isOnsAuthorityEnable(),
                                                              config.isOnsDauthEnable(),
                                                              dauthService);
        this.blackAccessManager = new BlackAccessManager(config.isOnsAuthorityEnable());
        this.systemPermissionManager = new SystemPermissionManager(config.isOnsAuthorityEnable());
        this.ubsmsService = UbsmsServiceManager.getManager(config);
        this.aliyunService = new AliyunServiceImpl(config);
        this.topService = new TopServiceImpl(config);
    }

    /**
     * Stores the injected collaborators exactly as given, with the config last. A null argument
     * only fails later, when a method that delegates to it is called.
     */
    public AuthServiceImpl(WhiteAccessManager whiteAccessManager,
                           WhiteServiceManager whiteServiceManager,
                           ResourcePermissionManager authOwnerManager,
                           BlackAccessManager blackAccessManager,
                           SystemPermissionManager systemPermissionManager,
                           UbsmsServiceManager ubsmsService,
                           AliyunService aliyunService,
                           TopService topService,
                           DauthService dauthService,
                           ValidatorConfig config) {
        this.whiteAccessManager = whiteAccessManager;
        this.whiteServiceManager = whiteServiceManager;
        this.authOwnerManager = authOwnerManager;
        this.blackAccessManager = blackAccessManager;
        this.systemPermissionManager = systemPermissionManager;
        this.ubsmsService = ubsmsService;
        this.aliyunService = aliyunService;
        this.topService = topService;
        this.dauthService = dauthService;
        this.config = config;
    }

    /**
     * Same as the constructor above, with the config taken as the first parameter.
     */
    public AuthServiceImpl(ValidatorConfig config,
                           WhiteAccessManager whiteAccessManager,
                           WhiteServiceManager whiteServiceManager,
                           ResourcePermissionManager authOwnerManager,
                           BlackAccessManager blackAccessManager,
                           SystemPermissionManager systemPermissionManager,
                           UbsmsServiceManager ubsmsService,
                           AliyunService aliyunService,
                           TopService topService,
                           DauthService dauthService) {
        this.config = config;
        this.whiteAccessManager = whiteAccessManager;
        this.whiteServiceManager = whiteServiceManager;
        this.authOwnerManager = authOwnerManager;
        this.blackAccessManager = blackAccessManager;
        this.systemPermissionManager = systemPermissionManager;
        this.ubsmsService = ubsmsService;
        this.aliyunService = aliyunService;
        this.topService = topService;
        this.dauthService = dauthService;
    }

    @Override
    public boolean isEnableService(String owner) {
        // Long.parseLong throws NumberFormatException for a null, empty or non-numeric owner, so
        // "12345" becomes 12345L while "abc" fails before the Aliyun service is reached. The long
        // overload further down skips this parsing step.
        return aliyunService.isEnableService(Long.parseLong(owner));
    }

    @Override
    public boolean isOwner(String topic, String owner) {
        return authOwnerManager.isOwner(topic, owner);
    }

    @Override
    public boolean isEmpower(String topic, String owner) {
        return authOwnerManager.isEmpower(topic, owner);
    }

    @Override
    public boolean hasPermission(OnsChannelEnum channel, String topic, AccessResource accessResource) {
        return authOwnerManager.hasPermission(channel, topic, accessResource);
    }

    @Override
    public boolean hasSysPermission(String prefix, Set<Integer> actionCodes, String owner) {
        return this.systemPermissionManager.hasPermission(prefix, actionCodes, owner);
    }

    @Override
    public boolean isAccessInWhite(String accesskey) {
        return whiteAccessManager.isInWhite(accesskey);
    }

    @Override
    public boolean isServiceInWhite(String owner) {
        return whiteServiceManager.isInWhite(owner);
    }

    @Override
    public boolean isAliyunRamEnable() {
        // Reads the flag straight from the config instead of asking any manager.
        return config.isAliyunRamEnable();
    }

    @Override
    public boolean isAccessInBlack(String accesskey) {
        return blackAccessManager.isInBlack(accesskey);
    }

    @Override
    public List<AppBaseInfo> getTopAppList(Long isvId) throws OnsException {
        return topService.getTopAppList(isvId);
    }

    @Override
    public Long getIsvIdByAccesskey(String accesskey) throws OnsException {
        return topService.getIsvIdByAccesskey(accesskey);
    }

    /**
     * Chooses the validator from the request's channel. With dauth enabled, ALIYUN, CLOUD and
     * PRIVATE all go to dauthService. Otherwise ALIYUN and PRIVATE go to the Aliyun service and
     * CLOUD goes to the TOP service. Any other enum constant is logged and rejected with
     * AuthenticationException carrying AUTH_ONS_CHANNEL_INVALID. A channel string that names no
     * constant makes Enum.valueOf throw IllegalArgumentException, and a null one makes it throw
     * NullPointerException, so neither of those reaches the default branch.
     */
    @Override
    public boolean signatureValidate(AccessResource ar) {
        // Every branch in this block returns or throws, so the switch below runs only when dauth
        // is disabled.
        if(config.isOnsDauthEnable()){
            switch (OnsChannelEnum.valueOf(ar.getOnsChannel())){
                case ALIYUN:
                case CLOUD:
                case PRIVATE:
                    return dauthService.signatureValidate(ar);
                default:
                    log.error("ons channel from access resource invalid. onsChannel={}", ar.getOnsChannel());
                    throw new AuthenticationException(OnsStatusEnum.AUTH_ONS_CHANNEL_INVALID.name(),
                            OnsStatusEnum.AUTH_ONS_CHANNEL_INVALID.getCode(),
                            "ons channel from access resource invalid.");
            }
        }
        // Without dauth, CLOUD requests are validated by the TOP service rather than by Aliyun.
        switch (OnsChannelEnum.valueOf(ar.getOnsChannel())){
            case ALIYUN:
            case PRIVATE:
                return aliyunService.signatureValidate(ar);
            case CLOUD:
                return topService.signatureValidate(ar);
            default:
                log.error("ons channel from access resource invalid. onsChannel={}", ar.getOnsChannel());
                throw new AuthenticationException(OnsStatusEnum.AUTH_ONS_CHANNEL_INVALID.name(),
                        OnsStatusEnum.AUTH_ONS_CHANNEL_INVALID.getCode(),
                        "ons channel from access resource invalid.");
        }
    }

    @Override
    public boolean isEnableService(long userId) {
        return aliyunService.isEnableService(userId);
    }

    @Override
    public AccessKeyInfo getAccessKeyInfo(String accessKey) throws Exception {
        return aliyunService.getAccessKeyInfo(accessKey);
    }

    @Override
    public ResourcePermissionInfoDo getResourceRelation(String topic, String owner) {
        // Returns whatever relation record the resource permission manager holds for this topic
        // and owner pair.
        return this.authOwnerManager.get(topic, owner);
    }

    @Override
    public boolean isResourceEnabledByUbsms(String uid) {
        return ubsmsService.isResourceEnabled(uid);
    }

    @Override
    public boolean isServiceEnabledByUbsms(String uid) {
        return ubsmsService.isServiceEnabled(uid);
    }

    @Override
    public boolean isAdmin(String parentUid, String subUid, String remoteIP) {
        return dauthService.isAdmin(parentUid, subUid, remoteIP);
    }

    @Override
    public UbsmsStatusDo describeUserBusinessStatuses(String uid) {
        return ubsmsService.describeUserBusinessStatuses(uid);
    }

    @Override
    public ErrorCodeEnum grantPermission(String resource, List<String> actions, String client,
                                         String owner, boolean isRole, boolean isSub,
                                         OnsChannelEnum onsChannel) {
        // isSub is passed into the dauth parameter named isUser, and isAuthorizable is always
        // true, so grants made through here are always marked authorizable.
        return dauthService.grantPermission(resource, actions, client, owner,
                isRole, isSub, true, onsChannel);
    }

    @Override
    public ErrorCodeEnum cancelPermission(String resource, List<String> actions, String client,
                                          String owner, boolean isRole) {
        return dauthService.cancelPermission(resource, actions, client, owner, isRole);
    }

    @Override
    public ErrorCodeEnum cancelAllPermission(String resource) {
        return dauthService.cancelAllPermission(resource);
    }

    @Override
    public List<Permission> getResourcePermissions(String resource) {
        return dauthService.getResourcePermissions(resource);
    }

    @Override
    public ErrorCodeEnum createResource(String resource, String owner, String parent, OnsChannelEnum onsChannel) {
        // Behaves the same as registerResource further down: both register with bindingRelation
        // set to true and pass the channel through.
        return dauthService.registerResource(resource, owner, parent, true, onsChannel);
    }

    @Override
    public ErrorCodeEnum deleteResource(String resource) {
        return dauthService.deleteResource(resource);
    }

    @Override
    public ErrorCodeEnum getResources(String owner, List<String> ownResources, List<Permission> permissions) {
        return dauthService.getResources(owner, ownResources, permissions);
    }

    @Override
    public User getUser(OnsChannelEnum channel, String accessKey) {
        return dauthService.getUser(channel, accessKey);
    }

    @Override
    public void createUser(String uid, OnsChannelEnum channel) throws OnsException{
        // The OnsException thrown for a non-SUCCESS code is itself caught by the catch (Exception)
        // below. The caller therefore always gets the outer exception with the message "create
        // user failed.", and the inner one, which holds the error code, becomes its cause. For
        // example, a code other than SUCCESS is logged once with the code and again with the stack
        // trace.
        try {
            ErrorCodeEnum errorCode = dauthService.createUser(uid, channel);
            if (errorCode != ErrorCodeEnum.SUCCESS) {
                log.error("create user failed. uid={}, channel={}, errorCode={}",
                        uid, channel.name(), errorCode);
                throw new OnsException(OnsStatusEnum.DAUTH_CREATE_USER_ERROR, errorCode.toString());
            }
        } catch (Exception e){
            // channel.name() is evaluated here as well, so a null channel raises
            // NullPointerException from inside the catch block instead of an OnsException.
            log.error("create user failed. uid={}, channel={}", uid, channel.name(), e);
            throw new OnsException(OnsStatusEnum.DAUTH_CREATE_USER_ERROR,
                    "create user failed.", e);
        }
    }

    @Override
    public boolean checkUserExist(String uid) {
        return dauthService.checkUserExist(uid);
    }

    @Override
    public ErrorCodeEnum createRole(String role, String owner) {
        return dauthService.createRole(role, owner);
    }

    @Override
    public ErrorCodeEnum deleteRole(String role, String owner, boolean force) {
        return dauthService.deleteRole(role, owner, force);
    }

    @Override
    public ErrorCodeEnum bindRoleClient(String role, String owner, String client) {
        return dauthService.bindRoleClient(role, owner, client);
    }

    @Override
    public ErrorCodeEnum unbindRoleClient(String role, String owner, String client) {
        return dauthService.unbindRoleClient(role, owner, client);
    }

    @Override
    public List<String> getRoles(String owner) {
        return dauthService.getRoles(owner);
    }

    @Override
    public List<Role> getClientRoles(String client) {
        return dauthService.getClientRoles(client);
    }

    @Override
    public ErrorCodeEnum createSubAccount(String main, String sub, String loginId) {
        return dauthService.createSubAccount(main, sub, loginId);
    }

    @Override
    public ErrorCodeEnum deleteSubAccount(String main, String sub) {
        return dauthService.deleteSubAccount(main, sub);
    }

    @Override
    public List<SubAccount> getSubAccounts(String main) {
        return dauthService.getSubAccounts(main);
    }

    @Override
    public List<String> syncSubAccounts(String owner, String key, String secret,
                                        OnsChannelEnum channel) throws OnsException{
        // Syncing happens only for the ALIYUN channel when both key and secret are non-blank.
        // StringUtils.isNotBlank treats null, "" and whitespace-only values as blank. Any other
        // input skips dauth entirely and returns an empty list.
        if(channel == OnsChannelEnum.ALIYUN
                && StringUtils.isNotBlank(key)
                && StringUtils.isNotBlank(secret)) {
            List<SubAccount> subAccounts;
            // The two dauth calls sit in separate try blocks so the status code tells which step
            // failed: DAUTH_GET_RAM_USERS_ERROR for fetching the RAM users,
            // DAUTH_SYNC_SUB_ACCOUNTS_ERROR for syncing them. Only DauthException is converted,
            // and any other runtime exception propagates unchanged.
            try {
                subAccounts = dauthService.getRAMUsers(key, secret);
            } catch (DauthException e){
                log.error("get RAM users failed. owner={}, key={}", owner, key, e);
                throw new OnsException(OnsStatusEnum.DAUTH_GET_RAM_USERS_ERROR, e.getErrorMessage());
            }
            try {
                // The RAM user list fetched above is handed to dauth, and whatever list dauth
                // returns is returned to the caller.
                return dauthService.syncSubAccounts(owner, subAccounts, channel);
            } catch (DauthException e){
                // The fetched list is serialized with fastjson so the log shows exactly which
                // accounts the sync was given.
                log.error("sync sub accounts failed. owner={}, subAccounts={}, channel={}",
                        owner, JSON.toJSONString(subAccounts), channel, e);
                throw new OnsException(OnsStatusEnum.DAUTH_SYNC_SUB_ACCOUNTS_ERROR, e.getErrorMessage());
            }
        }
        // Returns a new mutable list on every call, so callers may add to it without affecting
        // other calls.
        return new ArrayList<>();
    }

    @Override
    public List<Credentials> getKey(String owner) {
        return dauthService.getKey(owner);
    }

    @Override
    public Credentials addKey(String owner) {
        return dauthService.addKey(owner);
    }

    @Override
    public ErrorCodeEnum removeKey(String owner, String accessKey) {
        return dauthService.removeKey(owner, accessKey);
    }

    @Override
    public User findRAMUser(String parentUid, String subName) {
        return dauthService.findRAMUser(parentUid, subName);
    }

    @Override
    public User getUserById(OnsChannelEnum channel, String uid) {
        return dauthService.getUserById(channel, uid);
    }

    @Override
    public ErrorCodeEnum registerResource(String resource, String owner, String parent,
                                          OnsChannelEnum channel) {
        // Always binds the relation, because bindingRelation is fixed to true.
        return dauthService.registerResource(resource, owner, parent, true, channel);
    }

    /**
     * Looks the status up by parent and sub uid, while the overload below takes a single uid.
     */
    @Override
    public BusinessStatus getUserBusinessStatus(String parentUid, String subUid) {
        return dauthService.getUserBusinessStatus(parentUid, subUid);
    }

    @Override
    public BusinessStatus getUserBusinessStatus(String uid) {
        return dauthService.getUserBusinessStatus(uid);
    }

    /**
     * The token methods below pass their arguments to dauthService unchanged and return its result
     * as is.
     */
    @Override
    public String encodeToken(TokenData data) {
        return dauthService.encodeToken(data);
    }

    @Override
    public TokenData decodeToken(String token) {
        return dauthService.decodeToken(token);
    }

    @Override
    public TokenResult revokeToken(String token) {
        return dauthService.revokeToken(token);
    }

    @Override
    public TokenResult validateToken(String token) {
        return dauthService.validateToken(token);
    }

    @Override
    public TokenResult checkTokenMatch(String token, String resource, String action) {
        return dauthService.checkTokenMatch(token, resource, action);
    }

    @Override
    public SpasAuthorityResult checkTokenPermission(String token, String resource, String action) {
        return dauthService.checkTokenPermission(token, resource, action);
    }
}
