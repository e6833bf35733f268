package com.alibaba.kafka.open.exception;

import com.alibaba.kafka.open.enums.KafkaStatusEnum;

/**
 * Unchecked failure of a console operation, mostly a rejected parameter: the status code, the message and the name
 * of the field at fault, where known.
 */
public class KafkaRuntimeException extends RuntimeException {

    private final KafkaStatusEnum status;
    private final String field;

    public KafkaRuntimeException(KafkaStatusEnum status, String message) {
        this(status, message, null);
    }

    public KafkaRuntimeException(KafkaStatusEnum status, String message, String field) {
        super(message);
        this.status = status;
        this.field = field;
    }

    public KafkaStatusEnum getStatus() {
        return status;
    }

    public String getField() {
        return field;
    }
}
