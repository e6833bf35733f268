/*
 * Copies topics from a Kafka cluster whose metadata is in ZooKeeper. getTopicListFromZk walks the
 * topic znodes and builds a TopicVO for each topic. run then compares that list with the
 * destination's OpenAPI topic list through checkAndCreateTopic, passing an empty source id and the
 * TOPIC_FROM_ZK type. The ZooKeeper session is opened and closed inside the read, before the
 * destination client is built.
 */
package com.alibaba.migration.cmd;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.migration.cmd.zk.ZKManager;
import com.alibaba.migration.enums.MigrationTypeEnum;
import com.aliyuncs.IAcsClient;
import com.aliyuncs.alikafka.model.v20190916.GetTopicListResponse;
import com.beust.jcommander.Parameter;
import com.beust.jcommander.Parameters;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.zookeeper.ZooKeeper;

/**
 * Creates on the destination instance the topics that a ZooKeeper-based cluster has and the
 * instance lacks, with their partition counts; compact topics are created as compact (local) topics.
 */
@Parameters(commandDescription = "Topic migration from zk")
public class TopicMigrationFromZk extends AbstractMigration {

    @Parameter(names = "--sourceZkConnect", description = "zk connect of the source cluster", required = true)
    protected String sourceZkConnect;

    @Override
    public String cmdName() {
        return "TopicMigrationFromZk";
    }

    @Override
    public Cmd newCmd() {
        return new TopicMigrationFromZk();
    }

    @Override
    public void run() {
        try {
            List<GetTopicListResponse.TopicVO> sourceTopicList = getTopicListFromZk();
            IAcsClient destAcsClient = buildAcsClient(destAk, destSk, destRegionId, destInstanceId);
            List<GetTopicListResponse.TopicVO> destTopicList = getTopicListByOpenApi(destAcsClient, destRegionId, destInstanceId, "", null);
            checkAndCreateTopic(sourceTopicList, destTopicList, destAcsClient, "", MigrationTypeEnum.TOPIC_FROM_ZK);
        } catch (Exception e) {
            logger.error("Error occur while migrate topics from zk.", e);
        }
    }

    /**
     * Reads every topic but __consumer_offsets, with its partition count and cleanup.policy.
     */
    private List<GetTopicListResponse.TopicVO> getTopicListFromZk() throws Exception {
        List<GetTopicListResponse.TopicVO> topicList = new ArrayList<>();
        // 15000 ms is both the session timeout and, inside buildZookeeper, the longest wait for
        // the connection. An unreachable ensemble therefore fails with an IOException after about
        // 15 seconds.
        ZooKeeper zooKeeper = ZKManager.buildZookeeper(sourceZkConnect, 15000);
        try {
            for (String topic : zooKeeper.getChildren(BROKER_TOPIC_PATH, false)) {
                // The internal offsets topic is skipped, so it is never created on the
                // destination.
                if ("__consumer_offsets".equals(topic)) {
                    continue;
                }
                String configPath = TOPIC_CONFIG_PATH + "/" + topic;
                JSONObject config = null;
                // A topic without a config znode keeps config null and is treated as non-compact.
                if (zooKeeper.exists(configPath, false) != null) {
                    JSONObject topicConfig = JSONObject.parseObject(new String(zooKeeper.getData(configPath, false, null), StandardCharsets.UTF_8));
                    // A null parse result, or JSON without a "config" object, also leaves config
                    // null.
                    config = topicConfig == null ? null : topicConfig.getJSONObject("config");
                }
                // The partition count is the number of children under the topic's partitions
                // znode; for example, children 0, 1 and 2 give 3. Zero children fall back to
                // DEFAULT_PARTITION_NUM below.
                int partitionNum = zooKeeper.getChildren(BROKER_TOPIC_PATH + "/" + topic + "/partitions", false).size();
                // Only the exact value "compact" counts, so "compact,delete" or "delete" gives
                // false.
                boolean compact = config != null && "compact".equals(config.getString("cleanup.policy"));
                GetTopicListResponse.TopicVO topicVO = new GetTopicListResponse.TopicVO();
                topicVO.setTopic(topic);
                topicVO.setPartitionNum(partitionNum == 0 ? DEFAULT_PARTITION_NUM : partitionNum);
                topicVO.setCompactTopic(compact);
                // One flag sets both fields, so every compact topic is created as a local topic
                // and every other topic as neither.
                topicVO.setLocalTopic(compact);
                topicVO.setRemark("topic migration from zk");
                topicList.add(topicVO);
            }
        } finally {
            // The session is closed in finally so it ends even when a ZooKeeper read or JSON parse
            // throws.
            zooKeeper.close();
        }
        return topicList;
    }
}
