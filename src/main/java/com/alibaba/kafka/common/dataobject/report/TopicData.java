package com.alibaba.kafka.common.dataobject.report;

/**
 * Topic part of a request-log entry; carried as a type only.
 */
public class TopicData {
}
