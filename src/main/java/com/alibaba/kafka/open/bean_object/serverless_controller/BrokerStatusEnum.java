/*
 * Broker states kept in status histories; stored data refers to them by name().
 */
package com.alibaba.kafka.open.bean_object.serverless_controller;

public enum BrokerStatusEnum {
    // normal status
    RUN,
    LOGIC_STOP,
    STOMPED,
    DELETE,
    
    // watching status
    WATCH_SHRINK,
    WATCH_EXPAND,
    WATCH_STOP
    ;
}
