package com.aliyun.ram;

/**
 * Thrown when the role named by a request can't be used (missing or not in a valid state).
 */
public class RoleNotValidException extends RamException {

    public RoleNotValidException(String message) {
        super(message);
    }
}
