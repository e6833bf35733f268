package com.aliyun.ram.sync_message;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Identifies one sync message: its key (for example "Role:123->admin"), its type (one of
 * {@link SyncMessageTypeNames}), the global version at which the RAM slave wrote it, and its status:
 * "Valid", "Deleted", "Nonexistent" (the slave holds no such key) or "BadValue" (the value could not
 * be decoded or prepared). On the wire: {"Key":"...","Type":"...","Version":12,"Status":"Valid"}.
 */
public class SyncMessageHeader {
    public static final String STATUS_VALID = "Valid";
    public static final String STATUS_DELETED = "Deleted";
    public static final String STATUS_NONEXISTENT = "Nonexistent";
    public static final String STATUS_BAD_VALUE = "BadValue";

    @JsonProperty("Key")
    private String key;
    @JsonProperty("Type")
    private String type;
    @JsonProperty("Version")
    private long version;
    @JsonProperty("Status")
    private String status;

    public SyncMessageHeader() {
    }

    public SyncMessageHeader(String key, String type, long version, String status) {
        this.key = key;
        this.type = type;
        this.version = version;
        this.status = status;
    }

    /**
     * Copies every field, so a status change on the copy leaves the original untouched.
     */
    public SyncMessageHeader(SyncMessageHeader other) {
        this(other.key, other.type, other.version, other.status);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "{Key=" + key + ", Type=" + type + ", Version=" + version + ", Status=" + status + "}";
    }
}
