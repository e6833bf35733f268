package com.alibaba.ons.open.auth.service;

import com.alibaba.aliyunid.client.exception.OAuthException;
import com.alibaba.ons.open.auth.resource.AccessResource;
import com.aliyun.ak.sdk.core.model.AccessKeyInfo;
import com.aliyun.ak.sdk.signature.SignatureType;

/**
 * Signature checks and key lookups against the account service. The one-argument signatureValidate
 * uses the implementation's default signature type.
 */
public abstract interface AliyunService {
	
	/**
	 * 阿里云授权
	 * @throws OAuthException
	 */
	public abstract String accredit() throws OAuthException;

	/**
	 * 从 阿里云用户中心 获取 ONS服务的可用accesskey
	 */
	public abstract AccessKeyInfo getAvailableAccessKeyInfo(long userId,String bid)throws Exception;

	/**
	 * 验证用户是否开通ONS服务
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
	 * 鉴权验签名，使用默认签名类型
	 * @param ar
	 */
	public abstract boolean signatureValidate(AccessResource ar);

	/**
	 * 按指定签名类型鉴权验签名
	 * @param ar
	 * @param signatureType
	 */
	public abstract boolean signatureValidate(AccessResource ar,SignatureType signatureType);
}
