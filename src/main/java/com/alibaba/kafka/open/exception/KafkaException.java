package com.alibaba.kafka.open.exception;

import com.alibaba.kafka.open.enums.KafkaStatusEnum;

/**
 * Checked failure of a console operation, carrying the status code that is reported to the caller.
 */
public class KafkaException extends Exception {

    private final KafkaStatusEnum status;

    public KafkaException(KafkaStatusEnum status, String message) {
        super(message);
        this.status = status;
    }

    public KafkaStatusEnum getStatus() {
        return status;
    }
}
