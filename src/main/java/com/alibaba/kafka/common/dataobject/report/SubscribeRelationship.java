package com.alibaba.kafka.common.dataobject.report;

/**
 * Subscriptions of a group found by a diagnosis; carried as a type only.
 */
public class SubscribeRelationship {
}
