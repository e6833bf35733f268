package com.alibaba.kafka.open.enums;

/**
 * Site of an owner account: the China site or the international site.
 */
public enum AliyunUidTypeEnum {

    CN(0),
    INTL(1);

    private final int value;

    AliyunUidTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
