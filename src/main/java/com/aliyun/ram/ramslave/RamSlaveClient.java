package com.aliyun.ram.ramslave;

import com.aliyun.ram.BasicClientInfo;
import com.aliyun.ram.RamException;
import com.aliyun.ram.heartbeat.HeartbeatClient;
import com.aliyun.ram.heartbeat.HeartbeatInfoProviderRegistry;
import com.aliyun.ram.sync_message.SyncMessageClient;

/**
 * Client of the RAM slave: the sync-message APIs, the heartbeat, the auth SDK configuration and
 * the STS token public keys. RamSlaveClientImpl is the HTTP implementation.
 */
public interface RamSlaveClient extends SyncMessageClient, HeartbeatClient {

    /**
     * Releases the HTTP connections; the client is not used afterwards.
     */
    void shutdown();

    GetAuthSdkConfigResponse getAuthSdkConfig() throws RamException;

    /**
     * Returns the public key of the given key version as the slave sends it (raw text).
     */
    String getPubKey(int keyVersion) throws RamException;

    BasicClientInfo getBasicClientInfo();

    /**
     * The info is sent in request headers to identify this client; null sends none.
     */
    void setBasicClientInfo(BasicClientInfo basicClientInfo);

    /**
     * Adds the client's own metrics (per-API latency and errors) to the heartbeat.
     */
    void registerHeartbeatInfoProviders(HeartbeatInfoProviderRegistry registry);
}
