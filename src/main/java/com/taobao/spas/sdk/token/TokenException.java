/*
 * Unchecked exception that carries a TokenResult: its message is the code, a colon and the
 * result's message, for example "3:Token revoked", and the numeric code is kept for callers.
 */
package com.taobao.spas.sdk.token;

/**
 * token校验异常
 * 
 */
public class TokenException extends RuntimeException {
    private int code;

    public TokenException(TokenResult tokenResult) {
        super(tokenResult.getCode() + ":" + tokenResult.getMessage());
        this.code = tokenResult.getCode();
    }

    public TokenException(TokenResult tokenResult, Throwable cause) {
        super(tokenResult.getCode() + ":" + tokenResult.getMessage(), cause);
        this.code = tokenResult.getCode();
    }

    public int getCode() {
        return code;
    }
}
