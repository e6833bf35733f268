package com.alibaba.kafka.open.enums;

/**
 * Resource types that tags are attached to.
 */
public enum TagResourceTypeEnum {

    ALIKAFKA_INSTANCE("ALIKAFKA_INSTANCE");

    private final String value;

    TagResourceTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
