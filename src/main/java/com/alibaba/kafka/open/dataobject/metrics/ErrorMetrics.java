package com.alibaba.kafka.open.dataobject.metrics;

/**
 * 错误指标
 *
 */
public class ErrorMetrics extends HealthMetrics {

}
