/*
 * Receives every non-null heartbeat response once per heartbeat cycle.
 */
package com.aliyun.ram.heartbeat;

import com.aliyun.ram.ramslave.HeartbeatResponse;

public interface FeedbackResponseConsumer {
    void accept(HeartbeatResponse response);
}
