package com.aliyun.ram.heartbeat;

/**
 * A source of heartbeat feedback. It is asked once per heartbeat, on the heartbeat thread.
 */
public interface FeedbackInfoProvider {
    FeedbackInfo getFeedbackInfo();
}
