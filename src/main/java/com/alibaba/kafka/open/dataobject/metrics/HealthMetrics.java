package com.alibaba.kafka.open.dataobject.metrics;

/**
 * Base of the health metrics; carried as a type only.
 */
public class HealthMetrics {
}
