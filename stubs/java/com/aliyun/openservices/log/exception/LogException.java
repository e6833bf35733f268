// Stand-in for the log service client's error: an error code and a message.
package com.aliyun.openservices.log.exception;

/**
 * A failed log service call.
 */
public class LogException extends Exception {

    private final String errorCode;

    public LogException(String errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
