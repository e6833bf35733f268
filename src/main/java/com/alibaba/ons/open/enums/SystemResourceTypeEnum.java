/*
 * Holds one constant whose name, per its comment, is the prefix that marks system resources.
 */
package com.alibaba.ons.open.enums;

public enum  SystemResourceTypeEnum {
    /**
     * rmq_sys_开头的是系统资源
     */
    rmq_sys_;
}
