/*
 * Copies topics between two seeded instances in a child JVM: a dry run with SOURCE alone, then a
 * commit and a repeat built by with. The source has three topics, one of them already on the
 * destination. So two topics are created, keeping the compact flag and the remark, with a default
 * count where the source gives none. The report and heartbeat figures weigh the compact topic's
 * partitions.
 */
package com.alibaba.migration.cmd;

import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;
import testsupport.ChildJvm;
import testsupport.CloudKafka;

import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testsupport.CloudKafka.ASSESSMENT;
import static testsupport.CloudKafka.MIGRATION;

/**
 * Job T3: the topics of one instance that another lacks are created on the other.
 */
class TopicMigrationFromAliyunTest {

    /**
     * no-count has no partitionNum. orders exists on both sides and is skipped.
     */
    private static final String SEED = """
            {"accessKeys": {"dest-ak": "dest-sk", "src-ak": "src-sk"},
             "instances": [
              {"regionId": "cn-test", "instanceId": "alikafka_pre-src", "topicQuota": 50, "partitionQuota": 500, "groupQuota": 50,
               "topics": [{"topic": "orders", "partitionNum": 4}, {"topic": "events", "partitionNum": 6, "compactTopic": true, "remark": "kept"},
                          {"topic": "no-count"}]},
              {"regionId": "cn-test", "instanceId": "alikafka_pre-dest", "topicQuota": 50, "partitionQuota": 500, "groupQuota": 50,
               "topics": [{"topic": "orders", "partitionNum": 4}]}]}""";
    private static final String[] SOURCE = {"--sourceAk", "src-ak", "--sourceSk", "src-sk", "--sourceRegionId", "cn-test",
            "--sourceInstanceId", "alikafka_pre-src"};

    /**
     * Returns SOURCE followed by extra in a new array, leaving SOURCE unchanged.
     */
    private static String[] with(String... extra) {
        String[] args = java.util.Arrays.copyOf(SOURCE, SOURCE.length + extra.length);
        System.arraycopy(extra, 0, args, SOURCE.length, extra.length);
        return args;
    }

    @Test
    void copiesTheMissingTopicsBetweenInstances() throws Exception {
        try (CloudKafka cloud = new CloudKafka(SEED)) {
            // Without --commit the destination keeps only orders.
            ChildJvm dryRun = cloud.run(ASSESSMENT, "TopicMigrationFromAliyun", "alikafka_pre-dest", SOURCE);
            assertTrue(dryRun.output.contains("Will create topic list"), dryRun.output);
            assertEquals(Set.of("orders"), cloud.topics("alikafka_pre-dest"));

            ChildJvm commit = cloud.run(MIGRATION, "TopicMigrationFromAliyun", "alikafka_pre-dest", with("--commit"));
            JSONObject topics = cloud.instance("alikafka_pre-dest").getJSONObject("topics");
            // Both missing topics are created, next to the seeded orders.
            assertEquals(Set.of("orders", "events", "no-count"), topics.keySet(), commit.output);
            assertEquals(true, topics.getJSONObject("events").getBooleanValue("compactTopic"));
            assertEquals("kept", topics.getJSONObject("events").getString("remark"));
            // a topic listed without a partition count is created with 12
            assertEquals(12, topics.getJSONObject("no-count").getIntValue("partitionNum"));
            // events reports 18, its 6 partitions weighted three times as a compact topic;
            // no-count reports 12.
            assertTrue(commit.output.matches("(?s).*\\| events\\s+\\| 18\\s+\\| SUCCESS .*\\| no-count\\s+\\| 12\\s+\\| SUCCESS .*"), commit.output);
            JSONObject heartbeat = cloud.heartbeats("alikafka_pre-dest").getJSONObject(0);
            assertEquals("topic_from_aliyun", heartbeat.getString("subType"));
            // 30 = 18 for events + 12 for no-count; orders existed already and is not counted.
            assertEquals(30, heartbeat.getJSONObject("detail").getIntValue("partitionNum"));

            // Every source topic now exists, so the run stops.
            ChildJvm again = cloud.run(MIGRATION, "TopicMigrationFromAliyun", "alikafka_pre-dest", with("--commit"));
            assertTrue(again.output.contains("Stop the migration because the data to be created is empty"), again.output);
        }
    }
}
