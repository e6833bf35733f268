package com.alibaba.assessment.util;

import com.alibaba.assessment.constant.CommandConstants;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import testsupport.LocalKafka;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * How the assessment finds a broker's settings from the processes on the machine.
 */
class FindConnectionAddressUtilTest {

    private final String[] probes = {CommandConstants.GET_KAFKA_KAFKA_PROCESS_INFO,
            CommandConstants.GET_KAFKA_D_KAFKA_LOGS_PROCESS_INFO, CommandConstants.GET_KAFKA_PROCESS_INFO};

    @AfterEach
    void restoreProbes() {
        CommandConstants.GET_KAFKA_KAFKA_PROCESS_INFO = probes[0];
        CommandConstants.GET_KAFKA_D_KAFKA_LOGS_PROCESS_INFO = probes[1];
        CommandConstants.GET_KAFKA_PROCESS_INFO = probes[2];
    }

    private static List<String> found(FindConnectionAddressUtil util) {
        // a listener read from the end of the line keeps its newline; the clients trim it
        return List.of(util.getZkConnect(), util.getBootstrapServers().strip(), util.getKafkaHome());
    }

    @Test
    void findsTheRunningLocalBroker() throws Exception {
        LocalKafka.ensureStarted();
        FindConnectionAddressUtil util = new FindConnectionAddressUtil();
        assertEquals(List.of(LocalKafka.ZK, LocalKafka.BOOTSTRAP), found(util).subList(0, 2));
        assertEquals(true, util.getKafkaHome().endsWith("/kafka_2.13-3.9.1/"));
    }

    @Test
    void resolvesARelativeConfigAgainstTheProcessDirectoryAndPrefersPlaintext(@TempDir Path dir) throws Exception {
        Path config = dir.resolve("server.properties");
        Files.writeString(config, "# zookeeper.connect=old:2181\nzookeeper.connect=zk1.example:2181,zk2.example:2181/kafka\n"
                + "listeners=SASL_PLAINTEXT://:9093,PLAINTEXT://broker.example:9092\n");
        // this JVM stands for the broker: its working directory resolves the relative path
        String relative = Path.of("").toAbsolutePath().relativize(config).toString();
        CommandConstants.GET_KAFKA_KAFKA_PROCESS_INFO = "echo 'root " + ProcessHandle.current().pid()
                + " 1 0 10:00 ? 00:00:01 java -cp /srv/kafka/bin/../libs/a.jar:/srv/kafka/bin/../libs/b.jar kafka.Kafka " + relative + "'";
        assertEquals(List.of("zk1.example:2181,zk2.example:2181/kafka", "broker.example:9092", "/srv/kafka/"),
                found(new FindConnectionAddressUtil()));
    }

    @Test
    void fallsBackToLocalDefaultsWhenNoBrokerIsFound() {
        // the probes then grep "null/config/server.properties"; grep's complaint must not be taken for an address
        CommandConstants.GET_KAFKA_KAFKA_PROCESS_INFO = "true";
        CommandConstants.GET_KAFKA_D_KAFKA_LOGS_PROCESS_INFO = "true";
        CommandConstants.GET_KAFKA_PROCESS_INFO = "true";
        assertEquals(List.of("127.0.0.1:2181", "127.0.0.1:9092", "/opt/kafka"), found(new FindConnectionAddressUtil()));
    }
}
