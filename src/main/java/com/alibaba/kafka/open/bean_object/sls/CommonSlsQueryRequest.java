package com.alibaba.kafka.open.bean_object.sls;

/**
 * A query of a log store: the store, the log topic, the query text, the time window [from, to] in epoch seconds and
 * the most lines to return.
 */
public class CommonSlsQueryRequest {

    private String logstore;
    private String topic;
    private String query;
    private int from;
    private int to;
    private int lines;

    public CommonSlsQueryRequest(String logstore, String topic, String query, int from, int to, int lines) {
        this.logstore = logstore;
        this.topic = topic;
        this.query = query;
        this.from = from;
        this.to = to;
        this.lines = lines;
    }

    public String getLogstore() {
        return logstore;
    }

    public String getTopic() {
        return topic;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public int getFrom() {
        return from;
    }

    public int getTo() {
        return to;
    }

    public int getLines() {
        return lines;
    }
}
