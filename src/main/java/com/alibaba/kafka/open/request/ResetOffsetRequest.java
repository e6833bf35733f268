package com.alibaba.kafka.open.request;

/**
 * A console request to reset a group's offsets; only its reset types are used here.
 */
public class ResetOffsetRequest {

    /**
     * Reset to given offsets or to the offsets at a time stamp.
     */
    public enum OffsetResetType {
        OFFSET,
        TIMESTAMP
    }
}
