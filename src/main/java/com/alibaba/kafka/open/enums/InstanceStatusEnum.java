package com.alibaba.kafka.open.enums;

/**
 * Service status of an instance, by its stored code.
 */
public enum InstanceStatusEnum {

    WAIT_DEPLOY(0),
    DEPLOYING(1),
    RUNNING(5),
    UPGRADING(6),
    EXPIRED(15),
    RELEASED(16);

    private final int value;

    InstanceStatusEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The constant with this code, or null for an unknown code.
     */
    public static InstanceStatusEnum valueOf(int value) {
        for (InstanceStatusEnum status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return null;
    }
}
