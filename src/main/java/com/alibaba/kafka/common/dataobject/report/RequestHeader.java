package com.alibaba.kafka.common.dataobject.report;

/**
 * Header of a request-log entry; carried as a type only.
 */
public class RequestHeader {
}
