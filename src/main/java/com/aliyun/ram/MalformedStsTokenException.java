package com.aliyun.ram;

/**
 * Thrown when an STS token can't be decoded or verified. It is deliberately not a RamException:
 * callers catch RamException and this one separately.
 */
public class MalformedStsTokenException extends Exception {

    public MalformedStsTokenException(String message) {
        super(message);
    }

    public MalformedStsTokenException(String message, Throwable cause) {
        super(message, cause);
    }
}
