/*
 * Thrown by a Filter step; the sync message object being checked is then marked BadValue.
 */
package com.aliyun.ram.sync_message;

public class FilterException extends Exception {
    public FilterException(String message) {
        super(message);
    }

    public FilterException(String message, Throwable cause) {
        super(message, cause);
    }
}
