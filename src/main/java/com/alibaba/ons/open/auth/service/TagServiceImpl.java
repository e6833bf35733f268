/*
 * Caches tag values per owner uid, instance and tag key, fetched from the tag center through an
 * Alibaba Cloud client, and keeps an access-key whitelist read from a Diamond config. Setup runs
 * only when both ONS authority and the tag service are enabled: it builds the client, loads the
 * whitelist and subscribes to its changes, and starts one scheduler thread that refetches every
 * cached key. readTags serves from the cache and on a miss calls listTagResources, which stores
 * non-null results. The cache and whitelist are shared by request threads, the Diamond listener
 * and the scheduler.
 */
package com.alibaba.ons.open.auth.service;

import com.alibaba.ons.open.auth.util.ValidatorConfig;
import com.alibaba.ons.open.util.OnsDiamond;
import com.alibaba.ons.open.util.OnsLoggerUtil;
import com.alibaba.rocketmq.common.ThreadFactoryImpl;
import com.aliyuncs.DefaultAcsClient;
import com.aliyuncs.IAcsClient;
import com.aliyuncs.exceptions.ClientException;
import com.aliyuncs.profile.DefaultProfile;
import com.aliyuncs.profile.IClientProfile;
import com.aliyuncs.tag_inner.model.v20181109.InnerListTagResourcesRequest;
import com.aliyuncs.tag_inner.model.v20181109.InnerListTagResourcesResponse;
import com.taobao.diamond.manager.ManagerListenerAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;

/**
 * 标签服务
 */
public class TagServiceImpl implements TagService {

    protected static final Logger log = OnsLoggerUtil.ONS_AUTH_LOGGER;

    /**
     * 默认只支持查询ONS资源
     */
    public static final String TAG_RESOURCE_TYPE = "ALIYUN::MQ::INSTANCE";
    /**
     * Together with TAG_CATEGORY and TAG_RESOURCE_TYPE, sent unchanged in every tag-center
     * request.
     */
    public static final String TAG_SCOPE = "public";
    public static final String TAG_KEY_TUNNEL = "acs:mq:tunnel";
    public static final String TAG_CATEGORY = "System";
    /**
     * Splits one tag value into several tags.
     */
    public static final String TAG_SPLITTER = ",";

    /**
     * 本地实例标签缓存 <uid@instanceId@key, tags>
     */
    private Map<String/* uid@instanceId@key */, Set<String> /* tags */> tagsMap = new ConcurrentHashMap<String, Set<String>>();

    /**
     * Never modified in place: refresh swaps in a whole new set, and volatile lets readers see
     * either the old set or the new one.
     */
    private volatile Set<String/* AccessKey */> whiteAccessKeySet = new HashSet<String>();

    private ValidatorConfig config;

    /**
     * Stays null when the tag service is disabled or profile creation fails; listTagResources then
     * catches the failure and returns null.
     */
    private IAcsClient client;

    public TagServiceImpl(ValidatorConfig config) {
        this.config = config;
        if (config.isOnsAuthorityEnable() && config.isTagServiceEnable()) {
            try {
                IClientProfile profile = DefaultProfile.getProfile(config.getTagServiceRegionId(),
                    config.getTagServiceAk(), config.getTagServiceSk());
                // Registers the tag service domain for product "Tag-Inner", using the region id
                // both as the region and as the endpoint name.
                DefaultProfile.addEndpoint(config.getTagServiceRegionId(), config.getTagServiceRegionId(), "Tag-Inner", config.getTagServiceDomain());
                client = new DefaultAcsClient(profile);
            } catch (ClientException e) {
                log.error("TagService init failed. endpoint={}, domain={}", config.getTagServiceRegionId(), config.getTagServiceDomain(), e);
            }
            // Runs even if client creation failed, so the whitelist still loads.
            try {
                init();
            } catch (IOException e) {
                log.error("TagService init failed. Read white aks from diamond error.", e);
            }
        }
    }

    private void init() throws IOException {
        // 读取diamond白名单配置，并监听其变更
        String diamondConfig = OnsDiamond.getInstance().getConfig("ons.api.tag.white.accesskey", "ons-api", 30000L);
        // Loads the current value before registering the listener, so the whitelist is populated
        // before any change arrives.
        refresh(diamondConfig);
        OnsDiamond.addListener("ons.api.tag.white.accesskey", "ons-api", new ManagerListenerAdapter() {
            @Override
            public void receiveConfigInfo(String config) {
                refresh(config);
            }
        });

        // 定时从标签中心刷新本地缓存中的标签
        ScheduledExecutorService executors = new ScheduledThreadPoolExecutor(1, new ThreadFactoryImpl("TagService-load-thread"));
        // The initial delay and the period are both the configured interval, in minutes.
        executors.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                try {
                    int successCnt = 0, failedCnt = 0;
                    // Only keys already cached, added through listTagResources, are refreshed; the
                    // ConcurrentHashMap key view tolerates concurrent inserts during iteration.
                    for (String tagMapsKey : tagsMap.keySet()) {
                        boolean rst = loadTags(tagMapsKey);
                        if (rst) {
                            successCnt++;
                        } else {
                            failedCnt++;
                        }
                    }

                    log.info("List Tag from tag center. successCnt={}, failedCnt={}", successCnt, failedCnt);

                } catch (Throwable e) {
                    // Catching everything keeps the task scheduled, because an exception escaping
                    // a fixed-rate task stops all later runs.
                    log.error("load Tag data error.", e);
                }

            }
        }, config.getTagServiceInterval(), config.getTagServiceInterval(), TimeUnit.MINUTES);

    }

    /**
     * Rebuilds the three arguments from a key produced by makeKey, for example "123@inst@k" gives
     * uid 123, instance inst, tag key k.
     */
    public boolean loadTags(String key) {
        String[] params = StringUtils.split(key, '@');
        String tagOwnerUid = params[0];
        String instanceId = params[1];
        String tagKey = params[2];

        return listTagResources(tagOwnerUid, instanceId, tagKey) != null;
    }

    /**
     * Queries the tag center for one instance and returns the set of its tag values; null means
     * the call failed or returned nothing, and the cache is then left as it was.
     */
    public Set<String> listTagResources(String tagOwnerUid, String instanceId, String tagKey) {
        String tagsMapKey = makeKey(tagOwnerUid, instanceId, tagKey);

        Set<String> tagsForInstanceId = null;
        try {
            InnerListTagResourcesRequest request = new InnerListTagResourcesRequest();
            // The uid must be numeric; a NumberFormatException is caught below, giving a null
            // result.
            request.setTagOwnerUid(Long.parseLong(tagOwnerUid));
            request.setResourceIds(Arrays.asList(instanceId));
            request.setCategory(TAG_CATEGORY);
            request.setResourceType(TAG_RESOURCE_TYPE);
            request.setScope(TAG_SCOPE);
            // The request is narrowed to the tag key only when one is given.
            if (StringUtils.isNotBlank(tagKey)) {
                List<InnerListTagResourcesRequest.Tag> tags = new ArrayList<InnerListTagResourcesRequest.Tag>();
                InnerListTagResourcesRequest.Tag tag = new InnerListTagResourcesRequest.Tag();
                tag.setKey(tagKey);
                tags.add(tag);
                request.setTags(tags);
            }
            InnerListTagResourcesResponse response = client.getAcsResponse(request);
            if (response != null) {
                tagsForInstanceId = new HashSet<String>();

                List<InnerListTagResourcesResponse.TagResource> tagResourceList = response.getTagResources();
                for (InnerListTagResourcesResponse.TagResource tagResource : tagResourceList) {
                    // Keeps only entries matching both the requested tag key and the instance id,
                    // dropping any others in the response.
                    if (tagResource.getTagKey().equals(tagKey) && tagResource.getResourceId().equals(instanceId)) {
                        // A value "a,b" adds tags a and b; the set drops duplicates across
                        // entries.
                        tagsForInstanceId.addAll(Arrays.asList(tagResource.getTagValue().split(TAG_SPLITTER)));
                    }
                }
            }

            // Caching only non-null results means a failed periodic refresh keeps the previous
            // tags.
            if (null != tagsForInstanceId) {
                tagsMap.put(tagsMapKey, tagsForInstanceId);
            }

        } catch (Throwable e) {
            log.error("List tags for resource error. uid={}, resourceId={}, TagKey={}", tagOwnerUid, instanceId, tagKey);
        }

        return tagsForInstanceId;
    }

    /**
     * 从本地缓存中获取标签<br>
     * 如果获取为空，则尝试从标签中心获取标签
     * 
     * @param uid
     * @param instanceId
     * @return 实例所对应的标签列表
     */
    @Override
    public Set<String> readTags(String uid, String instanceId, String tagKey) {
        String tagsMapKey = makeKey(uid, instanceId, tagKey);
        Set<String> tagSet = tagsMap.get(tagsMapKey);
        // A cached empty set counts as a hit; only a null entry triggers a remote fetch.
        if (null == tagSet) {
            tagSet = listTagResources(uid, instanceId, tagKey);
        }
        return tagSet;
    }

    @Override
    public boolean isInWhite(String accessKey) {
        // Exact, case-sensitive match against the latest whitelist.
        return whiteAccessKeySet.contains(accessKey);
    }

    private String makeKey(String uid, String instanceId, String tagKey) {
        StringBuffer strBuffer = new StringBuffer();
        // Example: ("123", "inst", "k") gives "123@inst@k", the format loadTags splits on '@'.
        return strBuffer.append(uid).append("@").append(instanceId).append("@").append(tagKey).toString();
    }

    private void refresh(String diamondConfig) {
        log.info("Start reload white accessKeys for tag validator.");
        // 配置为空时保留原有白名单
        if (StringUtils.isNotBlank(diamondConfig)) {
            // One access key per CRLF-separated line, for example "AK1\r\nAK2" gives {AK1, AK2}.
            String[] resourceBlackArr = diamondConfig.split("\r\n");
            // Replaces the whole set, so keys missing from the new config are removed.
            whiteAccessKeySet = new HashSet<String>(Arrays.asList(resourceBlackArr));
            log.info("Reload white accessKeys for tag validator success. size={}, values={}", whiteAccessKeySet.size(),
                StringUtils.join(whiteAccessKeySet, ","));
        }
    }

}
