/*
 * Server operations for reading sync messages: the latest version, messages for a list of keys
 * (optionally with tryEveryRegion), an LE variant by keys, and a range of up to size messages
 * starting at beginVersion. Every call can fail with RamException.
 */
package com.aliyun.ram.sync_message;

import com.aliyun.ram.RamException;
import com.aliyun.ram.ramslave.GetSyncMessageLatestVersionV2Response;
import com.aliyun.ram.ramslave.GetSyncMessagesByKeysV2Response;
import com.aliyun.ram.ramslave.GetSyncMessagesRangeV2Response;

import java.util.List;

public interface SyncMessageClient {
    GetSyncMessageLatestVersionV2Response getSyncMessageLatestVersionV2() throws RamException;

    GetSyncMessagesByKeysV2Response getSyncMessagesByKeysV2(List<String> keys) throws RamException;

    GetSyncMessagesByKeysV2Response getSyncMessagesByKeysV2(List<String> keys, boolean tryEveryRegion) throws RamException;

    GetSyncMessagesByKeysV2Response getSyncMessagesByKeysLEV2(List<String> keys) throws RamException;

    GetSyncMessagesRangeV2Response getSyncMessagesRangeV2(long beginVersion, int size) throws RamException;

}
