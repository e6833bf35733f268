/*
 * Wraps calls to the TOP service behind TopService: listing the apps of an ISV account, finding
 * the ISV id for an access key, and checking a request signature. Every call goes through one
 * TaobaoClient created in the constructor. The two lookups turn both unsuccessful responses and
 * ApiException into OnsException with a matching status code. Signature checking instead raises
 * AuthenticationException and writes the returned ISV id into the passed AccessResource.
 */
package com.alibaba.ons.open.auth.service;

import com.alibaba.ons.open.auth.resource.AccessResource;
import com.alibaba.ons.open.auth.util.ValidatorConfig;
import com.alibaba.ons.open.enums.OnsChannelEnum;
import com.alibaba.ons.open.enums.OnsStatusEnum;
import com.alibaba.ons.open.exception.OnsException;
import com.alibaba.ons.open.util.OnsLoggerUtil;
import com.aliyun.openservices.ons.api.impl.authority.SessionCredentials;
import com.aliyun.openservices.ons.api.impl.authority.SigningAlgorithm;
import com.aliyun.openservices.ons.api.impl.authority.exception.AuthenticationException;
import com.taobao.api.ApiException;
import com.taobao.api.DefaultTaobaoClient;
import com.taobao.api.FileItem;
import com.taobao.api.TaobaoClient;
import com.taobao.api.domain.AppBaseInfo;
import com.taobao.api.request.SignatureValidateRequest;
import com.taobao.api.request.TopAppinfoGetRequest;
import com.taobao.api.request.TopApplistGetRequest;
import com.taobao.api.response.SignatureValidateResponse;
import com.taobao.api.response.TopAppinfoGetResponse;
import com.taobao.api.response.TopApplistGetResponse;

import java.nio.charset.Charset;
import java.util.List;

import org.slf4j.Logger;

/**
 * TOP服务接口实现
 */
public class TopServiceImpl implements TopService {

    private static final Logger log = OnsLoggerUtil.ONS_REST_LOGGER;

    /**
     * TOP链接客户端
     */
    private TaobaoClient taobaoClient;

    /**
     * 构造函数，仅在CLOUD或MIX渠道下创建TOP客户端
     * 
     * @param config 校验配置
     */
    public TopServiceImpl(ValidatorConfig config) {
        if (config.getOnsChannelEnum().checkChannel(OnsChannelEnum.CLOUD)
            || config.getOnsChannelEnum().checkChannel(OnsChannelEnum.MIX)) {
            taobaoClient = new DefaultTaobaoClient(config.getTopUrl(), config.getTopAppAccesskey(),
                config.getTopAppSecretkey());
        }
    }

    @Override
    public List<AppBaseInfo> getTopAppList(Long isvId) throws OnsException {
        TopApplistGetRequest req = new TopApplistGetRequest();
        req.setIsvId(isvId);

        try {
            // The second argument to execute, the session, is null.
            TopApplistGetResponse response = taobaoClient.execute(req, null);
            // An unsuccessful response is turned into an OnsException with
            // BIZ_GET_APPKEY_LIST_ERROR, without a cause.
            if (!response.isSuccess()) {
                log.error("[onsStatus={}] get appkey list failed. isvId={}",
                    OnsStatusEnum.BIZ_GET_APPKEY_LIST_ERROR, isvId);
                OnsException oex = new OnsException(OnsStatusEnum.BIZ_GET_APPKEY_LIST_ERROR,
                    "get appkey list failed.");
                throw oex;
            }

            List<AppBaseInfo> appInfo = response.getAppBaseInfos();
            return appInfo;
        } catch (ApiException e) {
            log.error("[onsStatus={}] get appkey list failed. isvId={}",
                OnsStatusEnum.BIZ_GET_APPKEY_LIST_ERROR, isvId, e);
            // Transport or API failures map to the same status, keeping the ApiException as the
            // cause.
            OnsException oex = new OnsException(OnsStatusEnum.BIZ_GET_APPKEY_LIST_ERROR, "get appkey list failed.",
                e);
            throw oex;
        }
    }

    @Override
    public Long getIsvIdByAccesskey(String accesskey) throws OnsException {
        TopAppinfoGetRequest req = new TopAppinfoGetRequest();
        req.setAppkey(accesskey);

        try {
            // An unsuccessful response becomes OnsException with RAM_GET_USER_BY_AK_ERROR, the
            // status also used for ApiException below.
            TopAppinfoGetResponse response = taobaoClient.execute(req, null);
            if (!response.isSuccess()) {
                log.error("[onsStatus={}] get isvId by accesskey failed. accesskey={}",
                    OnsStatusEnum.RAM_GET_USER_BY_AK_ERROR, accesskey);
                OnsException oex = new OnsException(OnsStatusEnum.RAM_GET_USER_BY_AK_ERROR,
                    "get isvId by accesskey failed.");
                throw oex;
            }

            AppBaseInfo appInfo = response.getAppInfo();
            // A successful response without app info yields null rather than an exception, so
            // callers must handle a null ISV id.
            if (appInfo == null) {
                return null;
            }
            return appInfo.getIsvId();
        } catch (ApiException e) {
            log.error("[onsStatus={}] get isvId by accesskey failed. accesskey={}",
                OnsStatusEnum.RAM_GET_USER_BY_AK_ERROR, accesskey, e);
            OnsException oex = new OnsException(OnsStatusEnum.RAM_GET_USER_BY_AK_ERROR,
                "get isvId by accesskey failed.", e);
            throw oex;
        }

    }

    @Override
    public boolean signatureValidate(AccessResource ar) {
        // Default overload: SessionCredentials.CHARSET and HmacSHA1.
        return signatureValidate(ar, SessionCredentials.CHARSET, SigningAlgorithm.HmacSHA1);
    }

    @Override
    public boolean signatureValidate(AccessResource ar, Charset charset, SigningAlgorithm algorithm) {
        SignatureValidateRequest req = new SignatureValidateRequest();
        // The caller's access key goes as the proxy app key, and the signed content is sent as an
        // unnamed file body together with the signature, charset name and algorithm name.
        req.setProxyAppKey(ar.getAccessKey());
        FileItem item = new FileItem(null, ar.getContent());
        req.setBody(item);
        req.setSignature(ar.getSignature());
        req.setCharset(charset.toString());
        req.setAlgorithm(algorithm.toString());

        try {
            SignatureValidateResponse response = taobaoClient.execute(req, null);
            // Unlike the lookups, failures raise the unchecked AuthenticationException with the
            // AUTH_SIGNATURE_CHECK_ERROR name and code.
            if (!response.isSuccess()) {
                log.error(
                    "signature validate by top failed. remoteAddr={}, errorCode={}, subCode={}, errorMsg={}",
                    ar.getRemoteAddr(), response.getErrorCode(), response.getSubCode(), response.getSubMsg());
                throw new AuthenticationException(OnsStatusEnum.AUTH_SIGNATURE_CHECK_ERROR.name(),
                    OnsStatusEnum.AUTH_SIGNATURE_CHECK_ERROR.getCode(), "signature validate by top failed.");
            }
            // 设置OwnerId
            ar.setOwner(String.valueOf(response.getIsvId()));

            // The owner is set before validity is returned, so it is filled whenever the call
            // succeeds, even when the signature is not valid.
            return response.getValid();
        } catch (ApiException e) {
            log.error("signature validate by top failed. remoteAddr={}", ar.getRemoteAddr(), e);
            // The ApiException is logged but not attached to the thrown exception.
            throw new AuthenticationException(OnsStatusEnum.AUTH_SIGNATURE_CHECK_ERROR.name(),
                OnsStatusEnum.AUTH_SIGNATURE_CHECK_ERROR.getCode(), "signature validate by top failed.");
        }
    }

}
