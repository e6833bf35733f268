/*
 * Copies consumer groups between two seeded instances in a child JVM: a dry run, a commit with
 * --commit appended, and a repeat. The source holds group-a and group-x, and the destination holds
 * only group-a. So group-x is the one group to create, and its remark must carry over. The repeat
 * finds nothing missing and stops.
 */
package com.alibaba.migration.cmd;

import org.junit.jupiter.api.Test;
import testsupport.ChildJvm;
import testsupport.CloudKafka;

import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testsupport.CloudKafka.ASSESSMENT;
import static testsupport.CloudKafka.MIGRATION;

/**
 * Job T5: the consumer groups of one instance that another lacks are created on the other.
 */
class ConsumerGroupMigrationFromAliyunTest {

    /**
     * group-a is on both sides, so only group-x differs.
     */
    private static final String SEED = """
            {"instances": [
              {"regionId": "cn-test", "instanceId": "alikafka_pre-src", "topicQuota": 50, "partitionQuota": 500, "groupQuota": 50,
               "groups": [{"consumerId": "group-a"}, {"consumerId": "group-x", "remark": "kept"}]},
              {"regionId": "cn-test", "instanceId": "alikafka_pre-dest", "topicQuota": 50, "partitionQuota": 500, "groupQuota": 50,
               "groups": [{"consumerId": "group-a"}]}]}""";
    /**
     * Source credentials, region and instance, passed unchanged to every run.
     */
    private static final String[] SOURCE = {"--sourceAk", "src-ak", "--sourceSk", "src-sk", "--sourceRegionId", "cn-test",
            "--sourceInstanceId", "alikafka_pre-src"};

    @Test
    void copiesTheMissingGroupsBetweenInstances() throws Exception {
        try (CloudKafka cloud = new CloudKafka(SEED)) {
            ChildJvm dryRun = cloud.run(MIGRATION, "ConsumerGroupMigrationFromAliyun", "alikafka_pre-dest", SOURCE);
            assertTrue(dryRun.output.contains("Will create consumer groups"), dryRun.output);
            assertEquals(Set.of("group-a"), cloud.groups("alikafka_pre-dest"));

            // The copy is one slot longer, so SOURCE stays as it is for the dry run.
            String[] commit = java.util.Arrays.copyOf(SOURCE, SOURCE.length + 1);
            commit[SOURCE.length] = "--commit";
            ChildJvm run = cloud.run(ASSESSMENT, "ConsumerGroupMigrationFromAliyun", "alikafka_pre-dest", commit);
            assertEquals(Set.of("group-a", "group-x"), cloud.groups("alikafka_pre-dest"), run.output);
            assertEquals("kept", cloud.instance("alikafka_pre-dest").getJSONObject("groups").getJSONObject("group-x").getString("remark"));
            // The report row for group-x shows 1 and SUCCESS.
            assertTrue(run.output.matches("(?s).*\\| group-x\\s+\\| 1\\s+\\| SUCCESS .*"), run.output);
            assertEquals("consumer_from_aliyun", cloud.heartbeats("alikafka_pre-dest").getJSONObject(0).getString("subType"));

            // This reuses the commit arguments; with group-x present, nothing remains to create.
            ChildJvm again = cloud.run(MIGRATION, "ConsumerGroupMigrationFromAliyun", "alikafka_pre-dest", commit);
            assertTrue(again.output.contains("Stop the migration because the data to be created is empty"), again.output);
        }
    }
}
