package com.alibaba.kafka.open.enums;

/**
 * Status of a serverless task as stored in the task row.
 */
public enum ServerlessTaskStatusEnum {

    INIT("init"),
    RUNNING("running"),
    PAUSED("paused"),
    FINISHED("finished");

    private final String value;

    ServerlessTaskStatusEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Matches the stored value or the constant's name, ignoring case; anything else, null included, gives null.
     */
    public static ServerlessTaskStatusEnum mixValueOf(String status) {
        for (ServerlessTaskStatusEnum e : values()) {
            if (e.value.equalsIgnoreCase(status) || e.name().equalsIgnoreCase(status)) {
                return e;
            }
        }
        return null;
    }
}
