package com.alibaba.kafka.open.enums;

/**
 * What a serverless task does to its brokers.
 */
public enum ServerlessOperatorEnum {
    SCALE_OUT,
    SCALE_IN,
    REMAPPING
}
