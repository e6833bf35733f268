/*
 * Answers, as a JSON string of the form {"enable":true|false}, whether auto ECS type selection is
 * on for a caller. A per-user entry wins over the region lists; otherwise the region is looked up
 * in the create list or the update list, chosen by forCreate. Config comes from the static
 * override set by setLocalConf, and falls back to the shared property object when no override is
 * set.
 */
package com.alibaba.kafka.open.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.kafka.open.diamond.CommonDiamondProperty;

import org.slf4j.Logger;

/**
 * Decides whether auto ECS type selection is enabled, by user id or by region.
 */
public class AutoEcsTypeUtils {
    private static final Logger logger = OnsLoggerUtil.getLogger(AutoEcsTypeUtils.class);
    private static JSONObject localConf = null;

    /**
     * Replaces the config for all later calls; passing null restores the fallback to the shared
     * property object.
     */
    public static void setLocalConf(JSONObject localConf1) {
        localConf = localConf1;
    }

    public static String getAutoEcsTypeConf(boolean forCreate, String regionId, String userId) {
        logger.debug("getAutoEcsTypeConf forCreate={} regionId={} userId={}", forCreate, regionId, userId);
        try {
            JSONObject conf = localConf;
            if (null == localConf) {
                conf = CommonDiamondProperty.getInstance().getAutoEcsTypeConfObj();
            }
            // A null conf, or a missing user_ids object or region list, throws here or below and
            // lands in the catch, giving false.
            JSONObject userIds = conf.getJSONObject("user_ids");
            // A user listed here gets that boolean whether or not the region is listed.
            if (userIds.containsKey(userId)) {
                return makeConf(userIds.getBoolean(userId));
            } else {
                JSONArray regions = conf.getJSONArray(forCreate ? "open_create_regions" : "open_update_regions");
                // 区域白名单
                return makeConf(regions.contains(regionId));
            }
        } catch (Exception e) {
            // 若exception ，则返回 false
            return makeConf(false);
        }
    }

    private static String makeConf(boolean enable) {
        JSONObject obj = new JSONObject();
        obj.put("enable", enable);
        return obj.toString();
    }

}
