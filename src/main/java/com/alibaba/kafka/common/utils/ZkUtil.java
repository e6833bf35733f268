/*
 * Defines path strings under /config for auto-created topic entries and a common key-value node.
 * genZkDataCreateRequest builds a ZkDataCreateRequest from a path and data.
 */
package com.alibaba.kafka.common.utils;

import com.alibaba.kafka.common.request.ZkDataCreateRequest;

public class ZkUtil {
    public static final String configPath = "/config";
    public static final String autoCreateTopic = "proxyAutoTopics";
    public static final String autoCreateTopicSeq = "proxyAutoTopicsSeq";
    public static final String rmqEndpoint = "proxy.auto.create.topic.rmq.endpoint";
    public static final String autoCreateTopicPath = configPath + "/" + autoCreateTopic;
    public static final String autoCreateTopicSeqPath = configPath + "/" + autoCreateTopicSeq;
    /**
     * Format template: String.format with "t1" gives "/config/proxyAutoTopicsSeq/t1".
     */
    public static final String autoCreateTopicSeqFormat = autoCreateTopicSeqPath + "/%s";
    public static final String commonKVNamePath = configPath + "/commonKV";
    public static final String proxyAutoCreateTopic = "proxy.auto.create.topic";
    public static final int defaultVersion = 1;

    /**
     * Builds a new request on each call, setting only its data and path.
     */
    public static ZkDataCreateRequest genZkDataCreateRequest(String path, String data) {
        ZkDataCreateRequest zkDataCreateRequest = new ZkDataCreateRequest();
        zkDataCreateRequest.setData(data);
        zkDataCreateRequest.setPath(path);
        return zkDataCreateRequest;
    }
}
