/*
 * Declares tag lookups: a whitelist check by access key, and the tags for a given topic, access
 * key and cid.
 */
package com.alibaba.ons.open.auth.service;

import java.util.Set;

public interface TagService {

    /**
     * 查看是否属于白名单
     */
    boolean isInWhite(String accessKey);

    /**
     * 获取指定topic下指定用户的tag
     */
    Set<String> readTags(String topic, String accessKey, String cid);
}
