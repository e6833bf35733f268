/*
 * Unchecked exception for SDK failures that keeps a string error code and message next to the
 * usual Throwable message.
 */
package com.alibaba.sharing.platform.dauth.wrapper;

import com.alibaba.sharing.platform.dauth.client.error.ErrorCodeEnum;

/**
 * 权限系统SDK异常.
 *
 */
public class DauthException extends RuntimeException {
    public static final String ERROR_UNKNOWN = "UNKNOWN";

    private String             errorCode;
    private String             errorMessage;

    /**
     * Turns the enum's code into text: if getCode() gave 401 for a constant X, getErrorCode is
     * "401" and getMessage is "401:X".
     */
    public DauthException(ErrorCodeEnum error) {
        super(error.getCode() + ":" + error.name());
        this.errorCode = String.valueOf(error.getCode());
        this.errorMessage = error.name();
    }

    public DauthException(String errorCode, String errorMessage) {
        super(errorCode + ":" + errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /**
     * super(cause) makes getMessage come from the cause rather than from errorCode or
     * errorMessage, so read those through the getters.
     */
    public DauthException(String errorCode, String errorMessage, Throwable cause) {
        super(cause);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

}
