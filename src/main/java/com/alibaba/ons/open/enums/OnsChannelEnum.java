/*
 * Lists channels, each with an int code and a bid string, with lookup by code and an identity
 * check.
 */
package com.alibaba.ons.open.enums;

public enum OnsChannelEnum {
    ALIYUN(0, "26842"),
    CLOUD(1, "1124365498307872"),
    BUC(2, "123"),
    MIX(4, "38570"),
    PRIVATE(5, "00001");

    private int code;
    private String bid;


    OnsChannelEnum(int code, String bid) {
        this.code = code;
        this.bid = bid;

    }

    /**
     * Overloads the generated valueOf(String); the codes skip 3, so valueOf(3) returns null.
     */
    public static OnsChannelEnum valueOf(int code) {
        for (OnsChannelEnum temp : OnsChannelEnum.values()) {
            if (temp.getCode() == code) {
                return temp;
            }
        }
        return null;
    }


    public String getBid() {
        return bid;
    }

    public int getCode() {
        return code;
    }

    /**
     * Same as == on the constants: true only for the identical constant and false for null.
     */
    public boolean checkChannel(OnsChannelEnum channel) {
        return this == channel;
    }
}
