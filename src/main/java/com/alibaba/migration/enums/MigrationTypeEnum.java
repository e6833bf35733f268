/*
 * Lists the kinds of migration source, each with an integer code and a lowercase description;
 * valueOf(int) turns a stored code back into its constant.
 */
package com.alibaba.migration.enums;

public enum MigrationTypeEnum {
    UNKNOWN(-1,"unknown"),
    TOPIC_FROM_ZK(0,"topic_from_zk"),
    TOPIC_FROM_ALIYUN(1,"topic_from_aliyun"),
    CONSUMER_FROM_TOPIC(2,"consumer_from_topic"),
    CONSUMER_FROM_ALIYUN(3,"consumer_from_aliyun"),
    CONSUMER_FROM_ADMINCLIENT(4,"consumer_from_admin_client");

    private int    value;
    private String desc;

    private MigrationTypeEnum(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    /**
     * Scans all constants; a code with no match, such as 5, gives UNKNOWN rather than null.
     */
    public static MigrationTypeEnum valueOf(int value) {
        for (MigrationTypeEnum temp : values()) {
            if (temp.getValue() == value) {
                return temp;
            }
        }

        return UNKNOWN;
    }

    public String getDesc() {
        return desc;
    }

    public int getValue() {
        return value;
    }
}
