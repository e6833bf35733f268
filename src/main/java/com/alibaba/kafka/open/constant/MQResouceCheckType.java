/*
 * Names three resource checks: route lookup, topic update and group update.
 */
package com.alibaba.kafka.open.constant;

public enum MQResouceCheckType {
    GET_ROUTEINFO,
    UPDATE_TOPIC,
    UPDATE_GROUP
}
