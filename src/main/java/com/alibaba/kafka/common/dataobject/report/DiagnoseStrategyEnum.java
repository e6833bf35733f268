/*
 * Names the four diagnosis strategies: instance, group, topic and public.
 */
package com.alibaba.kafka.common.dataobject.report;

public enum DiagnoseStrategyEnum {
    INSTANCE, GROUP, TOPIC, PUBLIC;
}
