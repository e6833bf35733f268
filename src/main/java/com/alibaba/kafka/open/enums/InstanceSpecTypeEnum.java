package com.alibaba.kafka.open.enums;

/**
 * Spec families of an instance. The name is the spec type string that buy requests and quota rows carry.
 */
public enum InstanceSpecTypeEnum {

    NORMAL("normal"),
    PROFESSIONAL("professional"),
    PROFESSIONAL_FOR_HIGH_READ("professionalForHighRead"),
    OPENSOURE_FOR_LOCALDISK("opensourceForLocaldisk"),
    SERVERLESS("serverless");

    private final String name;

    InstanceSpecTypeEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
