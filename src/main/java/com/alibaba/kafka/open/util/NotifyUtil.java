package com.alibaba.kafka.open.util;

import org.slf4j.Logger;

/**
 * Raises an alarm for the operators. No message service is wired here, so an alarm is an error line in the log,
 * tagged with its metric and business key.
 */
public class NotifyUtil {

    private static final Logger logger = OnsLoggerUtil.getLogger(NotifyUtil.class);

    public static void alarm(String metric, String biz, String message) {
        logger.error("[alarm] metric={} biz={} message={}", metric, biz, message);
    }
}
