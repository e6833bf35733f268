/*
 * Before a RAM permission check, looks up the tags of each requested resource and attaches them to
 * the request as "acs:ResourceTag/<key>" conditions. The token path and the sub-user path both
 * stop early when isTagEnable is false, and otherwise converge on addSourceTagToAuthRequest. That
 * method applies the isNeedTagAuth gate, resolves all resource ARNs in one batch and keeps only
 * those that pass checkTagAuthArn. addTagToAuthRequest then fetches the tags for all kept ARNs in
 * one query and matches them back by RequestKey. The constructor builds every collaborator from
 * the builder, and the setters can replace them later.
 */
package com.aliyun.ram.ext.tag;

import com.alibaba.fastjson.JSON;
import com.aliyun.ram.DecodedStsToken;
import com.aliyun.ram.MalformedStsTokenException;
import com.aliyun.ram.RamAuthRequest;
import com.aliyun.ram.RamException;
import com.aliyun.ram.StsTokenVerifier;
import com.aliyun.ram.arn.exception.ArnResolveException;
import com.aliyun.ram.arn.model.ArnResult;
import com.aliyun.ram.ext.RamAuthExtProcessor;
import com.aliyun.ram.ext.tag.impl.CachedArnResolveServiceImpl;
import com.aliyun.ram.ext.tag.impl.TagAuthGrayControllerImpl;
import com.aliyun.ram.ext.tag.impl.TagAuthGrayServiceImpl;
import com.aliyun.ram.ext.tag.impl.TagQueryFacadeService;
import com.aliyun.ram.ext.tag.model.ListTagResourcesRequest;
import com.aliyun.ram.ext.tag.service.ArnResolveService;
import com.aliyun.ram.ext.tag.service.TagAuthGrayService;
import com.aliyun.ram.ext.tag.util.TagAuthUtils;
import com.aliyun.ram.ramslave.RamSlaveClientImpl;
import com.aliyun.ram.util.BasicClientInfoUtil;
import com.aliyuncs.tag_inner.model.v20181109.InnerListTagsByResourceIdsResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * tag验权处理器实现类
 */
public class RamTagAuthExtProcessorImpl implements RamAuthExtProcessor {
    private static final Logger logger = LoggerFactory.getLogger(RamTagAuthExtProcessorImpl.class);


    private String sysRegionId;
    /**
     * tag验权灰度动态配置服务
     */
    private TagAuthGrayService tagAuthGrayService;

    /**
     * STS Token解析Service
     */
    private StsTokenVerifier stsTokenVerifier;
    /**
     * ARN解析服务
     * 默认使用带本地缓存的解析服务
     */
    private ArnResolveService arnResolveService;
    /**
     * tag查询服务
     */
    private TagQueryFacadeService tagQueryFacadeService;

    public RamTagAuthExtProcessorImpl(TagAuthBuilder tagAuthBuilder) {
        this.sysRegionId = tagAuthBuilder.getRegionId();

        // The cast requires the builder to supply a TagAuthGrayControllerImpl.
        TagAuthGrayControllerImpl tagAuthGrayController = (TagAuthGrayControllerImpl) tagAuthBuilder.getTagAuthGrayController();
        this.tagAuthGrayService = new TagAuthGrayServiceImpl(tagAuthGrayController, tagAuthBuilder);
        // This client is not kept as a field; it is used only by the STS token verifier built from
        // it.
        RamSlaveClientImpl ramSlaveClient = new RamSlaveClientImpl(tagAuthBuilder.getRamUrl(),
                5000,
                5,
                tagAuthBuilder.isOpenTracing());
        ramSlaveClient.setBasicClientInfo(BasicClientInfoUtil.getBasicInfoSingleton());
        this.stsTokenVerifier = new StsTokenVerifier(ramSlaveClient, true);
        this.arnResolveService = new CachedArnResolveServiceImpl(tagAuthBuilder);
        this.tagQueryFacadeService = new TagQueryFacadeService(tagAuthBuilder);
    }

    /**
     * Intentionally empty hook; no tag work happens before token decoding.
     */
    @Override
    public void preDecodedStsToken(String stsAccessKeyId, String securityToken, String requestId) {
    }

    @Override
    public void preCheckPermissionForToken(List<RamAuthRequest> authRequests, String accessKeyId, String securityToken, String requestId) throws RamException {
        // With tag auth off, the requests are returned untouched and no token decoding or ARN
        // lookup takes place.
        if (!tagAuthGrayService.isTagEnable()) {
            return;
        }
        this.addSourceTagToAuthReqForToken(authRequests, accessKeyId, securityToken, requestId);

        logger.debug("[RamSDKTagAuthDebugLog]after preCheckPermissionForToken, params: requests={}", JSON.toJSONString(authRequests));
    }

    private void addSourceTagToAuthReqForToken(List<RamAuthRequest> authRequests, String accessKeyId, String securityToken, String requestId) throws RamException {
        String roleId = "";
        String accountUid = "";
        // The token is decoded only when isEnabled is true. Otherwise roleId and accountUid stay
        // "", and "" is the gray id checked by isNeedTagAuth. A decoding failure surfaces as a
        // RamException and aborts the pre-check.
        if (tagAuthGrayService.isEnabled()) {
            DecodedStsToken decodedStsToken = decodedStsToken(accessKeyId, securityToken);
            roleId = String.valueOf(decodedStsToken.getRoleId());
            accountUid = String.valueOf(decodedStsToken.getAccountUid());
        }

        // Wraps the shared ARN resolver with this call's credentials, verifier and account uid,
        // which may be "".
        TagAuthUtils.TokenAccountUidArnResolveService resolveService = new TagAuthUtils.TokenAccountUidArnResolveService(this.arnResolveService, accessKeyId,
                securityToken, stsTokenVerifier);
        resolveService.setAccountUid(accountUid);
        this.addSourceTagToAuthRequest(authRequests, roleId, resolveService);

    }

    @Override
    public void preCheckPermissionForSubUser(List<RamAuthRequest> authRequests, String parentUid, String subUserId, String requestId) throws RamException {
        if (!tagAuthGrayService.isTagEnable()) {
            return;
        }

        this.addSourceTagToAuthReqForSubUser(authRequests, parentUid, subUserId, requestId);

        logger.debug("[RamSDKTagAuthDebugLog]after preCheckPermissionForSubUser, params: requests={}", JSON.toJSONString(authRequests));
    }

    private void addSourceTagToAuthReqForSubUser(List<RamAuthRequest> authRequests, String parentUid, String subUserId, String requestId) throws RamException {
        // The sub-user id serves as the gray id, and the shared resolver is used directly without
        // token context.
        this.addSourceTagToAuthRequest(authRequests, subUserId, arnResolveService);
    }

    /**
     * 解析请求资源的ARN，为可进行tag验权的请求添加资源标签
     *
     * @param authRequests Ram权限校验请求
     * @param grayId       灰度标记字符串
     * @param arnResolver  ARN解析服务
     * @throws RamException 鉴权异常
     */
    private void addSourceTagToAuthRequest(List<RamAuthRequest> authRequests,
                                           String grayId,
                                           ArnResolveService arnResolver
    ) throws RamException {
        List<RamAuthRequest> needTagAuthReqs = new ArrayList<>(authRequests.size());
        List<String> resLists = new ArrayList<>(authRequests.size());
        // Returns before any ARN resolution, leaving every request unchanged.
        if (!tagAuthGrayService.isNeedTagAuth(grayId)) {
            return;
        }

        // Every request is collected, and its resource goes into resLists in the same order;
        // duplicate resources appear twice in the list.
        for (RamAuthRequest authRequest : authRequests) {
            needTagAuthReqs.add(authRequest);
            resLists.add(authRequest.getResource());
        }
        List<RamAuthRequest> arnCanTagAuthReqs = new ArrayList<>(needTagAuthReqs.size());
        // Placeholder only; the batch result below always replaces it or an exception is thrown.
        Map<String, ArnResult> arnResultMap = Collections.emptyMap();
        Map<String, ArnResult> needTagAuthMap = new HashMap<>(resLists.size());
        try {
            // One batched call for all resources; a resolve failure is logged with the ARN list
            // and rethrown unchanged.
            arnResultMap = arnResolver.resolveArn(resLists);
        } catch (ArnResolveException e) {
            logger.error("arnResolveService.resolveArn,arnStrList:{} errorMsg:{}", JSON.toJSON(resLists), e.getMessage(), e);
            throw e;
        }
        for (RamAuthRequest needTagAuthReq : needTagAuthReqs) {
            String resource = needTagAuthReq.getResource();
            // A single unresolved resource aborts the whole batch with a RamException, even when
            // the others resolved.
            if (!arnResultMap.containsKey(resource)) {
                throw new RamException("Arn resolve error,arnStr: " + resource + " is not resolved.");
            }
            ArnResult arnResult = arnResultMap.get(resource);
            // An ARN unsuitable for tag auth is skipped with a warning; its request goes on
            // without tag conditions.
            if (!TagAuthUtils.checkTagAuthArn(arnResult)) {
                logger.warn("ARN format warning,arnStr:{},arnResult:{},can not solver for tag auth.", resource, arnResult);
                continue;
            }
            arnCanTagAuthReqs.add(needTagAuthReq);
            // Keyed by resource string, so duplicate resources write the same entry once.
            needTagAuthMap.put(resource, arnResult);
        }
        // When nothing qualifies, the tag service is never called.
        if (arnCanTagAuthReqs.isEmpty()) {
            return;
        }
        this.addTagToAuthRequest(arnCanTagAuthReqs, needTagAuthMap);

    }

    private DecodedStsToken decodedStsToken(String accessKeyId, String securityToken) throws RamException {
        DecodedStsToken decodedStsToken;
        try {
            decodedStsToken = stsTokenVerifier.decodeStsToken(accessKeyId, securityToken);
        } catch (MalformedStsTokenException e) {
            logger.error("RamLite tag auth decodedStsToken,MalformedStsTokenException error:{}", e.getMessage(), e);
            // The malformed-token error is converted into a RamException carrying its message and
            // its cause (the original's cause, not the original itself).
            throw new RamException(e.getMessage(), e.getCause());
        } catch (RamException e) {
            logger.error("RamLite tag auth decodedStsToken error:{}", e.getMessage(), e);
            throw e;
        }
        return decodedStsToken;
    }

    /**
     * 通过前门查询当前操作资源的Tag标签，并添加到对应的验权请求中。
     *
     * @param needTagAuthReqs 待添加标签项
     * @param arnResultMap    ARN与对应ARN解析结果映射关系
     */
    private void addTagToAuthRequest(List<RamAuthRequest> needTagAuthReqs,
                                     Map<String, ArnResult> arnResultMap) throws RamException {
        // A single query covers all ARNs; results are grouped per resource key.
        Map<ListTagResourcesRequest.RequestKey, List<InnerListTagsByResourceIdsResponse.TagResource>> result2TagMap = tagQueryFacadeService.queryTags(arnResultMap);

        for (RamAuthRequest authRequest : needTagAuthReqs) {
            String resourceArn = authRequest.getResource();
            // For requests coming from addSourceTagToAuthRequest this always holds, because each
            // kept request has a map entry.
            if (!arnResultMap.containsKey(resourceArn)) {
                continue;
            }
            ArnResult arnResult = arnResultMap.get(resourceArn);
            // The lookup works only if this key equals the one the tag service grouped by:
            // resource key, owner id, transformed resource type and region id. Long.valueOf throws
            // NumberFormatException if the owner id is not numeric.
            ListTagResourcesRequest.RequestKey requestKey = new ListTagResourcesRequest.RequestKey(
                    arnResult.getResourceKey(),
                    Long.valueOf(arnResult.getResourceOwnerId()),
                    tagQueryFacadeService.getResourceTypeTransfer().transform(tagQueryFacadeService.getCallRegionId(arnResult.getRegionId()), arnResult.getServiceName(), arnResult.getResourceType())
                    , arnResult.getRegionId());
            // A resource with no tag result keeps its request unchanged.
            if (!result2TagMap.containsKey(requestKey)) {
                continue;
            }
            List<InnerListTagsByResourceIdsResponse.TagResource> tagResources = result2TagMap.get(requestKey);
            for (InnerListTagsByResourceIdsResponse.TagResource tagResource : tagResources) {
                // For example, a tag with key "env" and value "prod" becomes the condition
                // "acs:ResourceTag/env" = "prod".
                authRequest.putOtherCondition("acs:ResourceTag/" + tagResource.getTagKey(), tagResource.getTagValue());
            }
        }

    }

    public String getSysRegionId() {
        return sysRegionId;
    }

    public TagAuthGrayService getTagAuthGrayService() {
        return tagAuthGrayService;
    }

    public StsTokenVerifier getStsTokenVerifier() {
        return stsTokenVerifier;
    }

    public ArnResolveService getArnResolveService() {
        return arnResolveService;
    }

    public TagQueryFacadeService getTagQueryFacadeService() {
        return tagQueryFacadeService;
    }

    public void setSysRegionId(String sysRegionId) {
        this.sysRegionId = sysRegionId;
    }

    /**
     * The collaborator fields are read on every pre-check call, so a replacement set here applies
     * from the next request onward.
     */
    public void setTagAuthGrayService(TagAuthGrayService tagAuthGrayService) {
        this.tagAuthGrayService = tagAuthGrayService;
    }

    public void setStsTokenVerifier(StsTokenVerifier stsTokenVerifier) {
        this.stsTokenVerifier = stsTokenVerifier;
    }

    public void setArnResolveService(ArnResolveService arnResolveService) {
        this.arnResolveService = arnResolveService;
    }

    public void setTagQueryFacadeService(TagQueryFacadeService tagQueryFacadeService) {
        this.tagQueryFacadeService = tagQueryFacadeService;
    }
}
