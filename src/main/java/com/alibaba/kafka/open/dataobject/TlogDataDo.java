package com.alibaba.kafka.open.dataobject;

/**
 * Trace log record of an instance; carried as a type only.
 */
public class TlogDataDo {
}
