package com.aliyun.ram;

/**
 * Thrown when an STS token is well formed but its expiry time has passed.
 */
public class ExpiredStsTokenException extends MalformedStsTokenException {

    public ExpiredStsTokenException(String message) {
        super(message);
    }
}
