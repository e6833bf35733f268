// Stand-in for the log service client's log entry: a time and ordered key/value contents.
package com.aliyun.openservices.log.common;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One log entry: its time in epoch seconds and its key/value contents, in the order they were added.
 */
public class LogItem {

    private final int time;
    private final Map<String, String> contents = new LinkedHashMap<>();

    public LogItem() {
        this((int) (System.currentTimeMillis() / 1000));
    }

    public LogItem(int time) {
        this.time = time;
    }

    /**
     * Adds one content; a null value is kept as "".
     */
    public void add(String key, String value) {
        contents.put(key, value == null ? "" : value);
    }

    public int getTime() {
        return time;
    }

    public Map<String, String> getContents() {
        return contents;
    }
}
