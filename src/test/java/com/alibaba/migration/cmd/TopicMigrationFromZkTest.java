/*
 * Lists the local cluster's topics through ZooKeeper and creates those the seeded destination
 * lacks. It runs a dry run, a commit and a repeat, each in a child JVM. It checks the exit code,
 * the created topics, the compact topic's partitions and flag, the weighted report row, and the
 * exact heartbeat detail. The repeat must stop without a second heartbeat.
 */
package com.alibaba.migration.cmd;

import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import testsupport.ChildJvm;
import testsupport.CloudKafka;
import testsupport.LocalKafka;

import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testsupport.CloudKafka.ASSESSMENT;
import static testsupport.CloudKafka.MIGRATION;

/**
 * Job T2: the topics of the local ZooKeeper-based cluster that the destination lacks are created on it.
 */
class TopicMigrationFromZkTest {

    /**
     * The destination already holds orders with 4 partitions, so only plain and compacted are new.
     */
    private static final String SEED = """
            {"accessKeys": {"dest-ak": "dest-sk"},
             "instances": [{"regionId": "cn-test", "instanceId": "alikafka_pre-dest", "topicQuota": 50, "partitionQuota": 500,
                            "groupQuota": 50, "topics": [{"topic": "orders", "partitionNum": 4}]}]}""";

    @BeforeAll
    static void cluster() throws Exception {
        LocalKafka.ensureStarted();
    }

    @Test
    void createsTheTopicsTheDestinationLacks() throws Exception {
        try (CloudKafka cloud = new CloudKafka(SEED)) {
            ChildJvm dryRun = cloud.run(MIGRATION, "TopicMigrationFromZk", "alikafka_pre-dest", "--sourceZkConnect", LocalKafka.ZK);
            // A dry run exits with 0 and creates nothing.
            assertEquals(0, dryRun.exitCode, dryRun.output);
            assertTrue(dryRun.output.contains("Will create topic list"), dryRun.output);
            assertEquals(Set.of("orders"), cloud.topics("alikafka_pre-dest"));

            ChildJvm commit = cloud.run(ASSESSMENT, "TopicMigrationFromZk", "alikafka_pre-dest", "--sourceZkConnect", LocalKafka.ZK, "--commit");
            assertEquals(Set.of("orders", "plain", "compacted"), cloud.topics("alikafka_pre-dest"), commit.output);
            JSONObject compacted = cloud.instance("alikafka_pre-dest").getJSONObject("topics").getJSONObject("compacted");
            // The topic is created with its source count of 2, not a weighted count.
            assertEquals(2, compacted.getIntValue("partitionNum"));
            assertTrue(compacted.getBooleanValue("compactTopic"));
            // the report weighs the compact topic's partitions three times
            assertTrue(commit.output.matches("(?s).*\\| compacted\\s+\\| 6\\s+\\| SUCCESS .*"), commit.output);
            JSONObject heartbeat = cloud.heartbeats("alikafka_pre-dest").getJSONObject(0);
            assertEquals("topic_from_zk", heartbeat.getString("subType"));
            // topicNum 2 counts plain and compacted. partitionNum 7 is compacted's weighted 6 plus
            // 1 for plain, without orders.
            assertEquals(JSONObject.parseObject("{\"migrationStatus\":1,\"topicNum\":2,\"partitionNum\":7,\"topicMigrationProgress\":\"100%\","
                    + "\"topicMigrationRemainingTime\":0,\"topicMigrationStatus\":\"complete\"}"), heartbeat.getJSONObject("detail"));

            ChildJvm again = cloud.run(MIGRATION, "TopicMigrationFromZk", "alikafka_pre-dest", "--sourceZkConnect", LocalKafka.ZK, "--commit");
            assertTrue(again.output.contains("Stop the migration because the data to be created is empty"), again.output);
            // The run that stops early adds no heartbeat, so only the commit's remains.
            assertEquals(1, cloud.heartbeats("alikafka_pre-dest").size());
        }
    }
}
