package com.alibaba.kafka.open.enums;

/**
 * How an instance is paid for. The two later codes mark the V3 console's products (confluent and serverless).
 */
public enum KafkaPaidTypeEnum {

    PAID_PRE(0),
    PAID_POST(1),
    PAID_PRE_AND_CONFLUENT(2),
    PAID_POST_AND_SERVERLESS(3);

    private final int value;

    KafkaPaidTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The constant with this code; an unknown code throws IllegalArgumentException.
     */
    public static KafkaPaidTypeEnum valueOf(int value) {
        for (KafkaPaidTypeEnum type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        throw new IllegalArgumentException("unknown paid type " + value);
    }
}
