/*
 * Maps update action keys to constants that carry descriptions, and strValueOf parses a key back
 * into its constant.
 */
package com.alibaba.kafka.open.enums.web;

public enum UpdateActionEnum {

    UNKNOW("unknow", "unknow"),
    PAUSE_SERVERLESS("pauseServerless", "pause serverless"),
    BASE_INFO("baseInfo", "baseInfo");

    private String value;
    private String desc;

    UpdateActionEnum(String value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public String getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Matches without regard to case, so "PAUSESERVERLESS" finds PAUSE_SERVERLESS. Unmatched or
     * null input returns UNKNOW.
     */
    public static UpdateActionEnum strValueOf(String value) {
        for (UpdateActionEnum temp : values()) {
            if (temp.value.equalsIgnoreCase(value)) {
                return temp;
            }
        }
        return UNKNOW;
    }
}
