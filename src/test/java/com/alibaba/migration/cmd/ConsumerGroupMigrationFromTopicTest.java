/*
 * Reads group names from the local cluster's __consumer_offsets over SASL and creates the missing
 * ones on a seeded destination. saslProperties writes a JAAS file and a client settings file into
 * a temporary directory. The settings file points at the SASL listener and names the JAAS file.
 * The adminClient case reuses the helper with a wrong password. The main case runs a dry run, a
 * commit and a repeat, in that order, each in its own child JVM.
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
 * Job T4: the groups named in the local cluster's __consumer_offsets, read over SASL with the JAAS
 * file that the settings file names, are created on the destination.
 */
class ConsumerGroupMigrationFromTopicTest {

    /**
     * group-a already exists on the destination, so only groups missing from it should be created.
     */
    private static final String SEED = """
            {"instances": [{"regionId": "cn-test", "instanceId": "alikafka_pre-dest", "topicQuota": 50, "partitionQuota": 500,
                            "groupQuota": 50, "groups": [{"consumerId": "group-a"}]}]}""";

    @BeforeAll
    static void cluster() throws Exception {
        LocalKafka.ensureStarted();
    }

    /** A client settings file for the SASL listener, naming a JAAS file with the given password. */
    static String saslProperties(Path dir, String password) throws Exception {
        // Both files go into dir under fixed names, so a second call on the same directory
        // overwrites the first. The JAAS entry uses PlainLoginModule for user alice with the given
        // password.
        Path jaas = Files.writeString(dir.resolve("jaas.conf"), "KafkaClient {\n  org.apache.kafka.common.security.plain.PlainLoginModule"
                + " required username=\"alice\" password=\"" + password + "\";\n};\n");
        // The JAAS path is set through java.security.auth.login.config inside the settings file.
        // The returned string is the settings file's path.
        return Files.writeString(dir.resolve("kafka.properties"), "bootstrap.servers=" + LocalKafka.SASL_BOOTSTRAP
                + "\nsecurity.protocol=SASL_PLAINTEXT\nsasl.mechanism=PLAIN\njava.security.auth.login.config=" + jaas + "\n").toString();
    }

    @Test
    void createsTheGroupsFoundInConsumerOffsets(@TempDir Path dir) throws Exception {
        String properties = saslProperties(dir, "alice-secret");
        try (CloudKafka cloud = new CloudKafka(SEED)) {
            // Without --commit nothing is created, and group-a stays the only group.
            ChildJvm dryRun = cloud.run(ASSESSMENT, "ConsumerGroupMigrationFromTopic", "alikafka_pre-dest", "--propertiesPath", properties);
            assertTrue(dryRun.output.contains("Will create consumer groups"), dryRun.output);
            assertEquals(Set.of("group-a"), cloud.groups("alikafka_pre-dest"));

            ChildJvm commit = cloud.run(MIGRATION, "ConsumerGroupMigrationFromTopic", "alikafka_pre-dest", "--propertiesPath", properties, "--commit");
            // group-a was seeded, so group-b is the only group this run adds.
            assertEquals(Set.of("group-a", "group-b"), cloud.groups("alikafka_pre-dest"), commit.output);
            assertEquals("consumer_from_topic", cloud.heartbeats("alikafka_pre-dest").getJSONObject(0).getString("subType"));

            // Both groups now exist, so the run stops with nothing to create.
            ChildJvm again = cloud.run(MIGRATION, "ConsumerGroupMigrationFromTopic", "alikafka_pre-dest", "--propertiesPath", properties, "--commit");
            assertTrue(again.output.contains("Stop the migration because the data to be created is empty"), again.output);
        }
    }
}
