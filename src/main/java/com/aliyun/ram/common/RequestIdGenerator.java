package com.aliyun.ram.common;

import java.util.UUID;

/**
 * Makes the request ids the checker uses when a caller gives none.
 */
public class RequestIdGenerator {

    /**
     * Returns a new random id in upper-case UUID form, e.g. "3F2504E0-4F89-41D3-9A0C-0305E82C3301".
     */
    public static String next() {
        return UUID.randomUUID().toString().toUpperCase();
    }
}
