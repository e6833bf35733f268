package com.aliyun.ram.ramslave;

import com.aliyun.ram.sync_message.SyncMessagePacket;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of GetSyncMessagesRangeV2 (request body {"Version":v,"Count":n}): the sync messages whose
 * version is v or higher, in ascending version order, at most n of them, as
 * {"SyncMessages":[packet, ...]}. Each packet is a SyncMessagePacket in its JSON form. An empty
 * list means the client has seen every change; fewer than n packets mean it has caught up. A
 * reply without "SyncMessages" gives an empty list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetSyncMessagesRangeV2Response {
    @JsonProperty("SyncMessages")
    private List<SyncMessagePacket> syncMessages = new ArrayList<SyncMessagePacket>();

    public List<SyncMessagePacket> getSyncMessages() {
        return syncMessages;
    }

    public void setSyncMessages(List<SyncMessagePacket> syncMessages) {
        this.syncMessages = syncMessages;
    }
}
