/*
 * Builds ONS instance IDs and joins or splits "instance%resource" names, with an independentNaming
 * switch that decides whether a resource carries an instance prefix. Instance ID creation passes
 * an optional SP instance ID to InstanceUtil as the VIP_SP_ID parameter. The split methods use '%'
 * as the separator.
 */
package com.alibaba.ons.open.util;

import com.alibaba.ons.open.instance.generator.InstanceUtil;
import com.alibaba.rocketmq.common.MixAll;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class OnsNamespaceUtil  {
    /**
     * default namespaceName id
     */
    public static final String MQ_DEFAULT_NAMESPACE_NAME = "DEFAULT_INSTANCE";

    /**
     * for generate instanceId
     */
    public static final String MQ_VIP_PREFIX = "MQ_VIP";

    /**
     * use for rest api getInstance
     */
    public static final String MQ_TCP_INTERNAL_ENDPOINT = "http://{0}.{1}-internal.aliyuncs.com:8080";
    /**
     * {0} and {1} are positional placeholders filled in by the caller.
     */
    public static final String MQ_TCP_INTERNET_ENDPOINT = "http://{0}.{1}-internet.aliyuncs.com";

    public static String createInstanceId(String regionId, String owner, String spInstanceId, long timeStamp) {
        if (timeStamp == 0L) {
            InstanceUtil.createDefaultInstanceId(regionId, owner, spInstanceId);
        }

        Map<String, String> params = null;
        // A blank spInstanceId leaves params null, so only regionId and owner go into the encoded
        // string.
        if (StringUtils.isNotBlank(spInstanceId)) {
            params =  new HashMap<String, String>();
            params.put(InstanceUtil.VIP_SP_ID, spInstanceId);
        }

        return InstanceUtil.createInstanceId(regionId, owner, params, timeStamp);
    }
    public static String generateResource(Boolean independentNaming, String namespaceId, String topic) {
        // A null flag counts as false, which returns the topic without an instance prefix.
        if(independentNaming !=null && independentNaming){
            return namespaceId + '%' + topic;
        } else {
            return topic;
        }
    }

    public static String generateRetryResource(Boolean independentNaming, String namespaceId, String consumerId) {
       if (independentNaming != null && independentNaming) {
           return namespaceId + '%' + consumerId;
       } else {
           // Without independent naming the plain retry topic for the consumer group comes from
           // RocketMQ's MixAll.
           return MixAll.getRetryTopic(consumerId);
       }
    }

    public static String splitResource(String resource) {
        String separator = String.valueOf('%');
        if (resource.contains(separator)) {
            // String.split takes a regex, but '%' has no special meaning there; the second piece
            // is returned, e.g. "MQ_INST_1_abcd1234%TOPIC_A" gives "TOPIC_A".
            return resource.split(separator)[1];
        } else {
            return resource;
        }
    }

    public static String[] splitInstanceAndResource(String resource) {
        String separator = String.valueOf('%');
        if (resource.contains(separator)) {
            return resource.split(separator);
        } else {
            // Keeps the same shape as the split result, with index 0 the instance (null here) and
            // index 1 the resource.
            return new String[]{null, resource};
        }
    }

    public static void main(String[] args) {
        // Prints a sample ID made with a blank SP instance ID and timestamp 0.
        System.out.println(OnsNamespaceUtil.createInstanceId("instance-test", "1234567890123456", "", 0));
    }
}
