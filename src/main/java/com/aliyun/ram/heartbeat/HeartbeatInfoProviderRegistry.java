/*
 * Collects feedback providers, remote error loggers and response consumers in hash sets, so adding
 * the same instance twice keeps one copy. The two list getters return copies made at call time,
 * whereas the merged provider reads the live provider set each time it is asked. None of the
 * collections are synchronized, so adding members while the heartbeat thread iterates them is not
 * coordinated.
 */
package com.aliyun.ram.heartbeat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class HeartbeatInfoProviderRegistry {
    private final HashSet<FeedbackInfoProvider> feedbackInfoProviders = new HashSet<FeedbackInfoProvider>();
    private final HashSet<RemoteErrorLogger> remoteErrorLoggers = new HashSet<RemoteErrorLogger>();
    private final HashSet<FeedbackResponseConsumer> feedbackResponseConsumers = new HashSet<FeedbackResponseConsumer>();

    public void addFeedbackInfoProvider(FeedbackInfoProvider feedbackInfoProvider) {
        this.feedbackInfoProviders.add(feedbackInfoProvider);
    }

    public void addErrorLogProvider(RemoteErrorLogger remoteErrorLogger) {
        this.remoteErrorLoggers.add(remoteErrorLogger);
    }

    public void addFeedbackResponseConsumer(FeedbackResponseConsumer feedbackResponseConsumer) {
        this.feedbackResponseConsumers.add(feedbackResponseConsumer);
    }

    /**
     * A copy is returned so the caller can iterate it without seeing, or being disturbed by, later
     * additions.
     */
    public List<RemoteErrorLogger> getRemoteErrorLoggers() {
        return new ArrayList<RemoteErrorLogger>(remoteErrorLoggers);
    }

    public List<FeedbackResponseConsumer> getFeedbackResponseConsumers() {
        return new ArrayList<FeedbackResponseConsumer>(feedbackResponseConsumers);
    }

    /**
     * Providers added after this object is created are still included, since the set is read on
     * every getFeedbackInfo call; their infos are folded in HashSet iteration order, which is
     * unspecified.
     */
    public FeedbackInfoProvider getMergedFeedbackInfoProvider() {
        return new FeedbackInfoProvider() {
            @Override
            public FeedbackInfo getFeedbackInfo() {
                FeedbackInfo mergedInfo = new FeedbackInfo();
                for (FeedbackInfoProvider provider : feedbackInfoProviders) {
                    mergedInfo.update(provider.getFeedbackInfo());
                }

                return mergedInfo;
            }
        };
    }
}
