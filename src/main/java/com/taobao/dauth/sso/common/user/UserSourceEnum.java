/*
 * Maps each user source to a fixed integer code and a display text, and turns a code back into its
 * source.
 */
package com.taobao.dauth.sso.common.user;

/**
 * 用户来源枚举
 *
 */
public enum UserSourceEnum {

    /** Dauth用户 */
    DAUTH(0, "Dauth"),

    /** 阿里云用户 */
    ALIYUN(1, "AliYun"),

    /** PCITC用户 */
    PCITC(2, "PCITC"),
    
    /** NXGOV用户 */
    NXGOV(3,"NXGOV"),
    
    /** Top App */
    TOP(4, "TOP"),
    
    /** BUC用户 */
    BUC(5, "BUC"),

    /** 标准用户 */
    STANDARD(99, "Standard"),

    /** 自定义用户 */
    CUSTOM(100, "Custom");

    private int    value;

    private String text;

    UserSourceEnum(int value, String text) {
        this.value = value;
        this.text = text;
    }

    public int getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

    /**
     * Scans values() in order and returns the first match; an unknown code such as 6 yields null,
     * so callers must check the result before use.
     */
    public static UserSourceEnum getSourceByValue(int value) {
        for (UserSourceEnum source : values()) {
            if (source.value == value) {
                return source;
            }
        }
        return null;
    }
}
