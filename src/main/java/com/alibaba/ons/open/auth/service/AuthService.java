package com.alibaba.ons.open.auth.service;

import com.alibaba.ons.open.auth.dataobject.ResourcePermissionInfoDo;
import com.alibaba.ons.open.auth.resource.AccessResource;
import com.alibaba.ons.open.auth.ubsms.UbsmsStatusDo;
import com.alibaba.ons.open.enums.OnsChannelEnum;
import com.alibaba.ons.open.exception.OnsException;
import com.alibaba.sharing.platform.dauth.client.error.ErrorCodeEnum;
import com.alibaba.sharing.platform.dauth.client.param.Permission;
import com.alibaba.sharing.platform.dauth.client.param.Role;
import com.alibaba.sharing.platform.dauth.client.param.SubAccount;
import com.aliyun.ak.sdk.core.model.AccessKeyInfo;
import com.taobao.api.domain.AppBaseInfo;
import com.taobao.dauth.sso.common.user.User;
import com.taobao.spas.sdk.client.identity.Credentials;
import com.taobao.spas.sdk.common.service.SpasAuthorityResult;
import com.taobao.spas.sdk.plugin.auth.ubsms.BusinessStatus;
import com.taobao.spas.sdk.token.TokenData;
import com.taobao.spas.sdk.token.TokenResult;

import java.util.List;
import java.util.Set;

/**
 * Authorization and account operations keyed by user id, access key, resource or oauth token.
 * Boolean checks answer true or false. Management calls report their outcome as an ErrorCodeEnum,
 * while lookups return the object or list directly. Methods declaring OnsException report failure
 * by throwing it. isEnableService comes in two overloads, one taking a String user id and one a
 * long. Their behaviour can differ by implementation, so pick the overload that matches the id
 * type you hold. hasPermission, createResource, registerResource and grantPermission take an
 * OnsChannelEnum, so the same call may target a different backend depending on the channel. The
 * token methods (encodeToken, decodeToken, revokeToken, validateToken, checkTokenMatch) work on
 * the token string or TokenData passed in. The two getUserBusinessStatus overloads differ by
 * argument: one queries a user's status with a token, the other an API service code.
 */
public abstract interface AuthService {

	/**
	 * 判断项目用户是否开通ONS服务
	 * @param userId
	 * @return　true: 开通了ONS　false:　未开通
	 */
	public abstract boolean isEnableService(String userId);

	/**
	 * 用于判断用户是否为resourceKey的拥有者
	 * @param userId
	 * @param resourceKey
	 */
	public abstract boolean isOwner(String userId,String resourceKey);

	/**
	 * 判断用户是否为resourceKey的授权者
	 * @param userId
	 * @param resourceKey
	 */
	public abstract boolean isEmpower(String userId,String resourceKey);

	/**
	 * 判断用户是否拥有resourceKey的权限
	 * @param channel
	 * @param userId
	 * @param ar
	 */
	public abstract boolean hasPermission(OnsChannelEnum channel,String userId,AccessResource ar);

	/**
	 * 判断是管理员是否具有对某资源的系统权限
	 * @param accessKey
	 * @param permissions　权限
	 * @param resourceKey
	 */
	public abstract boolean hasSysPermission(String accessKey,Set<Integer> permissions, String resourceKey);
	
	/**
	 * 判断accesskey 是否在白名单中
	 * @param accessKey
	 */
	public abstract boolean isAccessInWhite(String accessKey);

	/**
	 * 是否开通ram
	 * @return　true:　表示开通了　false: 表示未开通服务
	 */
	public abstract boolean isAliyunRamEnable();
	
	/**
	 * 判断accesskey 是否在黑名单中
	 * @param accessKey
	 */
	public abstract boolean isAccessInBlack(String accessKey);
	
	/**
	 * 判断资源是否在白名单中
	 * @param serviceName
	 */
	public abstract boolean isServiceInWhite(String serviceName);

	/**
	 * 获取用户的top应用列表
	 * @param userId
	 * @throws OnsException
	 */
	public abstract List<AppBaseInfo> getTopAppList(Long userId) throws OnsException;
	
	/**
	 * 根据accesskey获取isvId
	 * @param accessKey
	 * @throws OnsException
	 */
	public abstract Long getIsvIdByAccesskey(String accessKey) throws OnsException;


	/** 
	 * 验证签名
	 * @param ar
	 */
	public abstract boolean signatureValidate(AccessResource ar);

	/**
	 * 判断用户是否开通服务
	 * @param userId
	 */
	public abstract boolean isEnableService(long userId);

	/**
	 * 根据accesskey获取accesskey信息
	 * @param accessKey
	 * @throws Exception
	 */
	public abstract AccessKeyInfo getAccessKeyInfo(String accessKey)throws Exception;


	/**
	 * 根据userId和resource去授权信息表中查询信息
	 * @param userId
	 * @param resource
	 */
	public abstract ResourcePermissionInfoDo getResourceRelation(String userId,String resource);

	/**
	 * 根据userBusinessStatus来判断该资源是否可用
	 * @param resource
	 */
	public abstract boolean isResourceEnabledByUbsms(String resource);

	/**
	 * 根据userBusinessStatus来判断该服务是否可用
	 * @param serviceName
	 */
	public abstract boolean isServiceEnabledByUbsms(String serviceName);

	/**
	 * 判断用户针对某一资源，是否具有管理权
	 * @param featureAccountId　用户所在拥有者账户
	 * @param subAccountId　ram账户
	 * @param resource　资源
	 */
	public abstract boolean isAdmin(String featureAccountId,String subAccountId, String resource);

	/**
	 * 查询用户的业务状态
	 * @param accountId
	 */
	public abstract UbsmsStatusDo describeUserBusinessStatuses(String accountId);

	/**
	 * 取消资源访问授权
	 * @param oauthToken
	 * @param resources
	 * @param subAccountId
	 * @param permissions
	 * @param delete
	 */
	public abstract ErrorCodeEnum cancelPermission(String oauthToken,
                                                   List<String> resources, String subAccountId,
                                                   String permissions, boolean delete);


	/**
	 * 删除用户所有权限授权信息
	 * @param userId
	 */
	public abstract ErrorCodeEnum cancelAllPermission(String userId);


	/**
	 * 返回某个资源的业务授权权限，如执行者 编辑者
	 * @param resource
	 */
	public abstract List<Permission> getResourcePermissions(String resource);


	/**
	 * 创建资源
	 * @param resource
	 * @param resourceKey
	 * @param displayName
	 * @param type
	 */
	public abstract ErrorCodeEnum createResource(String resource,
                                                 String resourceKey, String displayName,OnsChannelEnum type);


	/**
	 * 删除资源
	 * @param resource
	 */
	public abstract ErrorCodeEnum deleteResource(String resource);


	/**
	 * 获取资源及其权限
	 * @param oauthToken
	 * @param resourceKey
	 * @param subAccountResource
	 */
	public abstract ErrorCodeEnum getResources(String oauthToken,
                                               List<String> resourceKey, List<Permission> subAccountResource);


	/**
	 * 根据用户id获取user信息
	 * @param channel
	 * @param userId
	 */
	public abstract User getUser(OnsChannelEnum channel,String userId);

	/**
	 * 创建用户
	 * @param userId
	 * @param userType
	 * @throws OnsException
	 */
	public abstract void createUser(String userId,OnsChannelEnum userType) throws OnsException;
	
	/**
	 * 检查用户是否存在
	 * @param user
	 */
	public abstract boolean checkUserExist(String user);

	/**
	 * 创建角色
	 * @param oauthToken
	 * @param roleName
	 */
	public abstract ErrorCodeEnum createRole(String oauthToken,
                                             String roleName);

	/**
	 * 删除角色
	 * @param oauthToken
	 * @param roleName
	 * @param needRevokeResource
	 */
	public abstract ErrorCodeEnum deleteRole(String oauthToken,
                                             String roleName, boolean needRevokeResource);

	/**
	 * 绑定角色与client
	 * @param oauthToken
	 * @param roleName
	 * @param clientName
	 */
	public abstract ErrorCodeEnum bindRoleClient(String oauthToken,
                                                 String roleName, String clientName);

	/**
	 * 解绑角色与client
	 * @param oauthToken
	 * @param roleName
	 * @param clientName
	 */
	public abstract ErrorCodeEnum unbindRoleClient(String oauthToken,
                                                   String roleName, String clientName);

	/**
	 * 获取角色列表
	 * @param oauthToken
	 */
	public abstract List<String> getRoles(String oauthToken);

	/**
	 * 获取client的角色列表
	 * @param clientName
	 */
	public abstract List<Role> getClientRoles(String clientName);
	
	/**
	 * 创建子账号
	 * @param oauthToken
	 * @param subAccount
	 * @param displayName
	 */
	public abstract ErrorCodeEnum createSubAccount(String oauthToken,
                                                   String subAccount, String displayName);


	/**
	 * 删除子账号
	 * @param oauthToken
	 * @param subAccountName
	 */
	public abstract ErrorCodeEnum deleteSubAccount(String oauthToken,String subAccountName);

	/**
	 * 获取子账号列表
	 * @param oauthToken
	 */
	public abstract List<SubAccount> getSubAccounts(String oauthToken);


	/**
	 * 同步子账号
	 * @param userId
	 * @param displayKey
	 * @param accountType
	 * @param channel
	 * @throws OnsException
	 */
	public abstract List<String> syncSubAccounts(String userId,String displayKey,String accountType,OnsChannelEnum channel) throws OnsException;

	/**
	 * 获取key列表
	 * @param oauthToken
	 */
	public abstract List<Credentials> getKey(String oauthToken);
	
	/**
	 * 新增key
	 * @param oauthToken
	 */
	public abstract Credentials addKey(String oauthToken);

	/**
	 * 删除key
	 * @param oauthToken
	 * @param accessKey
	 */
	public abstract ErrorCodeEnum removeKey(String oauthToken,String accessKey);


	/**
	 * 查找ram子用户
	 * @param oauthToken
	 * @param subAccountId
	 */
	public abstract User findRAMUser(String oauthToken,String subAccountId);

	/**
	 *  根据ID号，获取云账户信息
	 * @param channel
	 * @param userId
	 */
	public abstract User getUserById(OnsChannelEnum channel, String userId);

	/**
	 * 注册资源信息
	 * @param userId
	 * @param resource
	 * @param description
	 * @param channel
	 */
	public abstract ErrorCodeEnum registerResource(String userId, String resource,String description, OnsChannelEnum channel);

	
	/**
	 * 资源赋权
	 * @param oauthToken
	 * @param userIds
	 * @param resource
	 * @param permission
	 * @param parent
	 * @param isUserId
	 * @param channel
	 */
	public abstract ErrorCodeEnum grantPermission(String oauthToken,List<String> userIds, String resource, String permission,boolean parent, boolean isUserId, OnsChannelEnum channel);
	
	/**
	 * 查询用户服务状态信息
	 * @param token
	 * @param userId
	 */
	public abstract BusinessStatus getUserBusinessStatus(String token,String userId);
	
	/**
	 * 查询api服务状态
	 * @param serviceCode
	 */
	public abstract BusinessStatus getUserBusinessStatus(String serviceCode);
	
	
	/**
	 * 生成token
	 * @param tokenData
	 */
	public abstract String encodeToken(TokenData tokenData);
	
	/**
	 * 解析token
	 * @param userkey
	 */
	public abstract TokenData decodeToken(String userkey);
	
	/**
	 * 撤销token
	 * @param token
	 */
	public abstract TokenResult revokeToken(String token);
	/**
	 * 校验token
	 * @param token
	 */
	public abstract TokenResult validateToken(String token);
	
	/**
	 * 检验一个token和用户的userId和accountName是否能对应上
	 * @param token
	 * @param userId
	 * @param accountName
	 */
	public abstract TokenResult checkTokenMatch(String token, String userId, String accountName);
	
	/**
	 * 检验用户是否有某个资源的权限
	 * @param token
	 * @param userId
	 * @param resource
	 */
	public abstract SpasAuthorityResult checkTokenPermission(String token, String userId, String resource);
}
