package com.alibaba.kafka.open.enums;

/**
 * Life cycle of an instance.
 */
public enum InstanceLifeStatusEnum {
    NORMAL,
    EXPIRED,
    RELEASED
}
