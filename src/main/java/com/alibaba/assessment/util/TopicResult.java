/*
 * Mutable holder that pairs a topic's configuration, as a JSON object, with its partition list.
 * Neither value is checked, and each stays null until its setter is called.
 */
package com.alibaba.assessment.util;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * @Description :对于从集群获取到的topic信息进行封装
 */
public class TopicResult {

    private JSONObject topicConfigInfo;

    private List<String> partitions;

    @Override
    public String toString() {
        return "TopicResult{" +
                "topicConfigInfo=" + topicConfigInfo +
                ", partitions=" + partitions +
                '}';
    }

    public JSONObject getTopicConfigInfo() {
        return topicConfigInfo;
    }

    public void setTopicConfigInfo(JSONObject topicConfigInfo) {
        this.topicConfigInfo = topicConfigInfo;
    }

    public List<String> getPartitions() {
        return partitions;
    }

    public void setPartitions(List<String> partitions) {
        this.partitions = partitions;
    }
}
