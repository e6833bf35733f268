package com.alibaba.kafka.open.dataobject;

/**
 * MQTT instance record; carried as a type only.
 */
public class MqttInstanceDo {
}
