package com.alibaba.kafka.open.enums;

/**
 * Kinds of buy orders.
 */
public enum BuyOrderType {
    BUY,
    UPGRADE,
    DOWNGRADE,
    RENEW
}
