/*
 * Lists the keys of configuration items, two in total.
 */
package com.aliyun.ram.common;

public enum ConfigItemKeyEnum {
    SELBEVO_REMOTE_REPORT_SWITCH,ENCRYPT_DIAGNOSTIC_MESSAGE,
}
