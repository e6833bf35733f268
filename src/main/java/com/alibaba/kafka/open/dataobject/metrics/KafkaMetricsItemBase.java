package com.alibaba.kafka.open.dataobject.metrics;

/**
 * Base of the metrics items; carried as a type only.
 */
public class KafkaMetricsItemBase {
}
