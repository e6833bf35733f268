/*
 * Maps the integer report states -1 to 2 onto constants that carry descriptions.
 */
package com.alibaba.kafka.open.enums.report;

public enum KafkaReportEnum {

    FAIL(-1, "失败"),
    NOT_STARTED(0, "未开始"),
    COMPLETE(1, "完成"),
    RUNNING(2, "进行中");
    private int value;
    private String desc;

    private KafkaReportEnum(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    /**
     * Overloads the generated valueOf(String). An unmatched int such as 5 falls back to
     * NOT_STARTED instead of throwing or returning null.
     */
    public static KafkaReportEnum valueOf(int value) {
        for (KafkaReportEnum temp : values()) {
            if (temp.getValue() == value) {
                return temp;
            }
        }
        return NOT_STARTED;
    }

    public int getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }
}
