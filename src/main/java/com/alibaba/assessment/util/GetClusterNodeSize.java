/*
 * Counts the brokers in the source cluster. It builds a throwaway producer and forces a metadata
 * fetch, then reads the producer's internal cluster view.
 */
package com.alibaba.assessment.util;

import com.alibaba.assessment.cmd.MigrationFromZk;

import java.lang.reflect.Field;
import java.util.Properties;

import org.apache.kafka.clients.Metadata;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.common.Cluster;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description 获取集群节点的数量
 */
public class GetClusterNodeSize {

    protected static Logger logger = LoggerFactory.getLogger(GetClusterNodeSize.class);

    public static Integer getNodeSize(){
        Properties props = new Properties();
        props.put("bootstrap.servers", MigrationFromZk.getSourceBootstrapServers());
        props.put("retries", 5);
        props.put("retry.backoff.ms", 500);
        // max.block.ms caps how long partitionsFor waits for metadata before it throws.
        props.put("request.timeout.ms", 1000);
        props.put("key.serializer", "org.apache.kafka.common.serialization.StringSerializer");
        props.put("value.serializer", "org.apache.kafka.common.serialization.StringSerializer");
        props.put("max.block.ms",10000);
        props.put("linger.ms", 5);
        props.put("batch.size", 16384);
        KafkaProducer producer = new KafkaProducer(props);
        // Asking for this topic's partitions blocks until metadata arrives, which fills the
        // cluster view read below; the returned list itself is unused.
        producer.partitionsFor("__consumer_offsets");
        //通过反射读取producer内部的metadata字段
        Field field = null;
        try {
            // This reflection depends on KafkaProducer declaring a field named "metadata" of type
            // Metadata.
            field = producer.getClass().getDeclaredField("metadata");
        } catch (NoSuchFieldException e) {
             logger.error("",e);
        }
        // The assert runs only with -ea; otherwise a missing field shows up as a
        // NullPointerException on the next line.
        assert field != null;
        field.setAccessible(true);
        Metadata metadata = null;
        try {
            metadata = (Metadata) field.get(producer);
        } catch (IllegalAccessException e) {
             logger.error("",e);
        }
        assert metadata != null;
        // fetch returns the current cluster snapshot, and its node count is the result.
        Cluster cluster = metadata.fetch();
        logger.info("cluster num is:{}. cluster node is:{}.", cluster.nodes().size(), cluster.nodes());
        return cluster.nodes().size();
    }
}
