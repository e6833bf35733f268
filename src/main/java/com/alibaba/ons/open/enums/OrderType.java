/*
 * Maps topic or message kinds to the ints 0 to 5: normal, partially ordered, fully ordered, Kafka
 * normal, transactional, and scheduled or delayed. valueOf reverses the mapping and returns null
 * for any int outside 0 to 5.
 */
package com.alibaba.ons.open.enums;

public enum OrderType {
    TOPIC_NORMAL(0),
    TOPIC_ORDER_PARTIAL(1),
    TOPIC_ORDER_ALL(2),
    TOPIC_KAFKA_NORMAL(3),
    /**
     * 事务消息
     */
    TRANSACTIONAL_MSG(4),

    /**
     * 定时延时消息
     */
    SCHEDULED_DELAYED_MSG(5);

    private int value;

    private OrderType(int value) {
        this.value = value;
    }


    public static OrderType valueOf(int code) {
        for (OrderType temp : OrderType.values()) {
            if (temp.value == code) {
                return temp;
            }
        }
        return null;
    }

    public int getValue() {
        return value;
    }
}
