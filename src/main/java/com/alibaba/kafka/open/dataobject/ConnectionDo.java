package com.alibaba.kafka.open.dataobject;

/**
 * One client connection of a consumer group; carried as a type only.
 */
public class ConnectionDo {
}
