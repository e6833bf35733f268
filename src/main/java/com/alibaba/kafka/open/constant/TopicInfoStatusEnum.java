/*
 * Maps the integer topic status codes 0 to 11 to named constants with short Chinese descriptions.
 * A code is resolved back to its constant either leniently, returning null, or strictly, throwing
 * KafkaException.
 */
package com.alibaba.kafka.open.constant;

import com.alibaba.kafka.open.enums.KafkaStatusEnum;
import com.alibaba.kafka.open.exception.KafkaException;

public enum TopicInfoStatusEnum {
    /**
     * 服务中
     */
    IN_SERVICE(0, "服务中"),
    UNOPENED(1, "未开通"),
    ARREARS(2, "欠费"),
    ARREARS_OVERDUE(3, "欠费超期"),
    RISK_CONTROL_FORBID(4, "风控禁止"),
    DELETING(5, "删除中"),
    WAIT_ADD_PARTITION(6, "待重平衡"),
    /**
     * Descriptions repeat in pairs (6 and 7, 8 and 9), so desc cannot identify a constant; only
     * value is unique.
     */
    WAIT_REMAPPING(7, "待重平衡"),
    REBALANCING_ADD_PARTITION(8, "重平衡中"),
    REBALANCING_REMAPPING(9, "重平衡中"),
    CREATING(10, "创建中"),
    CREATION_FAILED(11, "创建失败");

    private int value;

    private String desc;

    TopicInfoStatusEnum(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    /**
     * Overloads the built-in valueOf(String) by taking an int. It scans values() linearly and
     * returns null for an unmatched code such as 12, so callers must check for null.
     */
    public static TopicInfoStatusEnum valueOf(int value) {
        for (TopicInfoStatusEnum temp : TopicInfoStatusEnum.values()) {
            if (temp.getValue() == value) {
                return temp;
            }
        }
        return null;
    }

    /**
     * Same scan, but an unmatched code such as -1 raises KafkaException with
     * BIZ_FIELD_CHECK_INVALID instead of returning null.
     */
    public static TopicInfoStatusEnum valueOfWithException(int value) throws KafkaException {
        for (TopicInfoStatusEnum temp : TopicInfoStatusEnum.values()) {
            if (temp.getValue() == value) {
                return temp;
            }
        }
        throw new KafkaException(KafkaStatusEnum.BIZ_FIELD_CHECK_INVALID,
                "Topic target status is invalid, valid value is in [0:IN_SERVICE, 1:UNOPENED, 2:ARREARS, 3:ARREARS_OVERDUE, 4:RISK_CONTROL_FORBID, 5:DELETING, 6:WAIT_ADD_PARTITION, 7:WAIT_REMAPPING, 8:REBALANCING_ADD_PARTITION, 9:REBALANCING_REMAPPING]");
    }

    public int getValue() {
        return value;
    }

    /**
     * Enum constants are shared singletons, so this changes the code for every user, and both
     * lookups then match the new value.
     */
    public void setValue(int value) {
        this.value = value;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
