/*
 * Reduces a billing service status code to a two-state service status for monitoring, with code
 * and description exposed through getters.
 */
package com.alibaba.ons.open.enums;

/***
 * 监控用户服务状态：0不可用，1可用
 */

public enum UserStatStatusEnum {
    /****
     * 不可用
     */
    NOT_IN_SERVICE(0, "服务不可用"),
    /***
     * 可用
     */
    IN_SERVICE(1, "服务中");

    private int code;
    private String desc;

    /***
     * 欠费code
     */
    private static final int ARREARS_CODE = 2;

    private UserStatStatusEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Any other input, such as 1 or -1, falls through to NOT_IN_SERVICE.
     */
    public static UserStatStatusEnum getStatusByUbsms(int ubsmsCode) {
        if (ubsmsCode == 0 || ubsmsCode == ARREARS_CODE) {
            // ubsms code 为0代表正常可用，为2代表欠费，两者都视为服务中
            return IN_SERVICE;
        }

        return NOT_IN_SERVICE;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
