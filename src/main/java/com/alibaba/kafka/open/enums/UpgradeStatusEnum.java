/*
 * Maps upgrade status strings such as "upgrading" to constants that carry a display description,
 * and queryValue turns a status string back into its constant.
 */
package com.alibaba.kafka.open.enums;

import java.util.Objects;

public enum UpgradeStatusEnum {

    UNKNOWN("unknown", "未知状态"),
    START("start", "开始"),

    UPGRADING("upgrading", "升级中"),

    END("end", "结束"),
    FAIL("fail", "失败");

    private String value;

    private String desc;

    private UpgradeStatusEnum(final String value, final String desc) {
        this.value = value;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }


    public String getValue() {
        return value;
    }

    /**
     * Scans every constant with Objects.equals, so an unknown or null string returns null rather
     * than UNKNOWN, and callers must check for null.
     */
    public static UpgradeStatusEnum queryValue(String value) {
        for (UpgradeStatusEnum upgradeStatusEnum : values()) {
            if (Objects.equals(upgradeStatusEnum.value, value)) {
                return upgradeStatusEnum;
            }
        }
        return null;
    }
}
