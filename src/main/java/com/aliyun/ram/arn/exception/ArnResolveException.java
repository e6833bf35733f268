package com.aliyun.ram.arn.exception;

import com.aliyun.ram.RamException;

/**
 * Thrown when a string is not a resource ARN of the form
 * acs:&lt;service&gt;:&lt;region&gt;:&lt;accountId&gt;:&lt;resourceType&gt;/&lt;resourceKey&gt;.
 */
public class ArnResolveException extends RamException {

    public ArnResolveException(String message) {
        super(message);
    }

    public ArnResolveException(String message, Throwable cause) {
        super(message, cause);
    }
}
