// Stand-in for the log service client's request that writes logs to one log store.
package com.aliyun.openservices.log.request;

import com.aliyun.openservices.log.common.LogItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The logs to write into one log store of one project, under one topic.
 */
public class PutLogsRequest {

    private final String project;
    private final String logStore;
    private final String topic;
    private final List<LogItem> logItems;

    public PutLogsRequest(String project, String logStore, String topic, List<LogItem> logItems) {
        this.project = project;
        this.logStore = logStore;
        this.topic = topic;
        this.logItems = new ArrayList<>(logItems);
    }

    public String getProject() {
        return project;
    }

    public String getLogStore() {
        return logStore;
    }

    public String getTopic() {
        return topic;
    }

    public List<LogItem> getLogItems() {
        return logItems;
    }
}
