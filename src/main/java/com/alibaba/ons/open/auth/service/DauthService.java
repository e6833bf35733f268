/*
 * Declares the dauth operations the auth service depends on: permission checks, signature
 * validation, resource registration and grants, users, roles and sub-accounts, RAM user import,
 * access keys, business status and tokens. Most calls that change state report their outcome as an
 * ErrorCodeEnum rather than by throwing. AuthServiceImpl catches DauthException from getRAMUsers
 * and syncSubAccounts, which means that exception is unchecked, because neither method declares
 * it.
 */
package com.alibaba.ons.open.auth.service;

import com.alibaba.ons.open.auth.resource.AccessResource;
import com.alibaba.ons.open.enums.OnsChannelEnum;
import com.alibaba.sharing.platform.dauth.client.error.ErrorCodeEnum;
import com.alibaba.sharing.platform.dauth.client.param.Permission;
import com.alibaba.sharing.platform.dauth.client.param.Role;
import com.alibaba.sharing.platform.dauth.client.param.SubAccount;
import com.taobao.dauth.sso.common.user.User;
import com.taobao.spas.sdk.client.identity.Credentials;
import com.taobao.spas.sdk.common.service.SpasAuthorityResult;
import com.taobao.spas.sdk.plugin.auth.ubsms.BusinessStatus;
import com.taobao.spas.sdk.token.TokenData;
import com.taobao.spas.sdk.token.TokenResult;

import java.util.List;

public interface DauthService {

    /**
     * Checks whether a uid may perform one action on a resource for the given channel; the ids
     * list is passed along with the request.
     */
    SpasAuthorityResult checkPermission(OnsChannelEnum channel,
                                        String uid, String resource,
                                        String action, List<String> ids);

    /**
     * Variant that takes the caller's identity from an AccessResource rather than a uid and
     * action.
     */
    SpasAuthorityResult checkPermission(OnsChannelEnum channel,
                                        AccessResource accessResource,
                                        String resource, List<String> ids);

    /**
     * AuthServiceImpl routes every ALIYUN, CLOUD and PRIVATE request here when dauth is enabled.
     */
    boolean signatureValidate(AccessResource ar);

    ErrorCodeEnum cancelPermission(String resource, List<String> actions,
                                          String client, String owner, boolean isRole);


    ErrorCodeEnum cancelAllPermission(String resource);


    List<Permission> getResourcePermissions(String resource);


    ErrorCodeEnum deleteResource(String resource);


    ErrorCodeEnum getResources(String owner, List<String> resources,
                                      List<Permission> permissions);

    User getUser(OnsChannelEnum channel, String clientKey);

    ErrorCodeEnum createUser(String uid, OnsChannelEnum channel);

    boolean checkUserExist(String uid);

    ErrorCodeEnum createRole(String role, String owner);

    /**
     * AuthServiceImpl.deleteRole passes its force argument into this parameter.
     */
    ErrorCodeEnum deleteRole(String role, String owner, boolean isUser);

    ErrorCodeEnum bindRoleClient(String role, String owner, String client);

    ErrorCodeEnum unbindRoleClient(String role, String owner, String client);

    List<String> getRoles(String owner);

    List<Role> getClientRoles(String client);

    /**
     * AuthServiceImpl.createSubAccount passes its loginId argument as displayName.
     */
    ErrorCodeEnum createSubAccount(String main, String sub, String displayName);

    ErrorCodeEnum deleteSubAccount(String main, String sub);

    List<SubAccount> getSubAccounts(String main);

    /**
     * Receives the list produced by getRAMUsers, and AuthServiceImpl returns the resulting list of
     * strings unchanged.
     */
    List<String> syncSubAccounts(String main, List<SubAccount> subAccounts,
                                 OnsChannelEnum channel);

    /**
     * Called first in AuthServiceImpl.syncSubAccounts, with the key and secret the caller
     * supplied.
     */
    List<SubAccount> getRAMUsers(String accessKey, String secretKey);

    List<Credentials> getKey(String owner);

    Credentials addKey(String owner);

    ErrorCodeEnum removeKey(String owner, String accessKey);

    boolean isAdmin(String parentUid, String subUid, String remoteIP);

    User findRAMUser(String parentUid, String subName);

    User getUserById(OnsChannelEnum channel, String uid);

    /**
     * Every call from AuthServiceImpl, through both createResource and registerResource, passes
     * true for bindingRelation.
     */
    ErrorCodeEnum registerResource(String resource, String owner,
                                          String parent, boolean bindingRelation,
                                          OnsChannelEnum channel);

    /**
     * AuthServiceImpl always passes true for isAuthorizable and passes its isSub argument as
     * isUser.
     */
    ErrorCodeEnum grantPermission(String resource, List<String> actions,
                                         String client, String owner,
                                         boolean isRole, boolean isUser,
                                         boolean isAuthorizable,
                                         OnsChannelEnum channel);

    /**
     * The two-argument form identifies a sub-user under its parent, and the one-argument form
     * takes a single uid.
     */
    BusinessStatus getUserBusinessStatus(String parentUid, String subUid);

    BusinessStatus getUserBusinessStatus(String uid);

    String encodeToken(TokenData onsTokenData);

    TokenData decodeToken(String token);

    TokenResult revokeToken(String token);

    TokenResult validateToken(String token);

    TokenResult checkTokenMatch(String token, String resource, String action);

    SpasAuthorityResult checkTokenPermission(String token, String resource, String action);
}
