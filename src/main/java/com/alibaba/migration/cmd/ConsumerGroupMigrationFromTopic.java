/*
 * Recovers consumer group names from a Kafka cluster's __consumer_offsets topic and creates the
 * missing ones on the destination instance. run first reads every partition of that topic to its
 * end, using a plain consumer configured from the --propertiesPath file. groupOf turns each record
 * key into a group name. The names are wrapped by prepareConsumerList and compared with the
 * destination's OpenAPI group list in checkAndCreateGroup. No source instance exists here, so the
 * source id passed is empty.
 */
package com.alibaba.migration.cmd;

import com.alibaba.migration.enums.MigrationTypeEnum;
import com.aliyuncs.IAcsClient;
import com.aliyuncs.alikafka.model.v20190916.GetConsumerListResponse;
import com.beust.jcommander.Parameter;
import com.beust.jcommander.Parameters;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.TopicPartition;
import org.apache.kafka.common.config.SaslConfigs;
import org.apache.kafka.common.config.SslConfigs;
import org.apache.kafka.common.serialization.ByteArrayDeserializer;

import static org.apache.kafka.clients.CommonClientConfigs.BOOTSTRAP_SERVERS_CONFIG;
import static org.apache.kafka.clients.CommonClientConfigs.SECURITY_PROTOCOL_CONFIG;
import static org.apache.kafka.common.config.SslConfigs.SSL_TRUSTSTORE_LOCATION_CONFIG;
import static org.apache.kafka.common.config.SslConfigs.SSL_TRUSTSTORE_PASSWORD_CONFIG;

/**
 * Creates on the destination instance the consumer groups named in a cluster's __consumer_offsets
 * topic: the group of every committed offset and of every group's metadata.
 */
@Parameters(commandDescription = "ConsumerGroup migration from __consumer_offsets topic")
public class ConsumerGroupMigrationFromTopic extends AbstractMigration {

    private static final String CONSUMER_OFFSETS = "__consumer_offsets";

    @Parameter(names = "--propertiesPath", description = "path of kafka.properties", required = true)
    protected String path;

    @Override
    public String cmdName() {
        return "ConsumerGroupMigrationFromTopic";
    }

    @Override
    public Cmd newCmd() {
        return new ConsumerGroupMigrationFromTopic();
    }

    @Override
    public void run() {
        try {
            // The topic is read before the destination client is built. A Kafka failure therefore
            // ends the run, through the catch below, before any OpenAPI call.
            Set<String> consumerGroups = readConsumerGroups();
            IAcsClient destAcsClient = buildAcsClient(destAk, destSk, destRegionId, destInstanceId);
            List<GetConsumerListResponse.ConsumerVO> sourceConsumerList = prepareConsumerList(consumerGroups, "group migration from __consumer_offsets topic");
            List<GetConsumerListResponse.ConsumerVO> destConsumerList = getGroupListByOpenApi(destAcsClient, destRegionId, destInstanceId);
            checkAndCreateGroup(sourceConsumerList, destConsumerList, destAcsClient, "", MigrationTypeEnum.CONSUMER_FROM_TOPIC);
        } catch (Exception e) {
            logger.error("query consumer group list through __consumer_offsets topic exception", e);
        }
    }

    /**
     * Reads __consumer_offsets from its beginning to its current end.
     */
    private Set<String> readConsumerGroups() {
        Set<String> consumerGroups = new HashSet<>();
        // try-with-resources closes the consumer even when a poll or a position lookup throws.
        try (KafkaConsumer<byte[], byte[]> consumer = new KafkaConsumer<>(consumerProperties())) {
            // Partitions are assigned by hand instead of subscribing, so the consumer joins no
            // group and no group id is configured.
            List<TopicPartition> partitions = consumer.partitionsFor(CONSUMER_OFFSETS).stream()
                    .map(p -> new TopicPartition(p.topic(), p.partition())).collect(Collectors.toList());
            consumer.assign(partitions);
            consumer.seekToBeginning(partitions);
            // End offsets are taken once, so records appended while reading are not waited for.
            // The loop ends when every partition's position has reached the end taken here. For
            // example, with ends {p0: 120, p1: 0}, p1 is done at once and p0 is done when its
            // position reaches 120.
            Map<TopicPartition, Long> endOffsets = consumer.endOffsets(partitions);
            while (endOffsets.entrySet().stream().anyMatch(e -> consumer.position(e.getKey()) < e.getValue())) {
                for (ConsumerRecord<byte[], byte[]> record : consumer.poll(Duration.ofSeconds(1))) {
                    // Only the key is parsed. A record with a null value still yields its group,
                    // and the set drops repeated names.
                    String group = groupOf(record.key());
                    if (group != null) {
                        consumerGroups.add(group);
                    }
                }
            }
        }
        logger.info("Consumer groups found in {}: {}", CONSUMER_OFFSETS, consumerGroups);
        return consumerGroups;
    }

    /**
     * A key starts with an int16 version: 0 and 1 are offset commit keys (group, topic,
     * partition), 2 is a group metadata key (group). The group comes first in both, as an int16
     * length and UTF-8 bytes.
     */
    static String groupOf(byte[] key) {
        // Fewer than four bytes can't hold both the int16 version and the int16 length, so null is
        // returned and the caller skips the record.
        if (key == null || key.length < 4) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.wrap(key);
        short version = buffer.getShort();
        // Versions outside 0 to 2 are not parsed and give null.
        if (version < 0 || version > 2) {
            return null;
        }
        // Example: the bytes 00 01 00 03 61 62 63 followed by more data read as version 1 and
        // length 3, giving the group "abc". The topic and partition after it are not read.
        byte[] group = new byte[buffer.getShort()];
        buffer.get(group);
        return new String(group, StandardCharsets.UTF_8);
    }

    /**
     * Only bootstrap servers, truststore location and password, security protocol and SASL
     * mechanism are copied from the file; its other keys are ignored. configureSasl runs first so
     * that the JAAS system property is set before the consumer is created.
     */
    private Properties consumerProperties() {
        JavaKafkaConfigurer.configureSasl(path);
        Properties kafkaProperties = JavaKafkaConfigurer.getKafkaProperties(path);
        Properties props = new Properties();
        for (String key : new String[]{BOOTSTRAP_SERVERS_CONFIG, SSL_TRUSTSTORE_LOCATION_CONFIG, SSL_TRUSTSTORE_PASSWORD_CONFIG,
                SECURITY_PROTOCOL_CONFIG, SaslConfigs.SASL_MECHANISM}) {
            if (kafkaProperties.getProperty(key) != null) {
                props.put(key, kafkaProperties.getProperty(key));
            }
        }
        props.put(SslConfigs.SSL_ENDPOINT_IDENTIFICATION_ALGORITHM_CONFIG, "");
        // Auto commit is off, and with no group id there is nowhere to commit to. Reading
        // therefore leaves no offsets behind on the source cluster.
        props.put(ConsumerConfig.ENABLE_AUTO_COMMIT_CONFIG, "false");
        // Keys and values stay as raw bytes because groupOf decodes the key layout itself.
        props.put(ConsumerConfig.KEY_DESERIALIZER_CLASS_CONFIG, ByteArrayDeserializer.class.getName());
        props.put(ConsumerConfig.VALUE_DESERIALIZER_CLASS_CONFIG, ByteArrayDeserializer.class.getName());
        return props;
    }
}
