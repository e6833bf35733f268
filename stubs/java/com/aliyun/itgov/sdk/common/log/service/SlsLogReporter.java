// Stand-in for the governance SDK's buffered reporter of remote log entries.
package com.aliyun.itgov.sdk.common.log.service;

import com.aliyun.itgov.sdk.common.log.util.SlsLogLevel;
import com.aliyun.openservices.log.common.LogItem;

/**
 * Takes log entries and sends them later in batches.
 */
public interface SlsLogReporter {

    /**
     * Queues one entry; returns false when it is dropped (level too low, buffer full or shut down).
     */
    boolean report(SlsLogLevel level, LogItem item);

    /**
     * Sends what is still queued and stops the sending thread.
     */
    void shutdown();
}
