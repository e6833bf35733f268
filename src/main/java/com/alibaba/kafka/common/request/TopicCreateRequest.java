/*
 * Describes a topic to create: its name, partition count, replication factor, a string-to-string
 * config map and an optional assignment map. Partitions default to 6 and the replication factor to
 * 1, so a request that sets only the topic name still carries those counts.
 */
package com.alibaba.kafka.common.request;

import java.util.List;
import java.util.Map;

public class TopicCreateRequest extends AgentRequest {
  private int partitions = 6;
  private short replicasFactor = 1;
  private String topic;
  private Map<String, String> configs;

  /**
   * Maps an integer key to a list of integers. It is null unless a caller sets it, and this class
   * never checks it against partitions or replicasFactor.
   */
  private Map<Integer, List<Integer>> replicasAssignments;

  public int getPartitions() {
    return partitions;
  }

  public void setPartitions(int partitions) {
    this.partitions = partitions;
  }

  public short getReplicasFactor() {
    return replicasFactor;
  }

  public void setReplicasFactor(short replicasFactor) {
    this.replicasFactor = replicasFactor;
  }

  public String getTopic() {
    return topic;
  }

  public void setTopic(String topic) {
    this.topic = topic;
  }

  public Map<String, String> getConfigs() {
    return configs;
  }

  public void setConfigs(Map<String, String> configs) {
    this.configs = configs;
  }

  public Map<Integer, List<Integer>> getReplicasAssignments() {
    return replicasAssignments;
  }

  public void setReplicasAssignments(Map<Integer, List<Integer>> replicasAssignments) {
    this.replicasAssignments = replicasAssignments;
  }

  @Override
  public String toString() {
    return "TopicCreateRequest{" +
               "partitions=" + partitions +
               ", replicasFactor=" + replicasFactor +
               ", topic='" + topic + '\'' +
               ", configs=" + configs +
               ", replicasAssignments=" + replicasAssignments +
               '}';
  }
}
