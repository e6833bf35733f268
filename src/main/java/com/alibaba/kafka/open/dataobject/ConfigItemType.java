/*
 * Enumerates four value kinds: Integer, Long, String and Boolean.
 */
package com.alibaba.kafka.open.dataobject;

public enum  ConfigItemType {
    Integer, Long, String, Boolean;
}
