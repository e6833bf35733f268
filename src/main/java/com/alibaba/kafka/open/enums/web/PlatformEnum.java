/*
 * Names platforms by string value, which only the enum itself reads.
 */
package com.alibaba.kafka.open.enums.web;

public enum PlatformEnum {

    UNKNOW("unknow"),
    ALIYUN_KAFKA("aliyun_kafka");

    private String value;

    PlatformEnum(String value) {
        this.value = value;
    }
}
