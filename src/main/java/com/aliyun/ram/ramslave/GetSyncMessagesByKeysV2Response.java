package com.aliyun.ram.ramslave;

import com.aliyun.ram.sync_message.SyncMessagePacket;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of GetSyncMessagesByKeysV2 and GetSyncMessagesByKeysLEV2 (request body
 * {"Keys":["k1","k2"]}, optionally with "TrySyncIfNotPresent":"true"): one packet per requested
 * key, in any order, as {"SyncMessages":[packet, ...]}. Each packet is a SyncMessagePacket in
 * its JSON form (header with key, type, version and status, and the value text). A key the slave
 * does not know is answered with a packet whose status says so, so the cache can remember it as
 * nonexistent; SyncMessageCache treats a requested key without any packet as a failed load. A
 * reply without "SyncMessages" gives an empty list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetSyncMessagesByKeysV2Response {
    @JsonProperty("SyncMessages")
    private List<SyncMessagePacket> syncMessages = new ArrayList<SyncMessagePacket>();

    public List<SyncMessagePacket> getSyncMessages() {
        return syncMessages;
    }

    public void setSyncMessages(List<SyncMessagePacket> syncMessages) {
        this.syncMessages = syncMessages;
    }
}
