package com.aliyun.ram.sync_message;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * A decoded sync message. Typed messages extend this class and add the fields of their JSON value;
 * a plain instance carries only the header (an invalid, deleted, nonexistent or bad-value message).
 * The header travels beside the value in the packet and is never part of the JSON value.
 */
public class SyncMessageObject {
    @JsonIgnore
    private SyncMessageHeader header;

    public SyncMessageObject() {
    }

    public SyncMessageObject(SyncMessageHeader header) {
        this.header = header;
    }

    @JsonIgnore
    public SyncMessageHeader getHeader() {
        return header;
    }

    @JsonIgnore
    public void setHeader(SyncMessageHeader header) {
        this.header = header;
    }

    private boolean hasStatus(String status) {
        return header != null && status.equals(header.getStatus());
    }

    @JsonIgnore
    public boolean isValid() {
        return hasStatus(SyncMessageHeader.STATUS_VALID);
    }

    @JsonIgnore
    public boolean isDeleted() {
        return hasStatus(SyncMessageHeader.STATUS_DELETED);
    }

    @JsonIgnore
    public boolean isNonexistent() {
        return hasStatus(SyncMessageHeader.STATUS_NONEXISTENT);
    }

    @JsonIgnore
    public boolean isBadValue() {
        return hasStatus(SyncMessageHeader.STATUS_BAD_VALUE);
    }
}
