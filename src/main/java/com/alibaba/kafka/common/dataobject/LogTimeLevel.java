package com.alibaba.kafka.common.dataobject;

/**
 * Time granularity of the log lines a diagnosis reads.
 */
public enum LogTimeLevel {
    MINUTE,
    HOUR,
    DAY
}
