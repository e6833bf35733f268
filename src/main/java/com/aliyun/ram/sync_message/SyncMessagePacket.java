package com.aliyun.ram.sync_message;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A sync message as the RAM slave sends it: the header and the value, a JSON text whose layout
 * depends on the header type (see the message classes). Only a valid packet needs a value.
 * On the wire: {"Header":{...},"Value":"{\"PolicyDocument\":...}"}.
 */
public class SyncMessagePacket {
    @JsonProperty("Header")
    private SyncMessageHeader header;
    @JsonProperty("Value")
    private String value;

    public SyncMessagePacket() {
    }

    public SyncMessagePacket(SyncMessageHeader header, String value) {
        this.header = header;
        this.value = value;
    }

    public SyncMessageHeader getHeader() {
        return header;
    }

    public String getValue() {
        return value;
    }

    @JsonIgnore
    public boolean isValid() {
        return header != null && SyncMessageHeader.STATUS_VALID.equals(header.getStatus());
    }

    @JsonIgnore
    public boolean isDeleted() {
        return header != null && SyncMessageHeader.STATUS_DELETED.equals(header.getStatus());
    }
}
