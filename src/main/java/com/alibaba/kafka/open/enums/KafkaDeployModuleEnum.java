package com.alibaba.kafka.open.enums;

/**
 * Deploy modes of an instance: reached from a VPC only, or also from the internet.
 */
public enum KafkaDeployModuleEnum {
    VPC,
    EIP
}
