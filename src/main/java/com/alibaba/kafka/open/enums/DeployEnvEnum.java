package com.alibaba.kafka.open.enums;

/**
 * Deploy environments; the value is the string that instance extensions and settings carry.
 */
public enum DeployEnvEnum {

    DAILY_TEST("daily_test"),
    PRE_PRODUCTION("pre_production"),
    PRODUCTION("production");

    private final String value;

    DeployEnvEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
