/*
 * Tracks per-user, per-session impersonation records in a two-level map that is kept in a shared
 * config entry. Saves and removals edit the in-memory map and then publish the whole map back as
 * JSON. Each incoming config delivery replaces the map with the parsed text. Removal first drops
 * records older than two hours and publishes only when something changed.
 */
package com.alibaba.kafka.open.diamond.json.pretend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.kafka.open.diamond.json.GetJsonBean;
import com.alibaba.kafka.open.diamond.json.JsonDiamondListener;
import com.alibaba.kafka.open.util.ONSDiamond;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;

import lombok.Data;
import org.springframework.stereotype.Component;

@Component
public class PretendSessionConfig extends JsonDiamondListener
    implements GetJsonBean<ConcurrentHashMap<String, ConcurrentHashMap<String, PretendSessionConfig.PretendUserInfoModel>>> {

    /**
     * Record lifetime in milliseconds: 120 * 60 * 1000 = 7,200,000, that is two hours.
     */
    private static final long USER_INFO_TIMEOUT = 120L * 60 * 1000;
    //userId -> sessionId -> PretendUserInfoModel
    private volatile ConcurrentHashMap<String, ConcurrentHashMap<String, PretendUserInfoModel>> sessionInfoMap = new ConcurrentHashMap<>();

    @PostConstruct
    public void registerListener() {
        super.init();
    }

    @Override
    public String dataId() {
        return "com.alibaba.kafka.diamond.pretendSessionInfos";
    }

    @Override
    protected void convertConfig2JsonBean(String configInfo) {
        logger.info("PretendSessionConfig receive config={}", configInfo);
        // Replaces the whole map with the parsed text, so any local edit not yet present in the
        // published config is dropped.
        sessionInfoMap = JSON.parseObject(configInfo,
            new TypeReference<ConcurrentHashMap<String, ConcurrentHashMap<String, PretendUserInfoModel>>>() {
            }
        );
    }

    @Override
    public ConcurrentHashMap<String, ConcurrentHashMap<String, PretendUserInfoModel>> getBean() {
        return sessionInfoMap;
    }

    /**
     * Pruning runs first so that expired records go out in the same publish. Nothing is sent when
     * neither pruning nor the removal changed the map.
     */
    public void removeUserInfo(String userId, String sessionId) {
        boolean needPublish = clearTimeoutUserInfo();
        // An unknown user or session leaves needPublish as pruning set it.
        if (sessionInfoMap.containsKey(userId) && sessionInfoMap.get(userId).containsKey(sessionId)) {
            sessionInfoMap.get(userId).remove(sessionId);
            needPublish = true;
        }
        if (needPublish) {
            ONSDiamond.publishSingle(configDo.getDeployEnvEnum(), dataId(), GROUP, JSONObject.toJSONString(sessionInfoMap));
        }
    }

    @Data
    public static class PretendUserInfoModel {
        /**
         * These fields carry the identity being impersonated for this session.
         */
        private String pretendedUserId;
        private String pretendedParent;
        private String pretendedBid;
        /**
         * Epoch milliseconds, set by saveUserInfo and compared against USER_INFO_TIMEOUT during
         * pruning.
         */
        private long createTime;
    }

    /**
     * Walks every session of every user and removes records whose age is strictly greater than the
     * timeout. For example, with createTime 0, a now of 7,200,001 removes the record while
     * 7,200,000 keeps it. A user's inner map stays in place even when it ends up empty.
     */
    private boolean clearTimeoutUserInfo() {
        boolean needPublish = false;
        long currentTime = System.currentTimeMillis();
        for (Map.Entry<String, ConcurrentHashMap<String, PretendUserInfoModel>> stringConcurrentHashMapEntry : sessionInfoMap.entrySet()) {
            Iterator<Map.Entry<String, PretendUserInfoModel>> itFS = stringConcurrentHashMapEntry.getValue().entrySet().iterator();
            while (itFS.hasNext()) {
                Map.Entry<String, PretendUserInfoModel> sessionIdConcurrentHashMapEntry2 = itFS.next();
                if (currentTime - sessionIdConcurrentHashMapEntry2.getValue().getCreateTime() > USER_INFO_TIMEOUT) {
                    // Removing through the iterator edits the inner map in place while it is being
                    // walked.
                    itFS.remove();
                    needPublish = true;
                }
            }
        }
        return needPublish;
    }

    /**
     * Returns null when either the user or the session is unknown. Age is not checked here, so an
     * expired record is still returned until a removal prunes it.
     */
    public PretendUserInfoModel getUserInfo(String userId, String sessionId) {
        if (sessionInfoMap.containsKey(userId)) {
            return sessionInfoMap.get(userId).get(sessionId);
        }
        return null;
    }

    public void saveUserInfo(String userId, String sessionId, PretendUserInfoModel pretendUserInfoModel) {
        // Each save restarts the two-hour clock for this session.
        pretendUserInfoModel.setCreateTime(System.currentTimeMillis());
        if (!sessionInfoMap.containsKey(userId)) {
            sessionInfoMap.put(userId, new ConcurrentHashMap<String, PretendUserInfoModel>());
        }
        sessionInfoMap.get(userId).put(sessionId, pretendUserInfoModel);
        // Every save publishes the full map, including other users' sessions, so the stored config
        // mirrors memory.
        ONSDiamond.publishSingle(configDo.getDeployEnvEnum(), dataId(), GROUP, JSONObject.toJSONString(sessionInfoMap));
    }
}
