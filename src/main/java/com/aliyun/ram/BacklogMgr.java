package com.aliyun.ram;

/**
 * Tracks what the legacy V1 connector has to catch up on. Each policy request carries the delta
 * since the previous one: the time of that previous request (0 for the first), so the server can
 * send what changed since.
 */
public class BacklogMgr {

    private static final BacklogMgr INSTANCE = new BacklogMgr();

    private long lastRequestTime = 0;

    private BacklogMgr() {
    }

    public static BacklogMgr getInstance() {
        return INSTANCE;
    }

    /**
     * The backlog for the request about to be sent; it moves the mark to now.
     */
    public synchronized RamRpcProto.GetPolicyRequest.Backlog getDelta() {
        RamRpcProto.GetPolicyRequest.Backlog backlog = RamRpcProto.GetPolicyRequest.Backlog.newBuilder()
                .setLastRequestTime(lastRequestTime)
                .build();
        lastRequestTime = System.currentTimeMillis();
        return backlog;
    }
}
