package com.alibaba.kafka.open.dataobject;

/**
 * Process-queue snapshot of a consumer client; carried as a type only.
 */
public class ProcessQueueInfoDo {
}
