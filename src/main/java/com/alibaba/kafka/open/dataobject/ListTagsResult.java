/*
 * Holds a list of KafkaTagsDO records together with a nextToken string. Both are plain fields with
 * no checks, so either one may be null.
 */
package com.alibaba.kafka.open.dataobject;

import java.util.List;

public class ListTagsResult {

    private String nextToken;
    private List<KafkaTagsDO> resources;

    public String getNextToken() {
        return nextToken;
    }

    public void setNextToken(String nextToken) {
        this.nextToken = nextToken;
    }

    public List<KafkaTagsDO> getResources() {
        return resources;
    }

    public void setResources(List<KafkaTagsDO> resources) {
        this.resources = resources;
    }
}
