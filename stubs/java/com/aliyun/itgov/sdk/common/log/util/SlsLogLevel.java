// Stand-in for the governance SDK's log level of a remote log entry.
package com.aliyun.itgov.sdk.common.log.util;

/**
 * Levels of remote log entries; a higher value is more severe.
 */
public enum SlsLogLevel {
    CONFIG(700),
    WARNING(900);

    private final int value;

    SlsLogLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
