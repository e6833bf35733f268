/*
 * Copies consumer group names from a source Kafka cluster to a destination instance. run lists the
 * groups through an AdminClient that initKafkaAdminClient builds from the file given by
 * --propertiesPath. It then turns the group ids into ConsumerVO entries with prepareConsumerList
 * and fetches the destination's groups through the OpenAPI client built from the inherited destAk,
 * destSk, destRegionId and destInstanceId fields. Both lists then go to checkAndCreateGroup with
 * type CONSUMER_FROM_ADMINCLIENT.
 */
package com.alibaba.migration.cmd;

import com.alibaba.migration.enums.MigrationTypeEnum;
import com.aliyuncs.IAcsClient;
import com.aliyuncs.alikafka.model.v20190916.GetConsumerListResponse;
import com.beust.jcommander.Parameter;
import com.beust.jcommander.Parameters;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.kafka.clients.admin.AdminClient;
import org.apache.kafka.clients.admin.ConsumerGroupListing;
import org.apache.kafka.clients.admin.KafkaAdminClient;
import org.apache.kafka.clients.admin.ListConsumerGroupsResult;
import org.apache.kafka.common.config.SaslConfigs;
import org.apache.kafka.common.config.SslConfigs;

import static org.apache.kafka.clients.CommonClientConfigs.BOOTSTRAP_SERVERS_CONFIG;
import static org.apache.kafka.clients.CommonClientConfigs.SECURITY_PROTOCOL_CONFIG;
import static org.apache.kafka.common.config.SslConfigs.SSL_TRUSTSTORE_LOCATION_CONFIG;
import static org.apache.kafka.common.config.SslConfigs.SSL_TRUSTSTORE_PASSWORD_CONFIG;

@Parameters(commandDescription = "ConsumerGroup migration from admin client")
public class ConsumerGroupMigrationFromAdminClient extends AbstractMigration {

    /**
     * Read twice by initKafkaAdminClient, once for configureSasl and once for the client
     * properties; marked required, so JCommander rejects a command line that leaves it out.
     */
    @Parameter(names = "--propertiesPath", description = "path of kafka.properties", required = true)
    protected String path;

    @Override
    public String cmdName() {
        return "ConsumerGroupMigrationFromAdminClient";
    }

    /**
     * Returns a new, unparsed instance rather than this one.
     */
    @Override
    public Cmd newCmd() {
        return new ConsumerGroupMigrationFromAdminClient();
    }

    @Override
    public void run() {
        // A set, so a group id reported more than once is kept only once.
        Set<String> consumerGetPropertiesList = new HashSet<>();
        try {
            AdminClient adminClient = initKafkaAdminClient();
            ListConsumerGroupsResult listConsumerGroupsResult = adminClient.listConsumerGroups();
            // Waits up to 15 minutes for the full listing; a timeout or failed future throws to
            // the catch below, so checkAndCreateGroup is never reached.
            Collection<ConsumerGroupListing> consumerGroupListing = listConsumerGroupsResult.all().get(15, TimeUnit.MINUTES);
            for (ConsumerGroupListing consumerGroup : consumerGroupListing) {
                consumerGetPropertiesList.add(consumerGroup.groupId());
            }
            IAcsClient destAcsClient = buildAcsClient(destAk, destSk, destRegionId, destInstanceId);
            List<GetConsumerListResponse.ConsumerVO> sourceConsumerList = prepareConsumerList(consumerGetPropertiesList, "group migration from admin client");
            List<GetConsumerListResponse.ConsumerVO> destConsumerList = getGroupListByOpenApi(destAcsClient, destRegionId, destInstanceId);
            checkAndCreateGroup(sourceConsumerList, destConsumerList, destAcsClient, "", MigrationTypeEnum.CONSUMER_FROM_ADMINCLIENT);
        } catch (Exception e) {
            // Errors are only logged, and run returns normally either way.
            logger.error("query consumer group list through adminClient exception" , e);
        }
    }

    /**
     * Copies a subset of the file into the client settings: bootstrap servers always, and
     * truststore location, truststore password, security protocol and SASL mechanism only when the
     * file sets them.
     */
    private AdminClient initKafkaAdminClient() {

        // Runs before the client is built; no SASL settings other than the mechanism are copied
        // into props below.
        JavaKafkaConfigurer.configureSasl(path);

        Properties kafkaProperties = JavaKafkaConfigurer.getKafkaProperties(path);


        Properties props = new Properties();
        // If the file has no bootstrap servers, getProperty returns null and Properties.put throws
        // NullPointerException, which run catches.
        props.put(BOOTSTRAP_SERVERS_CONFIG, kafkaProperties.getProperty(BOOTSTRAP_SERVERS_CONFIG));


        if (kafkaProperties.getProperty(SSL_TRUSTSTORE_LOCATION_CONFIG) != null) {
            props.put(SSL_TRUSTSTORE_LOCATION_CONFIG, kafkaProperties.getProperty(SSL_TRUSTSTORE_LOCATION_CONFIG));
        }
        if (kafkaProperties.getProperty(SSL_TRUSTSTORE_PASSWORD_CONFIG) != null) {
            props.put(SSL_TRUSTSTORE_PASSWORD_CONFIG, kafkaProperties.getProperty(SSL_TRUSTSTORE_PASSWORD_CONFIG));
        }

        if (kafkaProperties.getProperty(SECURITY_PROTOCOL_CONFIG) != null) {
            props.put(SECURITY_PROTOCOL_CONFIG, kafkaProperties.getProperty(SECURITY_PROTOCOL_CONFIG));
        }
        if (kafkaProperties.getProperty(SaslConfigs.SASL_MECHANISM) != null) {
            props.put(SaslConfigs.SASL_MECHANISM, kafkaProperties.getProperty(SaslConfigs.SASL_MECHANISM));
        }

        // An empty endpoint identification algorithm turns off host name checking of the broker
        // certificate when SSL is used.
        props.put(SslConfigs.SSL_ENDPOINT_IDENTIFICATION_ALGORITHM_CONFIG, "");

        AdminClient kafkaAdminClient = KafkaAdminClient.create(props);
        return kafkaAdminClient;
    }
}
