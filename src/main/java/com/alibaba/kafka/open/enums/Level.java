package com.alibaba.kafka.open.enums;

/**
 * Log levels that AliKafkaLogger writes at.
 */
public enum Level {
    TRACE,
    DEBUG,
    INFO,
    WARN,
    ERROR
}
