package com.alibaba.kafka.open.dataobject;

/**
 * Tags of one resource; carried as a type only.
 */
public class KafkaTagsDO {
}
