package com.alibaba.kafka.open.dataobject;

/**
 * One upgrade of an instance; its type is an UpgradeTypeEnum value.
 */
public class UpgradeInfoDo {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
