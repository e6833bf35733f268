/*
 * Builds, when the class loads, the tables that tell the monitoring code which log project and
 * logstore to use in each region, plus the index layout for those logstores. The first static
 * block fills projectMapForMonitor by hand. The second derives projectMapForV3Monitor from that
 * map's key set, so once loading finishes both maps cover the same regions. The third registers
 * typed field indexes into indexKeys, all sharing the token list. Every member is public, static
 * and non-final, so callers read the maps and indexKeys directly, and any put or reassignment is
 * seen by every reader.
 */
package com.alibaba.kafka.open.constant;

import com.alibaba.kafka.open.dataobject.SlsProjectItem;
import com.aliyun.openservices.log.common.IndexKey;
import com.aliyun.openservices.log.common.IndexKeys;
import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SlsProjectConstant {
    /**
     * Keyed by region id; each value carries that id again, a project name, the logstore name
     * KAFKA_ITEM_NAME and an account kind. Project names follow no single rule. Some drop the cn-
     * prefix (cn-hangzhou gives kafka-monitor-hangzhou) while others keep it. The finance regions
     * also lose the -1 suffix (cn-shanghai-finance-1 gives kafka-monitor-cn-shanghai-finance). So
     * names must be looked up here, not built from the id. A region missing from the map gives
     * null from get.
     */
    public static Map<String, SlsProjectItem> projectMapForMonitor = Maps.newHashMap();
    public static String KAFKA_ITEM_NAME = "kafka-monitor-items";
    public static String KAFKA_METRICS_NAME = "kafka-monitor-metrics";
    static {
        // The thirteen entries from here through eu-central-1 use Account.ons; every entry after
        // the second blank line uses Account.kafka.
        projectMapForMonitor.put("cn-hangzhou", SlsProjectItem.of("cn-hangzhou", "kafka-monitor-hangzhou", KAFKA_ITEM_NAME, SlsProjectItem.Account.ons));
        projectMapForMonitor.put("cn-shanghai", SlsProjectItem.of("cn-shanghai", "kafka-monitor-shanghai", KAFKA_ITEM_NAME, SlsProjectItem.Account.ons));
        projectMapForMonitor.put("cn-qingdao", SlsProjectItem.of("cn-qingdao", "kafka-monitor-qingdao", KAFKA_ITEM_NAME, SlsProjectItem.Account.ons));
        projectMapForMonitor.put("cn-beijing", SlsProjectItem.of("cn-beijing", "kafka-monitor-beijing", KAFKA_ITEM_NAME, SlsProjectItem.Account.ons));
        projectMapForMonitor.put("cn-shenzhen", SlsProjectItem.of("cn-shenzhen", "kafka-monitor-shenzhen", KAFKA_ITEM_NAME, SlsProjectItem.Account.ons));
        projectMapForMonitor.put("cn-hongkong", SlsProjectItem.of("cn-hongkong", "kafka-monitor-hongkong", KAFKA_ITEM_NAME, SlsProjectItem.Account.ons));
        projectMapForMonitor.put("cn-huhehaote", SlsProjectItem.of("cn-huhehaote", "kafka-monitor-huhehaote", KAFKA_ITEM_NAME, SlsProjectItem.Account.ons));
        projectMapForMonitor.put("cn-zhangjiakou", SlsProjectItem.of("cn-zhangjiakou", "kafka-monitor-zhangjiakou", KAFKA_ITEM_NAME, SlsProjectItem.Account.ons));

        projectMapForMonitor.put("ap-southeast-1", SlsProjectItem.of("ap-southeast-1", "kafka-monitor-ap-southeast-1", KAFKA_ITEM_NAME, SlsProjectItem.Account.ons));
        projectMapForMonitor.put("ap-southeast-5", SlsProjectItem.of("ap-southeast-5", "kafka-monitor-ap-southeast-5", KAFKA_ITEM_NAME, SlsProjectItem.Account.ons));
        projectMapForMonitor.put("ap-south-1", SlsProjectItem.of("ap-south-1", "kafka-monitor-ap-south-1", KAFKA_ITEM_NAME, SlsProjectItem.Account.ons));
        projectMapForMonitor.put("eu-west-1", SlsProjectItem.of("eu-west-1", "kafka-monitor-eu-west-1", KAFKA_ITEM_NAME, SlsProjectItem.Account.ons));
        projectMapForMonitor.put("eu-central-1", SlsProjectItem.of("eu-central-1", "kafka-monitor-eu-central-1", KAFKA_ITEM_NAME, SlsProjectItem.Account.ons));

        projectMapForMonitor.put("cn-huhehaote-nebula-1", SlsProjectItem.of("cn-huhehaote-nebula-1", "kafka-monitor-cn-huhehaote-nebula-1", KAFKA_ITEM_NAME, SlsProjectItem.Account.kafka));
        projectMapForMonitor.put("us-west-1", SlsProjectItem.of("us-west-1", "kafka-monitor-us-west-1", KAFKA_ITEM_NAME, SlsProjectItem.Account.kafka));
        projectMapForMonitor.put("us-east-1", SlsProjectItem.of("us-east-1", "kafka-monitor-us-east-1", KAFKA_ITEM_NAME, SlsProjectItem.Account.kafka));
        projectMapForMonitor.put("ap-southeast-3", SlsProjectItem.of("ap-southeast-3", "kafka-monitor-ap-southeast-3", KAFKA_ITEM_NAME, SlsProjectItem.Account.kafka));
        projectMapForMonitor.put("ap-northeast-1", SlsProjectItem.of("ap-northeast-1", "kafka-monitor-ap-northeast-1", KAFKA_ITEM_NAME, SlsProjectItem.Account.kafka));
        projectMapForMonitor.put("cn-heyuan", SlsProjectItem.of("cn-heyuan", "kafka-monitor-heyuan", KAFKA_ITEM_NAME, SlsProjectItem.Account.kafka));
        projectMapForMonitor.put("cn-chengdu", SlsProjectItem.of("cn-chengdu", "kafka-monitor-chengdu", KAFKA_ITEM_NAME, SlsProjectItem.Account.kafka));
        projectMapForMonitor.put("cn-shanghai-finance-1", SlsProjectItem.of("cn-shanghai-finance-1", "kafka-monitor-cn-shanghai-finance", KAFKA_ITEM_NAME, SlsProjectItem.Account.kafka));
        projectMapForMonitor.put("cn-shenzhen-finance-1", SlsProjectItem.of("cn-shenzhen-finance-1", "kafka-monitor-cn-shenzhen-finance", KAFKA_ITEM_NAME, SlsProjectItem.Account.kafka));
        projectMapForMonitor.put("cn-hangzhou-finance", SlsProjectItem.of("cn-hangzhou-finance", "kafka-monitor-cn-hangzhou-finance", KAFKA_ITEM_NAME, SlsProjectItem.Account.kafka));
        projectMapForMonitor.put("cn-north-2-gov-1", SlsProjectItem.of("cn-north-2-gov-1", "kafka-monitor-cn-north-2-gov-1", KAFKA_ITEM_NAME, SlsProjectItem.Account.kafka));
        projectMapForMonitor.put("cn-guangzhou", SlsProjectItem.of("cn-guangzhou", "kafka-monitor-guangzhou", KAFKA_ITEM_NAME, SlsProjectItem.Account.kafka));
        projectMapForMonitor.put("cn-fuzhou", SlsProjectItem.of("cn-fuzhou", "kafka-monitor-cn-fuzhou", KAFKA_ITEM_NAME, SlsProjectItem.Account.kafka));
        projectMapForMonitor.put("cn-wulanchabu", SlsProjectItem.of("cn-wulanchabu", "kafka-monitor-wulanchabu", KAFKA_ITEM_NAME, SlsProjectItem.Account.kafka));
        projectMapForMonitor.put("ap-southeast-2", SlsProjectItem.of("ap-southeast-2", "kafka-monitor-ap-southeast-2", KAFKA_ITEM_NAME, SlsProjectItem.Account.kafka));
        projectMapForMonitor.put("cn-beijing-finance-1", SlsProjectItem.of("cn-beijing-finance-1", "kafka-monitor-cn-beijing-finance", KAFKA_ITEM_NAME, SlsProjectItem.Account.kafka));
        projectMapForMonitor.put("ap-southeast-6", SlsProjectItem.of("ap-southeast-6", "kafka-monitor-ap-southeast-6", KAFKA_ITEM_NAME, SlsProjectItem.Account.kafka));
        projectMapForMonitor.put("ap-southeast-7", SlsProjectItem.of("ap-southeast-7", "kafka-monitor-ap-southeast-7", KAFKA_ITEM_NAME, SlsProjectItem.Account.kafka));
        projectMapForMonitor.put("ap-northeast-2", SlsProjectItem.of("ap-northeast-2", "kafka-monitor-ap-northeast-2", KAFKA_ITEM_NAME, SlsProjectItem.Account.kafka));
        projectMapForMonitor.put("me-central-1", SlsProjectItem.of("me-central-1", "kafka-monitor-me-central-1", KAFKA_ITEM_NAME, SlsProjectItem.Account.kafka));
        projectMapForMonitor.put("cn-zhengzhou-jva", SlsProjectItem.of("cn-zhengzhou-jva", "kafka-monitor-cn-zhengzhou-jva", KAFKA_ITEM_NAME, SlsProjectItem.Account.kafka));
    }

    /**
     * Filled only by the static block below, one entry per key of projectMapForMonitor.
     */
    public static Map<String, SlsProjectItem> projectMapForV3Monitor = Maps.newHashMap();
    public static String KAFKA_V3_METER_ITEM_NAME = "kafka-monitor-v3-meter-items";
    public static String KAFKA_V3_METRICS_NAME = "kafka-monitor-v3-metrics";
    static {
        //添加所有region
        projectMapForMonitor.keySet().forEach(regionId -> {
            // Static initializers run in source order, so this loop sees the fully filled
            // projectMapForMonitor; if this block ran before the first one it would iterate an
            // empty map. Unlike the first map, the project name is built straight from the id
            // (cn-hangzhou gives kafka-monitor-v3-cn-hangzhou). The logstore is
            // KAFKA_V3_METRICS_NAME, and every region gets Account.kafka even where the first map
            // says ons.
            projectMapForV3Monitor.put(regionId, SlsProjectItem.of(regionId, "kafka-monitor-v3-" + regionId, KAFKA_V3_METRICS_NAME, SlsProjectItem.Account.kafka));
        });
    }


    /**
     * Holds a single %s for String.format, so formatting with x gives kafka-serverless-monitor-x;
     * the logstore name on the next line is a fixed string with no placeholder.
     */
    public static  String slsServerlessProjectTemplate = "kafka-serverless-monitor-%s";
    public static  String slsServerlessLogstoreTemplate = "kafka-serverless-monitor";

    /**
     * Delimiters shared by every index key below. The "&amp;", "&lt;" and "&gt;" entries are
     * multi-character strings, not single symbols.
     */
    public static  List<String> token = Arrays.asList(
            ",", " ", "'", "\"", ";", "=", "(", ")", "[", "]", "{", "}", "?", "@", "&amp;", "&lt;", "&gt;", "/", ":", "\n", "\t", "\r");
    /**
     * Index layout built once in the static block below; every key reuses the same token list and
     * the same false flag, and keys differ only in field name and type.
     */
    public static  IndexKeys indexKeys = new IndexKeys();

    static {
        // The nine keys from here to userId are typed text, so their values are split on the token
        // list for matching; the __tag__: prefix follows the SLS naming of log tag fields.
        indexKeys.AddKey("__tag__:__hostname__", new IndexKey(token, false, "text"));
        indexKeys.AddKey("__tag__:__receive_time__", new IndexKey(token, false, "text"));
        indexKeys.AddKey("consumerGroup", new IndexKey(token, false, "text"));
        indexKeys.AddKey("instanceId", new IndexKey(token, false, "text"));
        indexKeys.AddKey("instanceName", new IndexKey(token, false, "text"));
        indexKeys.AddKey("name", new IndexKey(token, false, "text"));
        indexKeys.AddKey("topic", new IndexKey(token, false, "text"));
        indexKeys.AddKey("outputMsgsJson", new IndexKey(token, false, "text"));
        indexKeys.AddKey("userId", new IndexKey(token, false, "text"));

        // The fourteen keys from here to shellEstablishedKafkaEstablishedKafka are typed double,
        // so SLS treats them as numbers for range queries and aggregation rather than as tokens.
        indexKeys.AddKey("accumulation", new IndexKey(token, false, "double"));
        indexKeys.AddKey("coldStoreGb", new IndexKey(token, false, "double"));
        indexKeys.AddKey("diskUsage", new IndexKey(token, false, "double"));
        indexKeys.AddKey("hotStoreGb", new IndexKey(token, false, "double"));
        indexKeys.AddKey("inputBytes", new IndexKey(token, false, "double"));
        indexKeys.AddKey("inputMsgs", new IndexKey(token, false, "double"));
        indexKeys.AddKey("inputReqs", new IndexKey(token, false, "double"));
        indexKeys.AddKey("inputSumBytes", new IndexKey(token, false, "double"));
        indexKeys.AddKey("outputBytes", new IndexKey(token, false, "double"));
        indexKeys.AddKey("outputMsgs", new IndexKey(token, false, "double"));
        indexKeys.AddKey("outputReqs", new IndexKey(token, false, "double"));
        indexKeys.AddKey("outputSumBytes", new IndexKey(token, false, "double"));
        indexKeys.AddKey("shellEstablishedEstablished9093", new IndexKey(token, false, "double"));
        indexKeys.AddKey("shellEstablishedKafkaEstablishedKafka", new IndexKey(token, false, "double"));

        // The last four keys are typed long; AddKey is called once per field, so indexing a new
        // field takes one more line here with its type.
        indexKeys.AddKey("diskNum", new IndexKey(token, false, "long"));
        indexKeys.AddKey("generation", new IndexKey(token, false, "long"));
        indexKeys.AddKey("pid", new IndexKey(token, false, "long"));
        indexKeys.AddKey("time", new IndexKey(token, false, "long"));
    }
}
