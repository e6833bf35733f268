package com.alibaba.ons.open.auth.service;

import com.alibaba.ons.open.auth.resource.AccessResource;
import com.alibaba.ons.open.exception.OnsException;
import com.aliyun.openservices.ons.api.impl.authority.SigningAlgorithm;
import com.taobao.api.domain.AppBaseInfo;

import java.nio.charset.Charset;
import java.util.List;

/**
 * <b>功能描述：</b> 与TOP服务交互（获取账号列表、签名验证）<br>
 */
public interface TopService {

    /**
     * 通过云账号Id获取下属子账号列表
     * 
     * @param isvId 云账号Id
     * @return 子账号列表
     * @throws OnsException 异常信息
     */
    public List<AppBaseInfo> getTopAppList(Long isvId) throws OnsException;

    /**
     * 通过子账号AccessKey获取所属云账号Id
     * 
     * @param accessKey 子账号accessKey
     * @return 云账号Id
     * @throws OnsException 异常信息
     */
    public Long getIsvIdByAccesskey(String accessKey) throws OnsException;

    /**
     * 调用TOP服务，验证签名<br>
     * 签名基本信息，注意：<b>传入AccessResource，通过验证时设置OwnerId</b>
     * 
     * @param resource 签名基本信息
     * @return 签名是否有效
     */
    public boolean signatureValidate(AccessResource resource);

    /**
     * 调用TOP服务，验证签名
     * 
     * @param resource 签名基本信息
     * @param charset 字符编码
     * @param algorithm 签名算法
     * @return 签名是否有效
     */
    public boolean signatureValidate(AccessResource resource, Charset charset, SigningAlgorithm algorithm);

}
