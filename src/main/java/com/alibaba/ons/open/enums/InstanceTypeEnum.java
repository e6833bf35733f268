/*
 * Lists five instance types, each with an int code from 1 to 5 and a description.
 */
package com.alibaba.ons.open.enums;

public enum InstanceTypeEnum {

    MQ_POST(1, "MQ后付费"),
    MQ_VIP_PRE(2, "MQ vip instance"),
    MQTT_POST(3, "MQTT后付费"),
    MQTT_PRE(4, "MQTT预付费"),
    MQTT_VIP_PRE(5, "MQTT铂金版预付费");

    private int code;

    private String desc;

    InstanceTypeEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public static InstanceTypeEnum getEnumByCode(int code) {
        for (InstanceTypeEnum instanceTypeEnum : InstanceTypeEnum.values()) {
            if (instanceTypeEnum.getCode() == code) {
                return instanceTypeEnum;
            }
        }
        // getEnumByCode does a linear scan of values(); an unknown code such as 0 or 6 ends here,
        // so callers must handle null.
        return null;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
