/*
 * Runs the AdminClient group migration three times against one seeded destination: a dry run, a
 * commit and a repeat. The settings file names only the local plain listener. The destination
 * starts with no groups, so every group the local cluster lists is new. A second case points at
 * the SASL listener with a wrong password and expects no group created.
 */
package com.alibaba.migration.cmd;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import testsupport.ChildJvm;
import testsupport.CloudKafka;
import testsupport.LocalKafka;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static testsupport.CloudKafka.ASSESSMENT;
import static testsupport.CloudKafka.MIGRATION;

/**
 * Job T6: the groups that the local cluster's AdminClient lists are created on the destination.
 */
class ConsumerGroupMigrationFromAdminClientTest {

    /**
     * A single destination with room for 50 groups and none yet.
     */
    private static final String SEED = """
            {"instances": [{"regionId": "cn-test", "instanceId": "alikafka_pre-dest", "topicQuota": 50, "partitionQuota": 500,
                            "groupQuota": 50}]}""";

    @BeforeAll
    static void cluster() throws Exception {
        LocalKafka.ensureStarted();
    }

    @Test
    void createsTheGroupsTheAdminClientLists(@TempDir Path dir) throws Exception {
        // The file is written under the per-case temporary directory, and its path is passed to
        // each child JVM.
        String properties = Files.writeString(dir.resolve("kafka.properties"), "bootstrap.servers=" + LocalKafka.BOOTSTRAP + "\n").toString();
        try (CloudKafka cloud = new CloudKafka(SEED)) {
            // Without --commit the run prints its plan and leaves the destination unchanged.
            ChildJvm dryRun = cloud.run(MIGRATION, "ConsumerGroupMigrationFromAdminClient", "alikafka_pre-dest", "--propertiesPath", properties);
            assertTrue(dryRun.output.contains("Will create consumer groups"), dryRun.output);
            assertEquals(Set.of(), cloud.groups("alikafka_pre-dest"));

            ChildJvm commit = cloud.run(ASSESSMENT, "ConsumerGroupMigrationFromAdminClient", "alikafka_pre-dest", "--propertiesPath", properties, "--commit");
            // The destination's groups must equal the local list exactly, so no group is missed or
            // added.
            assertEquals(Set.copyOf(LocalKafka.GROUPS), cloud.groups("alikafka_pre-dest"), commit.output);
            assertEquals("consumer_from_adminClient", cloud.heartbeats("alikafka_pre-dest").getJSONObject(0).getString("subType"));

            // Every group now exists, so this run stops before creating anything and sends no new
            // work.
            ChildJvm again = cloud.run(MIGRATION, "ConsumerGroupMigrationFromAdminClient", "alikafka_pre-dest", "--propertiesPath", properties, "--commit");
            assertTrue(again.output.contains("Stop the migration because the data to be created is empty"), again.output);
        }
    }

    @Test
    void aRefusedSaslLoginCreatesNothing(@TempDir Path dir) throws Exception {
        // These are the same SASL settings the topic-based case builds, but with a password the
        // listener rejects.
        String properties = ConsumerGroupMigrationFromTopicTest.saslProperties(dir, "wrong");
        try (CloudKafka cloud = new CloudKafka(SEED)) {
            ChildJvm run = cloud.run(MIGRATION, "ConsumerGroupMigrationFromAdminClient", "alikafka_pre-dest", "--propertiesPath", properties, "--commit");
            assertTrue(run.output.contains("Authentication failed"), run.output);
            assertEquals(Set.of(), cloud.groups("alikafka_pre-dest"));
        }
    }
}
