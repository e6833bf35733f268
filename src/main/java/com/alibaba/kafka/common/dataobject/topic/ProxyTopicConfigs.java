/*
 * Holds a versioned map of ProxyTopicConfig objects keyed by topic name for one instance id.
 * Equality looks only at version, instance id and the set of topic names. Two snapshots whose
 * per-topic configs differ but whose keys match therefore compare equal.
 */
package com.alibaba.kafka.common.dataobject.topic;

import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public class ProxyTopicConfigs {
    private int version;
    private String instanceId;
    private Map<String, ProxyTopicConfig> topics;

    public ProxyTopicConfigs(int version, String instanceId, Map<String, ProxyTopicConfig> topics) {
        this.version = version;
        this.instanceId = instanceId;
        this.topics = topics;
    }



    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ProxyTopicConfigs that = (ProxyTopicConfigs) o;
        // Both topic maps must be non-null here, because keySet is called on each without a check.
        Map<String, ProxyTopicConfig> topicsMap = that.getTopics();
        Set<String> compareTopics = topicsMap.keySet();
        Set<String> originTopics = this.topics.keySet();
        // Equal sizes plus no key of this map missing from the other means the key sets are
        // identical. For example, {a,b} against {a,c} has size 2 on both sides, but diff is {b},
        // so the result is false.
        if (originTopics.size() != compareTopics.size()) {
            return false;
        }
        Set<String> diff = originTopics.stream().filter(topic -> !compareTopics.contains(topic)).collect(Collectors.toSet());
        if (!diff.isEmpty()) {
            return false;
        }

        // Map values are never compared; once the topic names match, only version and instanceId
        // decide.
        return version == that.version &&
                Objects.equals(instanceId, that.instanceId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(version, instanceId, topics);
    }

    @Override
    public String toString() {
        return "ProxyTopicConfigs{" +
                "version=" + version +
                ", instanceId='" + instanceId + '\'' +
                ", topics=" + topics +
                '}';
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public Map<String, ProxyTopicConfig> getTopics() {
        return topics;
    }

    public void setTopics(Map<String, ProxyTopicConfig> topics) {
        this.topics = topics;
    }
}
