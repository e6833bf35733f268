package com.aliyun.ram;

/**
 * Checked exception for failures of the RAM SDK: bad input, policy grammar, remote calls. The
 * grammar and resolve failures extend it; the STS token exceptions do not.
 */
public class RamException extends Exception {

    public RamException(String message) {
        super(message);
    }

    public RamException(String message, Throwable cause) {
        super(message, cause);
    }
}
