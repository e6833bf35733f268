package com.alibaba.kafka.open.util;

import org.slf4j.LoggerFactory;

/**
 * Hands out the console's loggers: each one an AliKafkaLogger over the slf4j logger of the class.
 */
public class OnsLoggerUtil {

    public static AliKafkaLogger getLogger(Class<?> clazz) {
        try {
            return new AliKafkaLogger(clazz.getName(), LoggerFactory.getLogger(clazz));
        } catch (Exception e) {
            // Only a null, self or wrapped backend is refused, and LoggerFactory gives none of those.
            throw new IllegalStateException(e);
        }
    }
}
