package com.alibaba.kafka.open.enums;

/**
 * Run status of a serverless scheduling task.
 */
public enum ServerlessStatusEnum {
    RUNNING,
    SLEEP,
    END
}
