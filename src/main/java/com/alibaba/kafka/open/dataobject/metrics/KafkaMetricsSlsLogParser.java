/*
 * Implements SlsLogParser; transferLogItem returns null for any LogItem it receives.
 */
package com.alibaba.kafka.open.dataobject.metrics;

import com.aliyun.openservices.log.common.LogItem;

public class KafkaMetricsSlsLogParser implements SlsLogParser {
    @Override
    public <T> T transferLogItem(LogItem logItem) {
        return null;
    }
}
