// Stand-in for the governance SDK's channel that writes a batch of log entries to the log service.
package com.aliyun.itgov.sdk.common.log.service;

import com.aliyun.openservices.log.common.LogItem;
import com.aliyun.openservices.log.exception.LogException;

import java.util.List;

/**
 * Writes one batch of log entries.
 */
public interface SlsLogSender {
    void sendLogs(List<LogItem> logs) throws LogException;
}
