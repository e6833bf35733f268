/*
 * Defines one fixed set of metric-aggregation jobs, each pairing a query over a source logstore
 * with the logstore that receives its rows. Most jobs read the logstore named by
 * SlsProjectConstant.KAFKA_V3_METRICS_NAME plus "-dst", turn Prometheus counters into per-second
 * rates or take gauge aggregates, and write to the "-cm" logstore. The jobs from
 * KAFKA_SERVER_CLOUDENHANCEDREPLICAMANAGER_ALLREPLICASCOUNT onward write into that same "-dst"
 * logstore. For each job, labelKeys and metricKeys name the columns the query returns, split into
 * grouping labels and measured values. Every field is final and set once by one of the two
 * constructors, so the table cannot change at runtime.
 */
package com.alibaba.kafka.open.enums;

import com.alibaba.kafka.open.constant.SlsProjectConstant;

import org.apache.commons.lang3.StringUtils;

/**
 * Each constant carries a display name, a query script, JSON-array strings of label and metric
 * column names, and source and destination logstore names; callers read them only through the
 * getters.
 */
public enum V3SqlParamEnum {
    /**
     * Per-instance byte-in rate over series whose topic label is "-", summed per instance and then
     * multiplied by 3 inside the PromQL; the outer SQL averages the points of the range per group.
     * If instance rates are 100 and 200 at two steps, the result is avg(300, 600) = 450.
     */
    CLUSTER_MESSAGE_INPUT("SQL_cluster_message_input",
            "* | select element_at(labels, 'tenant_userid') as tenant_userid, element_at(labels, 'instance_id') as instanceId, element_at(labels, 'instance_name') as instanceName, avg(value) as cluster_message_input\n"
                +"from (select promql_query_range('sum by (instance_id, instance_name, tenant_userid)(irate(kafka_server_brokertopicmetrics_bytesin_total{topic=\"-\"}[1m])) * 3') from metrics limit 1000000) "+
                    "GROUP BY tenant_userid, instanceId, instanceName",
            "[\"tenant_userid\",\"instanceId\",\"instanceName\"]",
            "[\"cluster_message_input\"]",
            StringUtils.join(new String[] {SlsProjectConstant.KAFKA_V3_METRICS_NAME, "-dst"}),
            StringUtils.join(new String[] {SlsProjectConstant.KAFKA_V3_METRICS_NAME, "-cm"})

    ),
    /**
     * Same byte-in rate as CLUSTER_MESSAGE_INPUT without the factor of 3, so for the same data
     * this value is one third of that one.
     */
    INSTANCE_MESSAGE_INPUT("SQL_instance_message_input",
            "* | select element_at(labels, 'tenant_userid') as tenant_userid, element_at(labels, 'instance_id') as instanceId, element_at(labels, 'instance_name') as instanceName, avg(value) as instance_message_input\n"
                   + "from (select promql_query_range('sum by (instance_id, instance_name, tenant_userid)(irate(kafka_server_brokertopicmetrics_bytesin_total{topic=\"-\"}[1m]))') from metrics limit 1000000) "+
                    "GROUP BY tenant_userid, instanceId, instanceName",
            "[\"tenant_userid\",\"instanceId\",\"instanceName\"]",
            "[\"instance_message_input\"]",
            StringUtils.join(new String[] {SlsProjectConstant.KAFKA_V3_METRICS_NAME, "-dst"}),
            StringUtils.join(new String[] {SlsProjectConstant.KAFKA_V3_METRICS_NAME, "-cm"})

    ),
    /**
     * Byte-out counterpart of INSTANCE_MESSAGE_INPUT: irate of bytesout_total over 1m, summed per
     * instance, then averaged over the queried range.
     */
    INSTANCE_MESSAGE_OUTPUT("SQL_instance_message_output",
            "* | select element_at(labels, 'tenant_userid') as tenant_userid, element_at(labels, 'instance_id') as instanceId, element_at(labels, 'instance_name') as instanceName, avg(value) as instance_message_output\n"
                    + "from (select promql_query_range('sum by (instance_id, instance_name, tenant_userid) (irate(kafka_server_brokertopicmetrics_bytesout_total{topic=\"-\"}[1m]))') from metrics limit 1000000) "+
                    "GROUP BY tenant_userid, instanceId, instanceName",
            "[\"tenant_userid\",\"instanceId\",\"instanceName\"]",
            "[\"instance_message_output\"]",
            StringUtils.join(new String[] {SlsProjectConstant.KAFKA_V3_METRICS_NAME, "-dst"}),
            StringUtils.join(new String[] {SlsProjectConstant.KAFKA_V3_METRICS_NAME, "-cm"})
    ),



    /**
     * Per-partition consume rate: irate of the group's current offset with no sum, so each series
     * keeps its topic, group_id and partition labels, and the outer query groups by all six
     * columns. The regex drops internal topics and the "-" topic; a topic added to that list must
     * also match this pattern syntax.
     */
    GROUP_MESSAGE_NUM_OUTPUT_ONETOPIC_ONEPARTITION("SQL_group_message_num_output_onetopic_onepartition",
            "* | select element_at(labels, 'tenant_userid') as tenant_userid, element_at(labels, 'instance_id') as instanceId, element_at(labels, 'instance_name') as instanceName, element_at(labels, 'topic') as topic, element_at(labels, 'group_id') as consumerGroup, element_at(labels, 'partition') as partition, avg(value) as group_message_num_output_onetopic_onepartition\n"
              + "from (select promql_query_range('irate(kafka_consumergroup_current_offset{topic!~\"__checkpoint|__consumer_offsets|__transaction_state|__cluster_metadata|__alikafka_control_metrics|strimzi.cruisecontrol.metrics|-\"}[1m])') from metrics limit 1000000) " +
              "GROUP BY tenant_userid, instanceId, instanceName, topic, consumerGroup, partition",

            "[\"tenant_userid\",\"instanceId\",\"instanceName\",\"topic\",\"consumerGroup\",\"partition\"]",
            "[\"group_message_num_output_onetopic_onepartition\"]",
            StringUtils.join(new String[] {SlsProjectConstant.KAFKA_V3_METRICS_NAME, "-dst"}),
            StringUtils.join(new String[] {SlsProjectConstant.KAFKA_V3_METRICS_NAME, "-cm"})
    ),
    /**
     * Per group and topic, using rate rather than irate, so the slope is taken across the whole 1m
     * window instead of only its last two samples; partitions are summed away by the sum by
     * clause.
     */
    GROUP_MESSAGE_NUM_OUTPUT_ONETOPIC("SQL_group_message_num_output_onetopic",
            "* | select element_at(labels, 'tenant_userid') as tenant_userid, element_at(labels, 'instance_id') as instanceId, element_at(labels, 'instance_name') as instanceName, element_at(labels, 'group_id') as consumerGroup,element_at(labels, 'topic') as topic, avg(value) as group_message_num_output_onetopic\n"
                    + "from (select promql_query_range('sum by (tenant_userid, instance_id, instance_name, group_id, topic) (rate(kafka_consumergroup_current_offset{topic!~\"__checkpoint|__consumer_offsets|__transaction_state|__cluster_metadata|__alikafka_control_metrics|strimzi.cruisecontrol.metrics|-\"}[1m]))') from metrics limit 1000000) "
                    + "GROUP BY tenant_userid, instanceId, instanceName, consumerGroup,topic",

            "[\"tenant_userid\",\"instanceId\",\"instanceName\",\"topic\",\"consumerGroup\"]",
            "[\"group_message_num_output_onetopic\"]",
            StringUtils.join(new String[] {SlsProjectConstant.KAFKA_V3_METRICS_NAME, "-dst"}),
            StringUtils.join(new String[] {SlsProjectConstant.KAFKA_V3_METRICS_NAME, "-cm"})
    ),
    /**
     * Message-count input rate per topic from messagesin_total, with the same internal-topic
     * exclusion regex as the other topic-level entries.
     */
    TOPIC_MESSAGE_NUM_INPUT("SQL_topic_message_num_input",
            "* | select element_at(labels, 'tenant_userid') as tenant_userid, element_at(labels, 'instance_id') as instanceId, element_at(labels, 'instance_name') as instanceName, element_at(labels, 'topic') as topic, avg(value) as topic_message_num_input\n"
                    + "from (select promql_query_range('sum by (instance_id, instance_name, tenant_userid, topic) (irate(kafka_server_brokertopicmetrics_messagesin_total{topic!~\"__checkpoint|__consumer_offsets|__transaction_state|__cluster_metadata|__alikafka_control_metrics|strimzi.cruisecontrol.metrics|-\"}[1m]))') from metrics limit 1000000) "
                    + "GROUP BY tenant_userid, instanceId, instanceName, topic",
            "[\"tenant_userid\",\"instanceId\",\"instanceName\",\"topic\"]",
            "[\"topic_message_num_input\"]",
            StringUtils.join(new String[] {SlsProjectConstant.KAFKA_V3_METRICS_NAME, "-dst"}),
            StringUtils.join(new String[] {SlsProjectConstant.KAFKA_V3_METRICS_NAME, "-cm"})
    ),
    /**
     * Fetch-request rate per topic from totalfetchrequests_total, summed over brokers and averaged
     * over the range.
     */
    TOPIC_REQS_OUTPUT("SQL_topic_reqs_output",
            "* | select element_at(labels, 'tenant_userid') as tenant_userid, element_at(labels, 'instance_id') as instanceId, element_at(labels, 'instance_name') as instanceName, element_at(labels, 'topic') as topic, avg(value) as topic_reqs_output\n"
             + "from (select promql_query_range('sum by (instance_id, instance_name, tenant_userid, topic) (irate(kafka_server_brokertopicmetrics_totalfetchrequests_total{topic!~\"__checkpoint|__consumer_offsets|__transaction_state|__cluster_metadata|__alikafka_control_metrics|strimzi.cruisecontrol.metrics|-\"}[1m]))') from metrics limit 1000000) "+
                    "GROUP BY tenant_userid, instanceId, instanceName, topic",
            "[\"tenant_userid\",\"instanceId\",\"instanceName\",\"topic\"]",
            "[\"topic_reqs_output\"]",
            StringUtils.join(new String[] {SlsProjectConstant.KAFKA_V3_METRICS_NAME, "-dst"}),
            StringUtils.join(new String[] {SlsProjectConstant.KAFKA_V3_METRICS_NAME, "-cm"})
    ),
    /**
     * Produce-request rate per topic from totalproducerequests_total; mirror of TOPIC_REQS_OUTPUT
     * with the same grouping and filters.
     */
    TOPIC_REQS_INPUT("SQL_topic_reqs_input",
            "* | select element_at(labels, 'tenant_userid') as tenant_userid, element_at(labels, 'instance_id') as instanceId, element_at(labels, 'instance_name') as instanceName, element_at(labels, 'topic') as topic, avg(value) as topic_reqs_input\n"
                    + "from (select promql_query_range('sum by (instance_id, instance_name, tenant_userid, topic) (irate(kafka_server_brokertopicmetrics_totalproducerequests_total{topic!~\"__checkpoint|__consumer_offsets|__transaction_state|__cluster_metadata|__alikafka_control_metrics|strimzi.cruisecontrol.metrics|-\"}[1m]))') from metrics limit 1000000) "
                    + "GROUP BY tenant_userid, instanceId, instanceName, topic",
            "[\"tenant_userid\",\"instanceId\",\"instanceName\",\"topic\"]",
            "[\"topic_reqs_input\"]",
            StringUtils.join(new String[] {SlsProjectConstant.KAFKA_V3_METRICS_NAME, "-dst"}),
            StringUtils.join(new String[] {SlsProjectConstant.KAFKA_V3_METRICS_NAME, "-cm"})
    ),
    /**
     * Byte-out rate per topic; the irate result per series is summed by instance and topic before
     * the outer average.
     */
    TOPIC_MESSAGE_OUTPUT("SQL_topic_message_output",
            "* | select element_at(labels, 'tenant_userid') as tenant_userid, element_at(labels, 'instance_id') as instanceId, element_at(labels, 'instance_name') as instanceName, element_at(labels, 'topic') as topic, avg(value) as topic_message_output\n"
                    + "from (select promql_query_range('sum by (instance_id, instance_name, tenant_userid, topic)(irate(kafka_server_brokertopicmetrics_bytesout_total{topic!~\"__checkpoint|__consumer_offsets|__transaction_state|__cluster_metadata|__alikafka_control_metrics|strimzi.cruisecontrol.metrics|-\"}[1m]))') from metrics limit 1000000) "
                    + "GROUP BY tenant_userid, instanceId, instanceName, topic",
            "[\"tenant_userid\",\"instanceId\",\"instanceName\",\"topic\"]",
            "[\"topic_message_output\"]",
            StringUtils.join(new String[] {SlsProjectConstant.KAFKA_V3_METRICS_NAME, "-dst"}),
            StringUtils.join(new String[] {SlsProjectConstant.KAFKA_V3_METRICS_NAME, "-cm"})
    ),
    /**
     * Byte-in rate per topic, built the same way as TOPIC_MESSAGE_OUTPUT from bytesin_total.
     */
    TOPIC_MESSAGE_INPUT("SQL_topic_message_input",
            "* | select element_at(labels, 'tenant_userid') as tenant_userid, element_at(labels, 'instance_id') as instanceId, element_at(labels, 'instance_name') as instanceName, element_at(labels, 'topic') as topic, avg(value) as topic_message_input\n"
            + "from (select promql_query_range('sum by (instance_id, instance_name, tenant_userid, topic) (irate(kafka_server_brokertopicmetrics_bytesin_total{topic!~\"__checkpoint|__consumer_offsets|__transaction_state|__cluster_metadata|__alikafka_control_metrics|strimzi.cruisecontrol.metrics|-\"}[1m]))') from metrics limit 1000000) "
            + "GROUP BY tenant_userid, instanceId, instanceName, topic",
            "[\"tenant_userid\",\"instanceId\",\"instanceName\",\"topic\"]",
            "[\"topic_message_input\"]",
            StringUtils.join(new String[] {SlsProjectConstant.KAFKA_V3_METRICS_NAME, "-dst"}),
            StringUtils.join(new String[] {SlsProjectConstant.KAFKA_V3_METRICS_NAME, "-cm"})
    ),
    /**
     * Reads stored samples directly rather than through promql_query_range, so labels come from
     * __labels__ and values from __value__. All lag samples in the window for a topic and group
     * are summed and then divided by 3 with ceil, so a sum of 10 yields ceil(3.33) = 4. The FROM
     * name is a literal, not built from SlsProjectConstant, and the NOT IN list names only these
     * five topics.
     */
    MESSAGE_ACCUMULATION_ONETOPIC("SQL_message_accumulation_onetopic",
            "* | SELECT element_at(__labels__, 'tenant_userid') as tenant_userid, element_at(__labels__, 'instance_id') as instanceId, element_at(__labels__, 'instance_name') as instanceName, element_at(__labels__, 'topic') as topic, element_at(__labels__, 'group_id') as consumerGroup, ceil(sum(__value__) / 3) as message_accumulation_onetopic " +
                    "FROM \"kafka-monitor-v3-metrics-dst.prom\" " +
                    "WHERE __name__ = 'kafka_consumergroup_lag' and element_at(__labels__, 'topic') not in ('__checkpoint','__consumer_offsets','__transaction_state','__cluster_metadata','__alikafka_control_metrics')" +
                    " GROUP BY tenant_userid, instanceId, instanceName, topic,consumerGroup LIMIT 1000000",
             "[\"tenant_userid\",\"instanceId\",\"instanceName\",\"topic\",\"consumerGroup\"]",
            "[\"message_accumulation_onetopic\"]",
            StringUtils.join(new String[] {SlsProjectConstant.KAFKA_V3_METRICS_NAME, "-dst"}),
            StringUtils.join(new String[] {SlsProjectConstant.KAFKA_V3_METRICS_NAME, "-cm"})
    ),
    /**
     * Same lag computation as MESSAGE_ACCUMULATION_ONETOPIC but grouped without topic and with no
     * topic exclusion, so internal topics are counted in the sum.
     */
    MESSAGE_ACCUMULATION("SQL_message_accumulation",
            "* | SELECT element_at(__labels__, 'tenant_userid') as tenant_userid, element_at(__labels__, 'instance_id') as instanceId, element_at(__labels__, 'instance_name') as instanceName, element_at(__labels__, 'group_id') as consumerGroup, ceil(sum(__value__) / 3) as message_accumulation " +
                    "FROM \"kafka-monitor-v3-metrics-dst.prom\" " +
                    "WHERE __name__ = 'kafka_consumergroup_lag'" +
                    " GROUP BY tenant_userid, instanceId, instanceName, consumerGroup LIMIT 1000000",
            "[\"tenant_userid\",\"instanceId\",\"instanceName\",\"consumerGroup\"]",
            "[\"message_accumulation\"]",
            StringUtils.join(new String[] {SlsProjectConstant.KAFKA_V3_METRICS_NAME, "-dst"}),
            StringUtils.join(new String[] {SlsProjectConstant.KAFKA_V3_METRICS_NAME, "-cm"})
    ),
    /**
     * Byte-out rate restricted to series whose authentication_type is PUB_SASL_SSL; avg(value)*8
     * scales the byte rate by 8 bits per byte, so 1000 bytes/s becomes 8000.
     */
    INSTANCE_INTERNET_RX_RATE("SQL_instance_internet_rx_rate",
            "* | select element_at(labels, 'tenant_userid') as tenant_userid, element_at(labels, 'instance_id') as instanceId, element_at(labels, 'instance_name') as instanceName, avg(value)*8 as instance_internet_rx_rate\n"
                  + "from (select promql_query_range('sum by (instance_id, instance_name, tenant_userid)(irate(kafka_server_brokertopicmetrics_bytesout_total{topic=\"-\",authentication_type=\"PUB_SASL_SSL\"}[1m]))') from metrics limit 1000000) "+
                    "GROUP BY tenant_userid, instanceId, instanceName",
            "[\"tenant_userid\",\"instanceId\",\"instanceName\"]",
            "[\"instance_internet_rx_rate\"]",
            StringUtils.join(new String[] {SlsProjectConstant.KAFKA_V3_METRICS_NAME, "-dst"}),
            StringUtils.join(new String[] {SlsProjectConstant.KAFKA_V3_METRICS_NAME, "-cm"})
    ),
    /**
     * Counterpart of INSTANCE_INTERNET_RX_RATE that reads bytesin_total under the same
     * PUB_SASL_SSL filter and the same factor of 8.
     */
    INSTANCE_INTERNET_TX_RATE("SQL_instance_internet_tx_rate",
            "* | select element_at(labels, 'tenant_userid') as tenant_userid, element_at(labels, 'instance_id') as instanceId, element_at(labels, 'instance_name') as instanceName, avg(value)*8 as instance_internet_tx_rate\n"
                    + "from (select promql_query_range('sum by (instance_id, instance_name, tenant_userid)(irate(kafka_server_brokertopicmetrics_bytesin_total{topic=\"-\",authentication_type=\"PUB_SASL_SSL\"}[1m]))') from metrics limit 1000000) "+
                    "GROUP BY tenant_userid, instanceId, instanceName",
            "[\"tenant_userid\",\"instanceId\",\"instanceName\"]",
            "[\"instance_internet_tx_rate\"]",
            StringUtils.join(new String[] {SlsProjectConstant.KAFKA_V3_METRICS_NAME, "-dst"}),
            StringUtils.join(new String[] {SlsProjectConstant.KAFKA_V3_METRICS_NAME, "-cm"})
    ),
    /**
     * Instance-wide fetch-request rate, taken from series whose topic label is "-".
     */
    INSTANCE_REQS_OUTPUT("SQL_instance_reqs_output",
            "* | select element_at(labels, 'tenant_userid') as tenant_userid, element_at(labels, 'instance_id') as instanceId, element_at(labels, 'instance_name') as instanceName, avg(value) as instance_reqs_output\n"
                   + "from (select promql_query_range('sum by (instance_id, instance_name, tenant_userid) (irate(kafka_server_brokertopicmetrics_totalfetchrequests_total{topic=\"-\"}[1m]))') from metrics limit 1000000) "+
                    "GROUP BY tenant_userid, instanceId, instanceName",
            "[\"tenant_userid\",\"instanceId\",\"instanceName\"]",
            "[\"instance_reqs_output\"]",
            StringUtils.join(new String[] {SlsProjectConstant.KAFKA_V3_METRICS_NAME, "-dst"}),
            StringUtils.join(new String[] {SlsProjectConstant.KAFKA_V3_METRICS_NAME, "-cm"})
    ),
    /**
     * Largest disk log size sample per instance in the window, read directly from stored samples
     * in the literally named "-dst" store.
     */
    INSTANCE_DISK_LOG_SIZE("SQL_instance_disk_log_size",
            "* | SELECT element_at(__labels__, 'tenant_userid') as tenant_userid, element_at(__labels__, 'instance_id') as instanceId, element_at(__labels__, 'instance_name') as instanceName, max(__value__) as instance_disk_log_size " +
                    "FROM \"kafka-monitor-v3-metrics-dst.prom\" " +
                    "WHERE __name__ = 'kafka_disk_log_size'" +
                    " GROUP BY tenant_userid, instanceId, instanceName LIMIT 1000000",
            "[\"tenant_userid\",\"instanceId\",\"instanceName\"]",
            "[\"instance_disk_log_size\"]",
            StringUtils.join(new String[] {SlsProjectConstant.KAFKA_V3_METRICS_NAME, "-dst"}),
            StringUtils.join(new String[] {SlsProjectConstant.KAFKA_V3_METRICS_NAME, "-cm"})
    ),



    /**
     * Consume rate per group across all topics; unlike the other group entries there is no topic
     * filter, so internal-topic offsets are included in the sum.
     */
    GROUP_MESSAGE_NUM_OUTPUT("SQL_group_message_num_output",
            "* | select element_at(labels, 'tenant_userid') as tenant_userid, element_at(labels, 'instance_id') as instanceId, element_at(labels, 'instance_name') as instanceName, element_at(labels, 'group_id') as consumerGroup, avg(value) as group_message_num_output\n"
              + "from (select promql_query_range('sum by (tenant_userid, instance_id, instance_name, group_id) (rate(kafka_consumergroup_current_offset[1m]))') from metrics limit 1000000) " +
              "GROUP BY tenant_userid, instanceId, instanceName, consumerGroup",

            "[\"tenant_userid\",\"instanceId\",\"instanceName\",\"consumerGroup\"]",
            "[\"group_message_num_output\"]",
            StringUtils.join(new String[] {SlsProjectConstant.KAFKA_V3_METRICS_NAME, "-dst"}),
            StringUtils.join(new String[] {SlsProjectConstant.KAFKA_V3_METRICS_NAME, "-cm"})
    ),

    /**
     * Instance-wide produce-request rate from totalproducerequests_total over series whose topic
     * label is "-".
     */
    INSTANCE_REQS_INPUT("SQL_instance_reqs_input",
            "* | select element_at(labels, 'tenant_userid') as tenant_userid, element_at(labels, 'instance_id') as instanceId, element_at(labels, 'instance_name') as instanceName, avg(value) as instance_reqs_input\n"
                    + "from (select promql_query_range('sum by (instance_id, instance_name, tenant_userid) (irate(kafka_server_brokertopicmetrics_totalproducerequests_total{topic=\"-\"}[1m]))') from metrics limit 1000000) "+
                    "GROUP BY tenant_userid, instanceId, instanceName",
            "[\"tenant_userid\",\"instanceId\",\"instanceName\"]",
            "[\"instance_reqs_input\"]",
            StringUtils.join(new String[] {SlsProjectConstant.KAFKA_V3_METRICS_NAME, "-dst"}),
            StringUtils.join(new String[] {SlsProjectConstant.KAFKA_V3_METRICS_NAME, "-cm"})
    ),

    /**
     * Instance-wide message-in rate from messagesin_total over series whose topic label is "-".
     */
    INSTANCE_MESSAGE_NUM_INPUT("SQL_instance_message_num_input",
            "* | select element_at(labels, 'tenant_userid') as tenant_userid, element_at(labels, 'instance_id') as instanceId, element_at(labels, 'instance_name') as instanceName, avg(value) as instance_message_num_input\n"
                    + "from (select promql_query_range('sum by (instance_id, instance_name, tenant_userid) (irate(kafka_server_brokertopicmetrics_messagesin_total{topic=\"-\"}[1m]))') from metrics limit 1000000) "+
                    "GROUP BY tenant_userid, instanceId, instanceName",
            "[\"tenant_userid\",\"instanceId\",\"instanceName\"]",
            "[\"instance_message_num_input\"]",
            StringUtils.join(new String[] {SlsProjectConstant.KAFKA_V3_METRICS_NAME, "-dst"}),
            StringUtils.join(new String[] {SlsProjectConstant.KAFKA_V3_METRICS_NAME, "-cm"})
    ),
    /**
     * Reads the raw metrics store and writes to "-dst", the store the jobs above read from. min
     * picks the lowest replica count seen in the window. Its label columns keep the snake_case
     * names instance_id and instance_name, so labelKeys must use those names rather than
     * instanceId.
     */
    KAFKA_SERVER_CLOUDENHANCEDREPLICAMANAGER_ALLREPLICASCOUNT("SQL_kafka_server_cloudenhancedreplicamanager_allreplicascount",
            "* | select element_at(__labels__, 'instance_id') as instance_id, element_at(__labels__, 'tenant_userid') as tenant_userid, element_at(__labels__, 'instance_name') as instance_name, min(__value__) as kafka_server_cloudenhancedreplicamanager_allreplicascount from \"kafka-monitor-v3-metrics.prom\" where __name__ = 'kafka_server_cloudenhancedreplicamanager_allreplicascount' GROUP BY instance_id, tenant_userid, instance_name limit 1000000",
            "[\"instance_id\",\"instance_name\",\"tenant_userid\"]",
            "[\"kafka_server_cloudenhancedreplicamanager_allreplicascount\"]",
            SlsProjectConstant.KAFKA_V3_METRICS_NAME,
            StringUtils.join(new String[] {SlsProjectConstant.KAFKA_V3_METRICS_NAME, "-dst"})
    ),
    /**
     * Largest disk log size per instance times 3, read from the raw store; with a maximum of 50
     * the written value is 150. Compare INSTANCE_DISK_LOG_SIZE, which applies no factor.
     */
    KAFKA_DISK_LOG_SIZE("SQL_kafka_disk_log_size",
            "* | select element_at(__labels__, 'instance_id') as instance_id, element_at(__labels__, 'tenant_userid') as tenant_userid, element_at(__labels__, 'instance_name') as instance_name, max(__value__) * 3 as kafka_disk_log_size from \"kafka-monitor-v3-metrics.prom\" where __name__ = 'kafka_disk_log_size' GROUP BY instance_id, tenant_userid, instance_name limit 1000000",
            "[\"instance_id\",\"instance_name\",\"tenant_userid\"]",
            "[\"kafka_disk_log_size\"]",
            SlsProjectConstant.KAFKA_V3_METRICS_NAME,
            StringUtils.join(new String[] {SlsProjectConstant.KAFKA_V3_METRICS_NAME, "-dst"})
    ),
    /**
     * Two stages: the CTE sums connection counts per node and authentication type, then the outer
     * query keeps the largest node total per instance and type. With node totals of 5 and 7 for
     * one type, the result is 7. The CASE turns the four listener names into authentication types,
     * and only those four listeners pass the IN filter; rows that carry a topic label are
     * excluded.
     */
    KAFKA_SERVER_SOCKET_SERVER_METRICS_CONNECTION_COUNT("SQL_kafka_server_socket_server_metrics_connection_count",
            "* | with group_data as (\n"+
            "  select element_at(__labels__, 'instance_id') as instance_id, element_at(__labels__, 'tenant_userid') as tenant_userid, element_at(__labels__, 'instance_name') as instance_name, sum(__value__) as value, element_at(__labels__, 'node_id') as node_id, \n"+
            "CASE\n" +
            "\tWHEN element_at(__labels__, 'listener') = 'V4PLAIN-9092' then 'VPC_PLAINTEXT'\n" +
            "\tWHEN element_at(__labels__, 'listener') = 'P4SASL4TLS-9093' then 'PUB_SASL_SSL'\n" +
            "\tWHEN element_at(__labels__, 'listener') = 'V4SASL-9094' then 'VPC_SASL_PLAINTEXT'\n" +
            "\tWHEN element_at(__labels__, 'listener') = 'V4SASL4TLS-9095' then 'VPC_SASL_SSL'\n" +
            "\tELSE 'DEFAULT'\n" +
            "END AS authentication_type\n" +
            "from \"kafka-monitor-v3-metrics.prom\" where __name__ = 'kafka_server_socket_server_metrics_connection_count' AND element_at(__labels__, 'topic') IS null and element_at(__labels__, 'listener') in ('V4PLAIN-9092', 'P4SASL4TLS-9093', 'V4SASL-9094', 'V4SASL4TLS-9095') GROUP BY instance_id, tenant_userid, instance_name, node_id,authentication_type limit 1000000\n" +
            ")\n" +
            "select instance_id, instance_name, tenant_userid, authentication_type, max(value) as kafka_server_socket_server_metrics_connection_count from group_data group by instance_id, instance_name, tenant_userid, authentication_type",
            "[\"instance_id\",\"instance_name\",\"tenant_userid\",\"authentication_type\"]",
            "[\"kafka_server_socket_server_metrics_connection_count\"]",
            SlsProjectConstant.KAFKA_V3_METRICS_NAME,
            StringUtils.join(new String[] {SlsProjectConstant.KAFKA_V3_METRICS_NAME, "-dst"})
    ),
    /**
     * Takes, for each instance_id, the log rows whose time equals that instance's latest time, and
     * emits both io_spec columns as metrics. currentTime rounds down to the start of the minute
     * before now: at 1000 s, floor(940/60)*60 = 900. This entry uses the eight-argument
     * constructor, so its window expression and its time column currentTime are set explicitly.
     */
    METER_OBS_METRIC("SQL_meter_obs_metric",
            "* | SELECT t.tenant_userid, t.instance_name,t.instance_id, t.io_spec_read as kafka_instance_io_spec_read, t.io_spec_write as kafka_instance_io_spec_write, t.time, cast(floor((to_unixtime(current_timestamp)-60)/60)*60 as bigint) as currentTime\n" +
                    "FROM log t\n" +
                    "WHERE t.time = (\n" +
                    "    SELECT MAX(t2.time)\n" +
                    "    FROM log t2\n" +
                    "    WHERE t2.instance_id = t.instance_id\n" +
                    ") LIMIT 1000000",
            "[\"tenant_userid\",\"instance_name\",\"instance_id\"]",
            "[\"kafka_instance_io_spec_read\",\"kafka_instance_io_spec_write\"]",
            SlsProjectConstant.KAFKA_V3_METER_ITEM_NAME,
            StringUtils.join(new String[] {SlsProjectConstant.KAFKA_V3_METRICS_NAME, "-dst"}),
            "@m-1440m",
            "currentTime"
    ),
    /**
     * The constant list ends here; new entries go above this semicolon and must pick one of the
     * two constructors.
     */
    ;



    //任务名
    private final String displayName;

    //脚本
    private final String script;

    //指标或label
    private final String labelKeys;
    /**
     * JSON array of the value columns the script outputs; each entry must match a select alias
     * exactly, like labelKeys.
     */
    private final String metricKeys;

    //原始logstore
    private final String sourceLogstore;

    //目标logstore
    private final String destLogstore;

    //开始时间
    private final String fromTimeExpr;
    /**
     * Name of the output column to use as the row time; null for every entry built with the
     * six-argument constructor.
     */
    private final String timeKey;

    V3SqlParamEnum(String displayName, String script, String labelKeys, String metricKeys, String sourceLogstore, String destLogstore) {
        this.displayName = displayName;
        this.script = script;
        this.labelKeys = labelKeys;
        this.metricKeys = metricKeys;
        this.sourceLogstore = sourceLogstore;
        this.destLogstore = destLogstore;
        this.fromTimeExpr = "@m-1m";
        this.timeKey = null;
    }

    /**
     * Full form for entries that need their own window expression and time column; neither
     * argument is checked, so null is stored as given.
     */
    V3SqlParamEnum(String displayName, String script, String labelKeys, String metricKeys, String sourceLogstore, String destLogstore,String fromTimeExpr,String timeKey) {
        this.displayName = displayName;
        this.script = script;
        this.labelKeys = labelKeys;
        this.metricKeys = metricKeys;
        this.sourceLogstore = sourceLogstore;
        this.destLogstore = destLogstore;
        this.fromTimeExpr = fromTimeExpr;
        this.timeKey = timeKey;
    }

    /**
     * Job name, distinct for each constant.
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * Query text run against getSourceLogstore().
     */
    public String getScript() {
        return script;
    }

    /**
     * Grouping columns as a JSON array string; callers must parse it to get the names.
     */
    public String getLabelKeys() {
        return labelKeys;
    }

    /**
     * Value columns as a JSON array string, parsed the same way as getLabelKeys().
     */
    public String getMetricKeys() {
        return metricKeys;
    }

    /**
     * Logstore the script reads; for most entries it is the metrics name with "-dst" appended.
     */
    public String getSourceLogstore() {
        return sourceLogstore;
    }

    /**
     * Logstore that receives the query rows; "-cm" for most entries and "-dst" for the last four.
     */
    public String getDestLogstore() {
        return destLogstore;
    }

    public String getFromTimeExpr() {
        return fromTimeExpr;
    }

    /**
     * May return null, so callers must handle a missing time column.
     */
    public String getTimeKey() {
        return timeKey;
    }
}
