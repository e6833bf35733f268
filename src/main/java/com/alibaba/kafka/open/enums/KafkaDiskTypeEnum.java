package com.alibaba.kafka.open.enums;

/**
 * Disk types of an instance: the numeric code stored with the instance and the disk category name.
 */
public enum KafkaDiskTypeEnum {

    CLOUD_EFFICIENCY(0, "cloud_efficiency"),
    CLOUD_SSD(1, "cloud_ssd"),
    LOCAL_HDD(3, "local_hdd");

    private final int value;
    private final String name;

    KafkaDiskTypeEnum(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    /**
     * The constant with this code; an unknown code throws IllegalArgumentException.
     */
    public static KafkaDiskTypeEnum valueOf(int value) {
        for (KafkaDiskTypeEnum type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        throw new IllegalArgumentException("unknown disk type " + value);
    }
}
