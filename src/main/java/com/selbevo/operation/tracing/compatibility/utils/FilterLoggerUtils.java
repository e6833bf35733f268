package com.selbevo.operation.tracing.compatibility.utils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logs what a filter threw, so that a failing filter never breaks the call it observes.
 */
public class FilterLoggerUtils {

    private static final Logger LOGGER = LoggerFactory.getLogger(FilterLoggerUtils.class);

    /**
     * @param phase the chain event that failed: before, afterComplete or whenException
     */
    public static void logError(Throwable e, String phase) {
        LOGGER.error("filter failed in {}: {}", phase, e.toString(), e);
    }
}
