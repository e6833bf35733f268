/*
 * Defines the kinds of upgrade, each with a string key, a description and a numeric order.
 * fromValue turns a key back into its constant.
 */
package com.alibaba.kafka.open.enums;

public enum UpgradeTypeEnum {

    UNKNOWN("unknown", "未知状态", 9999),
    UPGRADE_INSTANCE("upgradeInstance", "实例规格升级", 1),
    UPGRADE_CONFIG("upgradeConfig", "配置变更", 2),
    UPGRADE_SERVICE("upgradeService", "服务版本升级", 3),
    ENABLE_ACL("enableAcl", "开启acl", 4),
    UPDATE_ECS_TYPE("updateEcsType", "实例资源升级", 5);

    private String value;
    private String desc;
    /**
     * Ranks the real types from 1 to 5, and UNKNOWN gets 9999 so it sorts after all of them when
     * sorted ascending.
     */
    private int order;

    private UpgradeTypeEnum(final String value, final String desc, final int order) {
        this.value = value;
        this.desc = desc;
        this.order = order;
    }

    public String getDesc() {
        return desc;
    }


    public String getValue() {
        return value;
    }

    public int getOrder() {
        return order;
    }

    /**
     * Matches keys exactly and case-sensitively, so an unknown or null key throws
     * IllegalArgumentException instead of returning UNKNOWN.
     */
    public static UpgradeTypeEnum fromValue(String value) {
        for (UpgradeTypeEnum temp : UpgradeTypeEnum.values()) {
            if (temp.value.equals(value)) {
                return temp;
            }
        }
        throw new IllegalArgumentException("the value " + value + " is illegal !!");
    }

}
