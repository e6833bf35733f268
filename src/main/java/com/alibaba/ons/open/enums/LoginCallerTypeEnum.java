/*
 * Maps each login caller type to a string code and a description, with lookup by code.
 */
package com.alibaba.ons.open.enums;

public enum LoginCallerTypeEnum {

    PARENT("partner", "BID帐号"),
    SUB("sub", "RAM子用户"),
    CUSTOMER("customer", "云账号"),
    ASSUME_ROLE("AssumedRoleUser", "STS Token临时身份")
    ;

    private String code;

    private String desc;

    LoginCallerTypeEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public static LoginCallerTypeEnum getCallerTypeEnumByCode(String code) {
        for (LoginCallerTypeEnum typeEnum : LoginCallerTypeEnum.values()) {
            // Comparing from the constant's side means a null argument fails every match and
            // yields null instead of throwing. The match is case-sensitive, so "Sub" finds nothing
            // while "sub" finds SUB.
            if (typeEnum.getCode().equals(code)) {
                return typeEnum;
            }
        }
        return null;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
