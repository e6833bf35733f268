/*
 * Runs topic migrations in a child JVM against a seeded set of cloud instances, with the local
 * Kafka cluster as one source. Each case opens its own CloudKafka from SEED and closes it at the
 * end, then reads back the topics, the output and the heartbeats. One case shows that a V3
 * destination skips the quota check and heartbeats. Another shows that a failed capacity check
 * creates nothing. A third shows that a refused create is reported as FAIL, while the heartbeat
 * counts only what succeeded.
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
import static testsupport.CloudKafka.MIGRATION;

/**
 * The rules of the shared migration flow: the quota check and its refusal, V3 destinations, and
 * creates that fail.
 */
class AbstractMigrationTest {

    /**
     * alikafka_pre-small allows 3 topics and 10 partitions. alikafka_pre-src holds one valid topic
     * name and one name that is too short.
     */
    private static final String SEED = """
            {"instances": [
              {"regionId": "cn-test", "instanceId": "alikafka_serverless-v3", "topicQuota": 0, "partitionQuota": 0, "groupQuota": 0},
              {"regionId": "cn-test", "instanceId": "alikafka_pre-small", "topicQuota": 3, "partitionQuota": 10, "groupQuota": 0},
              {"regionId": "cn-test", "instanceId": "alikafka_pre-src", "topicQuota": 50, "partitionQuota": 500, "groupQuota": 0,
               "topics": [{"topic": "good", "partitionNum": 3}, {"topic": "x", "partitionNum": 5}]},
              {"regionId": "cn-test", "instanceId": "alikafka_pre-dest", "topicQuota": 50, "partitionQuota": 500, "groupQuota": 0}]}""";

    @BeforeAll
    static void cluster() throws Exception {
        // Each case below reads from this cluster, so it must be up before any of them runs.
        LocalKafka.ensureStarted();
    }

    @Test
    void aV3DestinationIsNeitherQuotaCheckedNorSentHeartbeats() throws Exception {
        try (CloudKafka cloud = new CloudKafka(SEED)) {
            // Every local topic lands on the V3 instance even though all its quotas are 0, so no
            // quota check stopped the run.
            ChildJvm run = cloud.run(MIGRATION, "TopicMigrationFromZk", "alikafka_serverless-v3", "--sourceZkConnect", LocalKafka.ZK, "--commit");
            assertEquals(Set.copyOf(LocalKafka.TOPICS), cloud.topics("alikafka_serverless-v3"), run.output);
            assertTrue(run.output.contains("Migration TOPIC to V3 Instance [END]"), run.output);
            // A V3 destination gets no heartbeat, unlike the other destinations.
            assertEquals(0, cloud.heartbeats("alikafka_serverless-v3").size());
        }
    }

    @Test
    void aQuotaRefusalStopsTheRun() throws Exception {
        try (CloudKafka cloud = new CloudKafka(SEED)) {
            // 3 topics fit, but 4 + 1 + 2 * 3 = 11 partitions do not
            ChildJvm run = cloud.run(MIGRATION, "TopicMigrationFromZk", "alikafka_pre-small", "--sourceZkConnect", LocalKafka.ZK, "--commit");
            assertTrue(run.output.contains("Check instance capacity failed"), run.output);
            // The refusal comes before any create, so no topic and no heartbeat appears.
            assertEquals(Set.of(), cloud.topics("alikafka_pre-small"));
            assertEquals(0, cloud.heartbeats("alikafka_pre-small").size());
        }
    }

    @Test
    void aRefusedCreateIsReportedAsFailed() throws Exception {
        try (CloudKafka cloud = new CloudKafka(SEED)) {
            // the service takes names of 3 to 64 characters
            ChildJvm run = cloud.run(MIGRATION, "TopicMigrationFromAliyun", "alikafka_pre-dest", "--sourceAk", "a", "--sourceSk", "s",
                    "--sourceRegionId", "cn-test", "--sourceInstanceId", "alikafka_pre-src", "--commit");
            assertEquals(Set.of("good"), cloud.topics("alikafka_pre-dest"), run.output);
            // The report lists good with 3 partitions as SUCCESS, and x with 5 as FAIL followed by
            // a RequestId.
            assertTrue(run.output.matches("(?s).*\\| good\\s+\\| 3\\s+\\| SUCCESS .*\\| x\\s+\\| 5\\s+\\| FAIL\\s+\\| RequestId : .*"), run.output);
            JSONObject detail = cloud.heartbeats("alikafka_pre-dest").getJSONObject(0).getJSONObject("detail");
            // The heartbeat counts only good: 1 topic and its 3 partitions, with x's 5 left out.
            assertEquals(1, detail.getIntValue("topicNum"));
            assertEquals(3, detail.getIntValue("partitionNum"));
        }
    }
}
