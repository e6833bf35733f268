/*
 * Fills in the acs:ResourceGroupId condition on RAM authorization requests before permission
 * checks, for both sub-user and STS-token callers, while the controller's gateway switch is on.
 * processRgId keeps an explicit group id, copies an acs:ResourceTag/acs:rm:rgId value, and
 * otherwise reads RgInfo from the request's Base64 JSON popContext. Requests still without a group
 * id fall through to a tag lookup, taken only when the tag switch is on and tag authorization is
 * off. That lookup resolves ARNs, substitutes ${token-account-uid}, and reads the acs:rm:rgId tag
 * through an expiring Guava cache whose loader calls the tag query service. Requests are changed
 * in place, and nothing is returned to the caller.
 */
package com.aliyun.ram.ext.rg;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.itgov.sdk.common.log.service.SlsLogger;
import com.aliyun.ram.RamAuthRequest;
import com.aliyun.ram.RamException;
import com.aliyun.ram.StsTokenVerifier;
import com.aliyun.ram.arn.exception.ArnResolveException;
import com.aliyun.ram.arn.model.ArnResult;
import com.aliyun.ram.ext.RamAuthExtProcessor;
import com.aliyun.ram.ext.rg.common.RgAuthUtils;
import com.aliyun.ram.ext.rg.exception.RamRgAuthException;
import com.aliyun.ram.ext.rg.model.RgInfo;
import com.aliyun.ram.ext.rg.service.RgGwAuthController;
import com.aliyun.ram.ext.tag.exception.TagAuthException;
import com.aliyun.ram.ext.tag.impl.CachedArnResolveServiceImpl;
import com.aliyun.ram.ext.tag.impl.TagQueryFacadeService;
import com.aliyun.ram.ext.tag.model.DependenceType;
import com.aliyun.ram.ext.tag.model.ListTagResourcesRequest;
import com.aliyun.ram.ext.tag.service.ArnResolveService;
import com.aliyun.ram.ext.tag.util.TagAuthUtils;
import com.aliyun.ram.ramslave.RamSlaveClientImpl;
import com.aliyun.ram.util.BasicClientInfoUtil;
import com.aliyuncs.tag_inner.model.v20181109.InnerListTagsByResourceIdsResponse;
import com.aliyuncs.tag_inner.model.v20181109.ListSupportRamTagResourceTypesResponse;
import com.google.common.base.Ticker;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RamRgGwAuthExtProcessorImpl implements RamAuthExtProcessor {

    private static final Logger logger = LoggerFactory.getLogger(RamRgGwAuthExtProcessorImpl.class);

    /**
     * Receives the errors raised in queryRgIdFromTag, in addition to the slf4j logger.
     */
    private final SlsLogger slsLogger;

    /**
     * Created only when tag authorization is disabled and null otherwise, unless replaced through
     * setTagQueryRgIdService; a null value makes processRgId skip the tag lookup.
     */
    private TagQueryFacadeService tagQueryRgIdService = null;

    /**
     * Built in the constructor on a RAM slave client; processRgId skips the tag lookup while it is
     * null, and the token pre-check passes it to the wrapping resolver.
     */
    private StsTokenVerifier stsTokenVerifier = null;

    /**
     * When true, processRgId never queries tags for group ids.
     */
    private final boolean tagAuthEnabled;

    /**
     * Maps an ARN whose placeholders are already substituted to its acs:rm:rgId tag value; an
     * empty string means the query returned nothing for that resource, and it is cached like any
     * other value until it expires.
     */
    private final LoadingCache<String, String> rgIdCache;

    /**
     * Caching resolver shared by the cache loader and the sub-user pre-check; the token pre-check
     * wraps it.
     */
    private final ArnResolveService arnResolveService;

    /**
     * Supplies the gateway and tag switches, which are read on every pre-check call rather than
     * captured at construction.
     */
    private final RgGwAuthController rgGwAuthController;

    /**
     * TagAuth Expand For RgGwAuth
     *
     * @param rgGwAuthBuilder
     */
    protected RamRgGwAuthExtProcessorImpl(RgGwAuthBuilder rgGwAuthBuilder) {
        this.tagAuthEnabled = rgGwAuthBuilder.getTagAuthEnabled();
        this.arnResolveService = new CachedArnResolveServiceImpl(rgGwAuthBuilder);
        this.slsLogger = rgGwAuthBuilder.getSlsLoggerFactory().getLogger(RamRgGwAuthExtProcessorImpl.class);
        // A builder-supplied ticker drives cache expiry; without one the system clock is used.
        Ticker ticker = rgGwAuthBuilder.getTicker();
        if (ticker == null) {
            ticker = Ticker.systemTicker();
        }
        // The rgId tag service is built only when tag authorization is off, which matches the
        // guard in processRgId.
        if (!this.tagAuthEnabled) {
            // Overrides how each resolved ARN becomes a tag request: the resource is routed to the
            // weak or strong request map by its type's dependence, and types with no support entry
            // are dropped.
            this.tagQueryRgIdService = new TagQueryFacadeService(rgGwAuthBuilder) {
                @Override
                protected void buildTagRequest(Map<String, ListTagResourcesRequest> resourceType2weakTagRequests,
                                               Map<String, ListTagResourcesRequest> resourceType2strongTagRequests,
                                               Map<String, ArnResult> arnResultMap, String resourceStr) throws
                    TagAuthException {
                    ArnResult arnResult = arnResultMap.get(resourceStr);
                    String regionId = arnResult.getRegionId();
                    String serviceName = arnResult.getServiceName();
                    String resourceType = arnResult.getResourceType();
                    String resourceId = arnResult.getResourceKey();
                    String resourceOwnerId = arnResult.getResourceOwnerId();
                    // A blank region or the wildcard "*" cannot name a regional endpoint, so the
                    // system region is used instead; an explicit region is kept as is.
                    String callRegionId = StringUtils.isNotBlank(regionId) && !"*".equals(regionId) ? regionId :
                        this.getSysRegionId();
                    ListSupportRamTagResourceTypesResponse.RamTagResourceTypesModel depResourceType
                        = this.getTagResourceTypeQueryService()
                        .querySupportRamTagResourceTypes(callRegionId, resourceType, serviceName);
                    // A null answer means the type has no RAM tag support entry, so no tag request
                    // is merged for this resource.
                    if (depResourceType == null) {
                        RamRgGwAuthExtProcessorImpl.logger.warn(
                            "[RamSDKTagAuthDebugLog]querySupportRamTagResourceTypes, params: regionId={},resourceType"
                                +
                                "={},serviceName={},result={}", callRegionId, resourceType, serviceName, "null");
                        return;
                    }
                    RamRgGwAuthExtProcessorImpl.logger.debug(
                        "[RamSDKTagAuthDebugLog]querySupportRamTagResourceTypes, params: regionId={}," +
                            "resourceType={},serviceName={},result={}", callRegionId, resourceType, serviceName,
                        JSON.toJSONString(depResourceType));
                    // Any dependence other than WEAK, including a missing one, goes to the strong
                    // request map.
                    if (DependenceType.WEAK.getType().equals(depResourceType.getDependence())) {
                        this.mergeSourceTagRequest(resourceOwnerId, resourceType2weakTagRequests, resourceType,
                            resourceId, serviceName, callRegionId);
                    } else {
                        this.mergeSourceTagRequest(resourceOwnerId, resourceType2strongTagRequests, resourceType,
                            resourceId, serviceName, callRegionId);
                    }
                }
            };
        }
        RamSlaveClientImpl ramSlaveClient = new RamSlaveClientImpl(rgGwAuthBuilder.getRamUrl(), 5000, 5,
            rgGwAuthBuilder.isOpenTracing());
        ramSlaveClient.setBasicClientInfo(BasicClientInfoUtil.getBasicInfoSingleton());
        this.stsTokenVerifier = new StsTokenVerifier(ramSlaveClient, true);
        this.rgGwAuthController = rgGwAuthBuilder.getRgGwAuthController();
        // Entries expire a fixed time after they are written, measured on the chosen ticker; the
        // size cap reuses the builder's ARN-resolve cache size.
        this.rgIdCache = CacheBuilder.newBuilder()
            .expireAfterWrite(rgGwAuthBuilder.getRgIdCacheExpireMs(), TimeUnit.MILLISECONDS)
            .ticker(ticker)
            .maximumSize(rgGwAuthBuilder.getArnResolveCacheMaxSize()).build(new RgIdCacheLoader());
    }

    /**
     * Supplies group ids to rgIdCache; single loads and bulk loads both go through
     * queryRgIdFromTag.
     */
    private class RgIdCacheLoader extends CacheLoader<String, String> {
        @Override
        public String load(String arn) throws Exception {
            Map<String, String> map = queryRgIdFromTag(Collections.singletonList(arn));
            // queryRgIdFromTag gives no entry for an ARN whose tags came back without acs:rm:rgId,
            // so a single load fails with RamRgAuthException instead of returning null.
            if (map.containsKey(arn)) {
                return map.get(arn);
            } else {
                throw new RamRgAuthException("queryRgIdFromTag failed.");
            }
        }

        @Override
        public Map<String, String> loadAll(Iterable<? extends String> keys) throws Exception {
            // Copies the keys into a list so that all missed ARNs are resolved and queried in a
            // single batch.
            Iterator<? extends String> iterator = keys.iterator();
            ArrayList<String> arnList = new ArrayList<String>();
            while (iterator.hasNext()) {
                arnList.add(iterator.next());
            }
            return queryRgIdFromTag(arnList);
        }
    }

    /**
     * Resolves the ARNs, runs one batched tag query, and then rebuilds each ARN's request key to
     * find its tags. The result holds the acs:rm:rgId value, an empty string when nothing came
     * back for that key, or no entry when tags came back without acs:rm:rgId.
     */
    private Map<String, String> queryRgIdFromTag(List<String> arnList) throws RamException {
        Map<String, ArnResult> arnResultMap = this.arnResolveService.resolveArn(arnList);
        Map<ListTagResourcesRequest.RequestKey, List<InnerListTagsByResourceIdsResponse.TagResource>> result2TagMap =
            this.tagQueryRgIdService.queryTags(arnResultMap);
        Map<String, String> ans = new HashMap<String, String>(arnList.size());
        for (Map.Entry<String, ArnResult> entry : arnResultMap.entrySet()) {
            String key = entry.getKey();
            ArnResult value = entry.getValue();
            // ARNs that pass the tag-auth format check are looked up; an ARN that fails the check
            // and has an all-digit owner id is logged to both loggers and aborts the whole batch
            // with RamException.
            if (TagAuthUtils.checkTagAuthArn(value) || !NumberUtils.isDigits(value.getResourceOwnerId())) {
                // The lookup hits only if this key equals the one under which queryTags stored the
                // resource's tags; a miss is recorded as an empty rgId.
                ListTagResourcesRequest.RequestKey requestKey =
                    new ListTagResourcesRequest.RequestKey(value.getResourceKey(),
                        Long.valueOf(value.getResourceOwnerId()),
                        tagQueryRgIdService.getResourceTypeTransfer().transform(
                            this.tagQueryRgIdService.getCallRegionId(value.getRegionId()), value.getServiceName(),
                            value.getResourceType()),
                        tagQueryRgIdService.getSysRegionId());
                if (!result2TagMap.containsKey(requestKey)) {
                    ans.put(key, "");
                } else {
                    List<InnerListTagsByResourceIdsResponse.TagResource> tagResources = result2TagMap.get(requestKey);
                    for (InnerListTagsByResourceIdsResponse.TagResource tagResource : tagResources) {
                        // Only the first acs:rm:rgId tag counts; for example, tags [env=prod,
                        // acs:rm:rgId=rg-1] give rg-1.
                        if ("acs:rm:rgId".equals(tagResource.getTagKey())) {
                            ans.put(key, tagResource.getTagValue());
                            break;
                        }
                    }
                }
                continue;
            } else {
                String jsonStr = JSON.toJSONString(value);
                String errMsg = "ARN Resolve error,arn:" + key + ",the second time resolve ans error,arnResult:"
                    + jsonStr;
                this.slsLogger.error(errMsg);
                logger.error(errMsg);
                throw new RamException(errMsg);
            }
        }

        logger.debug("queryRgIdFromTag,arnList:{}, rgIds:{}", JSON.toJSONString(arnList), JSON.toJSONString(ans));
        return ans;
    }

    /**
     * Sub-user requests resolve ARNs with the shared resolver directly; nothing happens while the
     * gateway switch is off.
     */
    @Override
    public void preCheckPermissionForSubUser(List<RamAuthRequest> authRequests, String parentUid, String subUserId,
                                             String requestId) throws RamException {
        if (rgGwAuthController.getRgGatewaySwitch()) {
            processRgId(authRequests, this.arnResolveService);
        }
    }

    /**
     * Token requests differ from the sub-user path only in the resolver, which wraps the shared
     * one with the access key id, security token and STS verifier.
     */
    @Override
    public void preCheckPermissionForToken(List<RamAuthRequest> authRequests, String accessKeyId, String securityToken,
                                           String requestId) throws RamException {

        if (rgGwAuthController.getRgGatewaySwitch()) {
            processRgId(authRequests,
                new TagAuthUtils.TokenAccountUidArnResolveService(this.arnResolveService, accessKeyId, securityToken,
                    this.stsTokenVerifier));
        }


    }

    /**
     * Attaches cached group ids to the requests whose ARNs appear in arnResultMap and leaves the
     * rest untouched. The set removes duplicate ARNs, so each distinct resource is fetched once,
     * and getAll passes only cache misses to the loader.
     */
    private void queryRgIdFromCachedTag(List<RamAuthRequest> ramAuthRequests,
                                        Map<String, ArnResult> arnResultMap)
        throws RamException {
        Set<String> arnSet = new HashSet<String>(ramAuthRequests.size());
        for (RamAuthRequest ramAuthRequest : ramAuthRequests) {
            String resourceKey = ramAuthRequest.getResource();
            if (arnResultMap.containsKey(resourceKey)) {
                String arnStr = arnParsePlaceholders(resourceKey, arnResultMap.get(resourceKey));
                arnSet.add(arnStr);
            }
        }
        Map<String, String> arn2RgIdMap = null;
        try {
            arn2RgIdMap = rgIdCache.getAll(arnSet);
        } catch (ExecutionException e) {
            logger.error("query rgId form tag server error,arnSet:{},error msg:{}",
                JSON.toJSONString(arnSet), e.getMessage(), e);
            throw new RamRgAuthException(e.getMessage(), e);
        }

        for (RamAuthRequest authRequest : ramAuthRequests) {
            String resourceArn = authRequest.getResource();
            if (!arnResultMap.containsKey(resourceArn)) {
                continue;
            }
            // 缓存中的键是替换占位符后的ARN
            String cacheKey = arnParsePlaceholders(resourceArn, arnResultMap.get(resourceArn));
            // An empty value means no tags were found, so no condition is added and the request
            // goes on without a group id.
            if (arn2RgIdMap.containsKey(cacheKey) && !StringUtils.isEmpty(arn2RgIdMap.get(cacheKey))) {
                authRequest.putOtherCondition("acs:ResourceGroupId", arn2RgIdMap.get(cacheKey));
            }
        }
    }

    /**
     * Replaces every ${token-account-uid} with the resolved owner id so cache keys name a concrete
     * account; for example, acs:ecs:*:${token-account-uid}:instance/i-1 with owner 123 becomes
     * acs:ecs:*:123:instance/i-1. ARNs without the placeholder are returned unchanged.
     */
    private static String arnParsePlaceholders(String arnStr, ArnResult arnResult) {
        if (arnStr.contains("${token-account-uid}")) {
            return arnStr.replace("${token-account-uid}", arnResult.getResourceOwnerId());
        }
        return arnStr;
    }

    /**
     * Sorts requests by where their group id can come from and returns the ones the popContext
     * could not settle, or an empty list when no request needed the popContext.
     */
    private List<RamAuthRequest> filterRgAlreadyExist(List<RamAuthRequest> authRequests,
                                                      ArnResolveService arnResolver) throws RamRgAuthException,
        ArnResolveException {
        ArrayList<RamAuthRequest> popContextRequests = new ArrayList(authRequests.size());
        List<String> arnList = new ArrayList<String>();
        for (RamAuthRequest authRequest : authRequests) {
            Map<String, String> authRequestMap = authRequest.getAuthRequestMap();
            // 1、acs:ResourceGroupId已经很明确了就直接使用
            if (authRequestMap.containsKey("acs:ResourceGroupId")) {
                continue;
            }
            // 2、acs:ResourceTag/acs:rm:rgId，如果存在也可以拿出来使用
            if (authRequestMap.containsKey("acs:ResourceTag/acs:rm:rgId")) {
                authRequest.putOtherCondition("acs:ResourceGroupId",
                    authRequestMap.get("acs:ResourceTag/acs:rm:rgId"));
            } else {
                // Requests with neither key go on to popContext resolution; the same resource can
                // appear more than once in arnList.
                popContextRequests.add(authRequest);
                arnList.add(authRequest.getResource());
            }
        }
        if (popContextRequests.isEmpty()) {
            return Collections.emptyList();
        }
        // 3、从popContext中的RgInfo中获取
        return resolveRgIdFromPopContext(popContextRequests, arnList, arnResolver);
    }

    /**
     * Applies the RgInfo group id from each request's popContext when it describes the ARN's
     * service and resource type, and returns the requests that still need a tag lookup. Requests
     * whose popContext says no gateway processing is needed, or whose RgInfo parses to null, are
     * dropped here and never get a group id. An ARN that cannot be resolved fails the whole call.
     */
    private ArrayList<RamAuthRequest> resolveRgIdFromPopContext(ArrayList<RamAuthRequest> popContextRequests,
                                                                List<String> arnList,
                                                                ArnResolveService arnResolver)
        throws ArnResolveException, RamRgAuthException {
        Map<String, ArnResult> arnResultMap = arnResolver.resolveArn(arnList);
        ArrayList<RamAuthRequest> noRgIdAuthRequests = new ArrayList<RamAuthRequest>(popContextRequests.size());
        for (RamAuthRequest authRequest : popContextRequests) {
            // An absent or empty popContext leaves this empty map, and
            // RgAuthUtils.isNeedProcessRgGw judges that map.
            Map popContextMap = Collections.emptyMap();
            if (arnResultMap.containsKey(authRequest.getResource()) && null != arnResultMap.get(
                authRequest.getResource())) {
                ArnResult arnResult = arnResultMap.get(authRequest.getResource());
                String popContextJson = authRequest.getPopContext();
                if (StringUtils.isNotEmpty(popContextJson)) {
                    try {
                        // The Base64-decoded text must be a JSON object; a parse error fails the
                        // whole call with RamRgAuthException, which carries the raw popContext.
                        popContextMap = JSONObject.parseObject(new String(Base64.decodeBase64(popContextJson.getBytes())), Map.class);
                    } catch (JSONException e) {
                        throw new RamRgAuthException("popContextJson parse json error:" + popContextJson, e);
                    }
                }
                // A non-blank RequestId from the popContext is copied only when the request has
                // none, so an existing value is never overwritten; this runs before the gateway
                // check, so even skipped requests receive it.
                if (!authRequest.getAuthRequestMap().containsKey("RequestId") && popContextMap.containsKey(
                    "RequestId") && StringUtils.isNotBlank((String)popContextMap.get(
                    "RequestId"))) {
                    authRequest.putOtherCondition("RequestId",
                        String.valueOf(popContextMap.get("RequestId")));
                }
                boolean needProcessRgGw = RgAuthUtils.isNeedProcessRgGw(popContextMap);
                if (!needProcessRgGw) {
                    continue;
                }
                // Without RgInfo, or when RgInfo does not match the ARN, the request falls through
                // to the tag lookup.
                if (popContextMap.containsKey("RgInfo")) {
                    String rgInfoJson = String.valueOf(popContextMap.get("RgInfo"));
                    RgInfo rgInfo = null;
                    try {
                        // The nested RgInfo value is turned back into text and parsed a second
                        // time into RgInfo.
                        rgInfo = JSONObject.parseObject(rgInfoJson, RgInfo.class);
                    } catch (JSONException e) {
                        throw new RamRgAuthException("popContext RgInfo error:" + rgInfoJson, e);
                    }
                    if (rgInfo == null) {
                        logger.warn("popContext RgInfo error: JSONObject.parseObject return null. rgInfoJson:{}",
                            rgInfoJson);
                        continue;
                    }

                    if (isUsePopContextRgId(arnResult, rgInfo)) {
                        // A matching RgInfo with an empty id is logged, and the request is sent to
                        // the tag lookup instead.
                        if (StringUtils.isEmpty(rgInfo.getId())) {
                            logger.warn("popContext RgInfo error: RgId is empty. rgInfoJson:{}", rgInfoJson);
                            noRgIdAuthRequests.add(authRequest);
                        } else {
                            authRequest.putOtherCondition("acs:ResourceGroupId", rgInfo.getId());
                        }
                        continue;
                    }
                }
                noRgIdAuthRequests.add(authRequest);
            } else {
                logger.error("arnStr:{},ARN solve error.", authRequest.getResource());
                throw new RamRgAuthException("ARN solve error.arnStr:" + authRequest.getResource());
            }
        }

        return noRgIdAuthRequests;
    }

    /**
     * Trusts the popContext group id when service and resource type match case-insensitively, for
     * example ARN service ecs and RgInfo service ECS. An ARN that fails the tag-auth format check
     * trusts RgInfo regardless, because processRgId never sends such ARNs to the tag lookup.
     */
    private boolean isUsePopContextRgId(ArnResult arnResult, RgInfo rgInfo) {
        return (StringUtils.equalsIgnoreCase(arnResult.getServiceName(), rgInfo.getService()) && StringUtils
            .equalsIgnoreCase(arnResult.getResourceType(), rgInfo.getResourceType()))
            // ARN不满足标签鉴权格式时，采信popContext的rgInfo中的值
            || !TagAuthUtils.checkTagAuthArn(arnResult);
    }

    /**
     * 尝试获取直接获取acs:ResourceGroupId或者acs:ResourceTag/acs:rm:rgId
     *
     * @param authRequests
     * @param arnTokenAccountUidResolver
     * @throws RamException
     */
    private void processRgId(List<RamAuthRequest> authRequests, ArnResolveService arnTokenAccountUidResolver)
        throws RamException {
        // The returned requests still need a group id; they are the ones that missed in popContext
        // matching.
        List<RamAuthRequest> ramAuthRequests = filterRgAlreadyExist(authRequests, arnTokenAccountUidResolver);
        if (ramAuthRequests.isEmpty()) {
            return;
        }

        // With the tag switch off, the remaining requests go on without acs:ResourceGroupId.
        if (!rgGwAuthController.getTagSwitch()) {
            return;
        }
        /*仅在未启用标签鉴权且标签查询服务与STS校验器可用时从标签查询rgId*/
        if (tagAuthEnabled || this.tagQueryRgIdService == null || this.stsTokenVerifier == null) {
            return;
        }

        Map<String, ArnResult> arnResultMap = new HashMap<String, ArnResult>(ramAuthRequests.size());
        ArrayList<String> arnList = new ArrayList<String>(arnResultMap.size());
        for (RamAuthRequest ramAuthRequest : ramAuthRequests) {
            arnList.add(ramAuthRequest.getResource());
        }
        // 1、ARN解析处理
        Map<String, ArnResult> rawArnResultMap = arnTokenAccountUidResolver.resolveArn(arnList);
        // Only ARNs that pass the tag-auth format check are queried; the others are logged, and
        // their requests are left without a group id.
        for (Map.Entry<String, ArnResult> resultEntry : rawArnResultMap.entrySet()) {
            if (!TagAuthUtils.checkTagAuthArn(resultEntry.getValue())) {
                logger.warn(
                    "ARN format warning,arnStr:{},arnResult:{},can not solver for query rgId from tag.",
                    resultEntry.getKey(), resultEntry.getValue());
            } else {
                arnResultMap.put(resultEntry.getKey(), resultEntry.getValue());
            }
        }
        // When every ARN failed the format check, there is nothing to query.
        if (arnResultMap.isEmpty()) {
            return;
        }
        queryRgIdFromCachedTag(ramAuthRequests, arnResultMap);
    }

    /**
     * No work is needed when an STS token is decoded, because group ids are added only in the two
     * pre-check hooks.
     */
    @Override
    public void preDecodedStsToken(String stsAccessKeyId, String securityToken, String requestId) throws RamException {
    }

    public SlsLogger getSlsLogger() {
        return slsLogger;
    }

    public TagQueryFacadeService getTagQueryRgIdService() {
        return tagQueryRgIdService;
    }

    public StsTokenVerifier getStsTokenVerifier() {
        return stsTokenVerifier;
    }

    public boolean isTagAuthEnabled() {
        return tagAuthEnabled;
    }

    public LoadingCache<String, String> getRgIdCache() {
        return rgIdCache;
    }

    public ArnResolveService getArnResolveService() {
        return arnResolveService;
    }

    public RgGwAuthController getRgGwAuthController() {
        return rgGwAuthController;
    }

    /**
     * The cache loader reads this field on every load, so a replacement also changes what later
     * loads query; setting null disables the tag lookup.
     */
    public void setTagQueryRgIdService(TagQueryFacadeService tagQueryRgIdService) {
        this.tagQueryRgIdService = tagQueryRgIdService;
    }

    /**
     * Setting null makes processRgId skip the tag lookup; the token pre-check reads this field
     * each time it builds its resolver.
     */
    public void setStsTokenVerifier(StsTokenVerifier stsTokenVerifier) {
        this.stsTokenVerifier = stsTokenVerifier;
    }
}
