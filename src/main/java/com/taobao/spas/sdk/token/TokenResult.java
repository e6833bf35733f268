/*
 * Enumerates the outcomes of token checks, each pairing a numeric code with a message; the code
 * travels inside TokenException and getResultByCode maps it back to a constant.
 */
package com.taobao.spas.sdk.token;

/**
 * token校验结果
 * 
 */
public enum TokenResult {
    // 成功
    SUCCESS(0, "Success"),

    // token无效
    INVALID_TOKEN(1, "Invalid token"),

    // token过期
    TOKEN_EXPIRED(2, "Token expired"),

    // token被吊销
    TOKEN_REVOKED(3, "Token revoked"),

    // 资源不匹配
    RESOURCE_MISMATCH(4, "Resource mismatch"),

    // 动作不匹配
    ACTION_MISMATCH(5, "Action mismatch"),

    // 服务不匹配
    SERVICE_MISMATCH(6, "Service mismatch"),

    // 数据不合法
    INVALID_DATA(7, "Invalid data"),

    // 签名无效
    INVALID_SIGNATURE(8, "Invalid signature"),

    ;

    private int    code;
    private String message;

    private TokenResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * 根据code获取TokenResult
     * 
     * @param code
     * @return
     */
    public static TokenResult getResultByCode(int code) {
        // Linear scan over all constants; the codes are distinct, so the first match is the only
        // one.
        for (TokenResult tokenResult : TokenResult.values()) {
            if (tokenResult.code == code) {
                return tokenResult;
            }
        }

        // An unknown code yields null rather than an exception, so callers must handle a null
        // result.
        return null;
    }
}
