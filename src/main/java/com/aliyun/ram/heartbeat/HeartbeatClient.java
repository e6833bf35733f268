package com.aliyun.ram.heartbeat;

import com.aliyun.ram.RamException;
import com.aliyun.ram.ramslave.HeartbeatResponse;

/**
 * Sends one heartbeat. Both arguments are JSON text: the feedback object made by
 * FeedbackInfo.toJsonString and the error array made by ErrorsLogJsonHelper.
 */
public interface HeartbeatClient {
    HeartbeatResponse heartbeat(String feedbackJson, String errorsJson) throws RamException;
}
