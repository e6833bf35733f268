/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.alibaba.kafka.open.dataobject;

public class CapacityInfoDo {
}
