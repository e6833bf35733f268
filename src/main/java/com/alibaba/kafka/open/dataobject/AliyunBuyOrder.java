package com.alibaba.kafka.open.dataobject;

/**
 * A buy order; carried as a type only.
 */
public class AliyunBuyOrder {
}
