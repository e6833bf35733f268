/*
 * Contract for turning a log-service LogItem into a result type chosen by the caller.
 */
package com.alibaba.kafka.open.dataobject.metrics;

import com.aliyun.openservices.log.common.LogItem;

public interface SlsLogParser {
    public <T> T transferLogItem(LogItem logItem);
}
