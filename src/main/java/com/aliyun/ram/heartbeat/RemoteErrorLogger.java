package com.aliyun.ram.heartbeat;

import com.aliyun.ram.RamException;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the recent errors of one class so that the heartbeat can send them to the RAM slave.
 * It logs nothing locally: callers log locally themselves. At most MAX_KEPT_ERRORS are kept;
 * when it is full the oldest error is dropped and counted. Thread-safe.
 */
public class RemoteErrorLogger {
    static final int MAX_KEPT_ERRORS = 20;

    private final String source;
    private final ArrayDeque<ErrorRecord> errors = new ArrayDeque<ErrorRecord>();
    private long droppedCount = 0;

    /**
     * Use RemoteErrorLoggerFactory.create, which keeps one logger per class.
     */
    RemoteErrorLogger(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public void logError(String message) {
        record(message, null, null);
    }

    /**
     * errorType names what failed (e.g. "EncryptDiagnosticKeyUpdate"); the exception is kept as
     * its class name and message.
     */
    public void logError(String message, String errorType, Exception e) {
        record(message, errorType, e);
    }

    public void logError(String message, String errorType, RamException e) {
        record(message, errorType, e);
    }

    private synchronized void record(String message, String errorType, Exception e) {
        if (errors.size() >= MAX_KEPT_ERRORS) {
            errors.pollFirst();
            droppedCount++;
        }
        String exception = e == null ? null : e.getClass().getName() + ": " + e.getMessage();
        errors.addLast(new ErrorRecord(System.currentTimeMillis() / 1000, message, errorType, exception));
    }

    /**
     * Returns the kept errors, oldest first, and forgets them.
     */
    synchronized List<ErrorRecord> drainErrors() {
        List<ErrorRecord> drained = new ArrayList<ErrorRecord>(errors);
        errors.clear();
        return drained;
    }

    /**
     * Returns how many errors were dropped since the previous call, and starts again from 0.
     */
    synchronized long drainDroppedCount() {
        long dropped = droppedCount;
        droppedCount = 0;
        return dropped;
    }

    static class ErrorRecord {
        final long timeSeconds;
        final String message;
        final String errorType;
        final String exception;

        ErrorRecord(long timeSeconds, String message, String errorType, String exception) {
            this.timeSeconds = timeSeconds;
            this.message = message;
            this.errorType = errorType;
            this.exception = exception;
        }
    }
}
