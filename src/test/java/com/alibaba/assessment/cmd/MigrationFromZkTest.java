/*
 * Runs the assessment Main in a separate JVM against the local cluster and checks the JSON export
 * it writes. Each export call passes MigrationFromZk with --commit and the per-test target
 * directory, requires exit code 0, and parses kafka-metadata-export.json from that directory. The
 * tests then vary the PATH the child sees, add --evaluate, or leave out --commit, to check what is
 * gathered and whether the file appears.
 */
package com.alibaba.assessment.cmd;

import com.alibaba.assessment.util.CommandUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import testsupport.ChildJvm;
import testsupport.LocalKafka;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

/**
 * Job T1: the assessment program exports the local cluster, found through its process, to a JSON file.
 */
class MigrationFromZkTest {

    @TempDir
    Path dir;

    @BeforeAll
    static void cluster() throws Exception {
        LocalKafka.ensureStarted();
    }

    /**
     * The four fixed arguments come first and any extra switches are copied after them, so
     * export(env, "--evaluate") runs with five arguments.
     */
    private JSONObject export(Map<String, String> env, String... extra) throws Exception {
        String[] args = new String[4 + extra.length];
        args[0] = "MigrationFromZk";
        args[1] = "--commit";
        args[2] = "--targetDirectory";
        args[3] = dir.toString();
        System.arraycopy(extra, 0, args, 4, extra.length);
        ChildJvm run = ChildJvm.run(env, List.of(), "com.alibaba.assessment.Main", args);
        // The child's output serves as the failure message, so a non-zero exit shows what the
        // program printed.
        assertEquals(0, run.exitCode, run.output);
        return JSONObject.parseObject(Files.readString(dir.resolve("kafka-metadata-export.json")));
    }

    private static List<JSONObject> objects(JSONArray array) {
        return IntStream.range(0, array.size()).mapToObj(array::getJSONObject).collect(Collectors.toList());
    }

    @Test
    void exportsTopicsGroupsAndHostThroughTsar() throws Exception {
        // Putting stubs/bin ahead of the inherited PATH makes the child find the stub tsar before
        // any installed one. TSAR_STUB_INTERVAL is set only in the child's environment.
        JSONObject json = export(Map.of("PATH", Path.of("stubs/bin").toAbsolutePath() + ":" + System.getenv("PATH"),
                "TSAR_STUB_INTERVAL", "0.1"));

        assertEquals("3.9.1", json.getJSONObject("kafkaVersion").getString("data"));
        assertEquals("1.0.0", json.getJSONObject("migrationToolVersion").getString("data"));
        JSONObject topicNum = json.getJSONObject("topicNum").getJSONObject("data");
        assertEquals(List.of(3, 1, 2), List.of(topicNum.getInteger("totalNum"), topicNum.getInteger("localTopicNum"),
                topicNum.getInteger("cloudTopicNum")));
        // 4 + 1, and the compacted topic's 2 partitions count three times
        JSONObject partitions = json.getJSONObject("partitionsNum").getJSONObject("data");
        assertEquals(List.of(11, 6, 5), List.of(partitions.getInteger("totalNum"), partitions.getInteger("localTopicNum"),
                partitions.getInteger("cloudTopicNum")));
        assertEquals(7200000L, json.getJSONObject("messageRetention").getJSONObject("data").getLong("messageRetentionMax"));
        assertEquals(2097152, json.getJSONObject("messageSize").getJSONObject("data").getInteger("max"));
        assertEquals(2, json.getJSONObject("groupNum").getInteger("data"));
        JSONArray groups = json.getJSONObject("group").getJSONArray("data");
        // Group ids are sorted first, so the comparison does not depend on the order in the
        // export.
        assertEquals(LocalKafka.GROUPS, objects(groups).stream()
                .map(g -> g.getString("consumerId")).sorted().collect(Collectors.toList()));
        Map<String, JSONObject> topics = objects(json.getJSONObject("topic").getJSONArray("data")).stream().collect(Collectors.toMap(t -> t.getString("topic"), t -> t));
        assertEquals(LocalKafka.TOPICS.stream().sorted().toList(), topics.keySet().stream().sorted().toList());
        // The retentionHours field holds milliseconds here: 7200000 is two hours.
        assertEquals(7200000L, topics.get("orders").getLong("retentionHours"));
        assertEquals(4, topics.get("orders").getInteger("partitionNum"));
        assertTrue(topics.get("compacted").getBoolean("compactTopic"));
        assertEquals(1, topics.get("compacted").getInteger("orderTypeValue"));

        // The expected CPU count is the number of processor entries in /proc/cpuinfo, so this
        // check needs Linux.
        long cpus = Files.readAllLines(Path.of("/proc/cpuinfo")).stream().filter(l -> l.startsWith("processor")).count();
        assertEquals(cpus, json.getJSONObject("cpu").getJSONObject("data").getLong("cpuNum"));
        assertTrue(Double.parseDouble(json.getJSONObject("memory").getJSONObject("data").getString("totalMemory")) > 0);
        JSONObject disk = json.getJSONObject("disk").getJSONObject("data");
        assertTrue(Double.parseDouble(disk.getString("max")) > 0);
        // tsar's sample times, not df's empty ones
        assertTrue(disk.getString("maxTime").matches("\\d\\d/\\d\\d/\\d\\d-.*"), disk.toJSONString());
        assertTrue(json.getJSONObject("network").getJSONObject("data").getString("maxTimeRx").matches("\\d\\d/\\d\\d/\\d\\d-.*"));
    }

    @Test
    void readsTheNetworkThroughSar() throws Exception {
        // The test is skipped rather than failed when sar prints nothing here. The export then
        // runs without the stub directory added to PATH, so the network figures come from the
        // machine's own sar.
        assumeFalse(CommandUtil.run("sar -n DEV").isBlank(), "sar has no data on this machine (see .ci/run)");
        JSONObject network = export(Map.of()).getJSONObject("network").getJSONObject("data");
        // sar rows: "HH:MM:SS interface"
        assertTrue(network.getString("maxTimeRx").matches("\\d\\d:\\d\\d:\\d\\d \\S+"), network.toJSONString());
    }

    @Test
    void evaluateSwitchLeavesTheHostOut() throws Exception {
        // With --evaluate the topic counts are still exported, but the cpu and network entries
        // come back null.
        JSONObject json = export(Map.of(), "--evaluate");
        assertNull(json.get("cpu"));
        assertNull(json.get("network"));
        assertEquals(3, json.getJSONObject("topicNum").getJSONObject("data").getInteger("totalNum"));
    }

    @Test
    void withoutCommitOnlyTheSettingsAreLogged() throws Exception {
        // Without --commit the child only logs the addresses it found for the local cluster and
        // exits with 0. No export file is written to the target directory.
        ChildJvm run = ChildJvm.run("com.alibaba.assessment.Main", "MigrationFromZk", "--targetDirectory", dir.toString());
        assertEquals(0, run.exitCode);
        assertTrue(run.output.contains("The ZK address is 127.0.0.1:22181"), run.output);
        assertTrue(run.output.contains("The Kafka address is 127.0.0.1:29092"), run.output);
        assertFalse(Files.exists(dir.resolve("kafka-metadata-export.json")));
    }
}
