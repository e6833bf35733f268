/*
 * Names each instance series by a lowercase code and finds the constant that matches a given code.
 */
package com.alibaba.kafka.open.dataobject.instance;

public enum InstanceSeriesEnum {
    V2("v2"),
    V3("v3"),
    CONFLUENT("confluent"),
    ;
    private String code;

    InstanceSeriesEnum(String code) {
        this.code = code;
    }

    /**
     * Scans the constants in declaration order and compares codes ignoring case, so "V3" yields
     * V3; a code that matches nothing, or null, returns null.
     */
    public static InstanceSeriesEnum getByCodeIgnoreCase(String code) {
        for (InstanceSeriesEnum instanceSeriesEnum : InstanceSeriesEnum.values()) {
            if (instanceSeriesEnum.getCode().equalsIgnoreCase(code)) {
                return instanceSeriesEnum;
            }
        }

        return null;
    }

    public String getCode() {
        return code;
    }
}
