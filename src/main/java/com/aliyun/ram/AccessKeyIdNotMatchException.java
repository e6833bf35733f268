package com.aliyun.ram;

/**
 * Thrown when the access key id given with an STS token is not the one the token was issued for.
 */
public class AccessKeyIdNotMatchException extends MalformedStsTokenException {

    public AccessKeyIdNotMatchException(String message) {
        super(message);
    }
}
