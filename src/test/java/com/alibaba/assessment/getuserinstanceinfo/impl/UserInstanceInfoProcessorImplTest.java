/*
 * Builds a small cluster layout under its own ZooKeeper path on the local server and checks what
 * UserInstanceInfoProcessorImpl reads from it, including how it parses the output of the version,
 * memory, CPU and offset commands. The tree is written once in cluster(). Every test shares one
 * processor, which connects with that path appended to the ZooKeeper address and is pruned by
 * removeInvalidTopic. The command tests change static fields of CommandConstants, and
 * restoreCommands() puts them back after each test from values captured at construction.
 */
package com.alibaba.assessment.getuserinstanceinfo.impl;

import com.alibaba.assessment.constant.CommandConstants;
import com.alibaba.kafka.open.dataobject.migrationentity.PartitionNumData;
import com.alibaba.kafka.open.dataobject.migrationentity.TopicData;
import com.alibaba.kafka.open.dataobject.migrationentity.TopicNumData;
import com.alibaba.migration.cmd.zk.ZKManager;
import org.apache.zookeeper.CreateMode;
import org.apache.zookeeper.ZKUtil;
import org.apache.zookeeper.ZooDefs;
import org.apache.zookeeper.ZooKeeper;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import testsupport.LocalKafka;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The rules the export rests on: topics and their configs read from ZooKeeper (here a cluster
 * written under a chroot of the local ZooKeeper), and the host facts parsed from command output.
 */
class UserInstanceInfoProcessorImplTest {

    private static final String ROOT = "/assessment-rules";
    private static UserInstanceInfoProcessorImpl processor;
    private final String[] commands = {CommandConstants.GET_KAFKA_VERSION_COMMAND, CommandConstants.GET_MEMORY_INFO_COMMAND,
            CommandConstants.GET_CPU_INFO_COMMAND, CommandConstants.GET_OFFSET_INFO_COMMAND};

    @BeforeAll
    static void cluster() throws Exception {
        LocalKafka.ensureStarted();
        ZooKeeper zk = ZKManager.buildZookeeper(LocalKafka.ZK, 15000);
        // The nodes are persistent and outlive the session, so a tree left by an earlier run is
        // removed first. Otherwise the first create would fail because the node already exists.
        if (zk.exists(ROOT, false) != null) {
            ZKUtil.deleteRecursive(zk, ROOT);
        }
        // Parents are created before children, because ZooKeeper creates one node at a time and
        // needs the parent to exist.
        for (String path : List.of(ROOT, ROOT + "/brokers", ROOT + "/brokers/topics", ROOT + "/config", ROOT + "/config/topics")) {
            create(zk, path, null);
        }
        // legacy sets its retention in hours and is compacted, which makes it the one local topic.
        // Its max.message.bytes of 1000 is the smallest size.
        topic(zk, "legacy", 4, "{\"version\":1,\"config\":{\"retention.hour\":\"2\",\"cleanup.policy\":\"compact\",\"max.message.bytes\":\"1000\"}}");
        topic(zk, "bare", 0, "{\"version\":1,\"config\":{\"retention.ms\":\"60000\",\"max.message.bytes\":\"5000\"}}");
        // noconfig gets no node under /config/topics, and its retention then reads as 0.
        topic(zk, "noconfig", 1, null);
        topic(zk, "t".repeat(65), 1, "{\"version\":1,\"config\":{}}");
        topic(zk, "__consumer_offsets", 1, "{\"version\":1,\"config\":{\"cleanup.policy\":\"compact\"}}");
        zk.close();
        // Appending ROOT to the connection string makes it the chroot, so the processor sees ROOT
        // as the ZooKeeper root.
        processor = new UserInstanceInfoProcessorImpl(LocalKafka.ZK + ROOT, LocalKafka.BOOTSTRAP);
        // Called once here, so every test sees the pruned topic set.
        processor.removeInvalidTopic();
    }

    private static void topic(ZooKeeper zk, String name, int partitions, String config) throws Exception {
        create(zk, ROOT + "/brokers/topics/" + name, null);
        create(zk, ROOT + "/brokers/topics/" + name + "/partitions", null);
        for (int i = 0; i < partitions; i++) {
            create(zk, ROOT + "/brokers/topics/" + name + "/partitions/" + i, null);
        }
        if (config != null) {
            create(zk, ROOT + "/config/topics/" + name, config);
        }
    }

    private static void create(ZooKeeper zk, String path, String data) throws Exception {
        // Null data becomes an empty byte array. The open ACL and persistent mode keep the nodes
        // readable by the processor's own session after this one closes.
        zk.create(path, data == null ? new byte[0] : data.getBytes(StandardCharsets.UTF_8), ZooDefs.Ids.OPEN_ACL_UNSAFE, CreateMode.PERSISTENT);
    }

    @AfterEach
    void restoreCommands() {
        CommandConstants.GET_KAFKA_VERSION_COMMAND = commands[0];
        CommandConstants.GET_MEMORY_INFO_COMMAND = commands[1];
        CommandConstants.GET_CPU_INFO_COMMAND = commands[2];
        CommandConstants.GET_OFFSET_INFO_COMMAND = commands[3];
    }

    @Test
    void countsTopicsAndWeightsPartitions() {
        // the 65-character name and __consumer_offsets are left out
        TopicNumData topics = processor.getTopicNum().getData();
        assertEquals(List.of(3, 1, 2), List.of(topics.getTotalNum(), topics.getLocalTopicNum(), topics.getCloudTopicNum()));
        // legacy: 4 compact partitions count 12; bare (no partitions) and noconfig (no config) count 12 each
        PartitionNumData partitions = processor.getPartitionsNum().getData();
        assertEquals(List.of(36, 12, 24), List.of(partitions.getTotalNum(), partitions.getLocalTopicNum(), partitions.getCloudTopicNum()));
    }

    @Test
    void readsRetentionAndMessageSizeFromTopicConfigs() {
        // retention.hour 2 is 7200000 ms, above bare's retention.ms
        assertEquals(7200000L, processor.getMessageRetention().getData().getMessageRetentionMax());
        // bare's max.message.bytes of 5000 is the largest and legacy's 1000 the smallest.
        assertEquals(List.of(5000, 1000), List.of(processor.getMessageSize().getData().getMax(), processor.getMessageSize().getData().getMin()));
        Map<String, TopicData> topics = processor.getTopic().getData().stream().collect(Collectors.toMap(TopicData::getTopic, t -> t));
        assertEquals(7200000L, topics.get("legacy").getRetentionHours());
        assertEquals(12, topics.get("legacy").getPartitionNum());
        assertEquals(true, topics.get("legacy").getLocalTopic());
        // bare keeps its retention.ms as it is, 60000, while noconfig, with no config node, reads
        // 0.
        assertEquals(60000L, topics.get("bare").getRetentionHours());
        assertEquals(0L, topics.get("noconfig").getRetentionHours());
    }

    @Test
    void parsesTheKafkaVersionFromTheLibraryPath() {
        // The version is the part after kafka_ and its Scala version and a dash, ending before any
        // further dash: 2.8.1 and 0.10.2.2. A name without that pattern, or no output at all,
        // gives "0".
        Map<String, String> cases = Map.of(
                "kafka_2.12-2.8.1/libs/kafka_2.12-2.8.1.jar", "2.8.1",
                "kafka_2.11-0.10.2.2-test.jar", "0.10.2.2",
                "kafka_libs.jar", "0",
                "", "0");
        // Map.of has no fixed iteration order, so each case stands alone and the found text names
        // the one that failed.
        cases.forEach((found, version) -> {
            CommandConstants.GET_KAFKA_VERSION_COMMAND = "echo '" + found + "'";
            assertEquals(version, processor.getKafkaVersion().getData(), found);
        });
    }

    @Test
    void parsesHostFactsFromCommandOutput() {
        // Memory is given in kB: 16777216 / 1024 / 1024 = 16.0 GB.
        CommandConstants.GET_MEMORY_INFO_COMMAND = "echo '       16777216 kB'";
        // The CPU count is the number of output lines, three here.
        CommandConstants.GET_CPU_INFO_COMMAND = "printf ' 0\\n 1\\n 2\\n'";
        CommandConstants.GET_OFFSET_INFO_COMMAND = "echo 1440";
        assertEquals(16.0, processor.getMemoryInfo().getData().getTotalMemory());
        assertEquals(3, processor.getCpuInfo().getData().getCpuNum());
        assertEquals(1440, processor.getOffsetInfo().getData().getRetention());
        // A non-numeric offset retention reads as 0 instead of failing.
        CommandConstants.GET_OFFSET_INFO_COMMAND = "echo unset";
        assertEquals(0, processor.getOffsetInfo().getData().getRetention());
    }
}
