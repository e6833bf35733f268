package com.aliyun.ram.sync_message;

/**
 * A step of the {@link Preprocessor}: checks or prepares one decoded, valid sync message object.
 * Throwing marks the object BadValue.
 */
public interface Filter {
    void filterSyncMessage(SyncMessageObject syncMessageObject) throws FilterException;
}
