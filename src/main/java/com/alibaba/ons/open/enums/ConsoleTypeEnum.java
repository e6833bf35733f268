/*
 * Lists the two console user types, USER and PE, with no fields or behaviour.
 */
package com.alibaba.ons.open.enums;

public enum ConsoleTypeEnum {
    /**
     * 控制台用户类型
     */
    USER,
    PE;

}
