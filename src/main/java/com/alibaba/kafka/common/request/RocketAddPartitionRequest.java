/*
 * Carries the parameters for adding partitions to a topic on a cluster as a plain mutable bean.
 * Its getters and setters only read and write fields, and toString renders them for logs. No field
 * is checked or given a default, so a caller must set each value it needs before the request is
 * used.
 */
package com.alibaba.kafka.common.request;

import java.util.Map;

public class RocketAddPartitionRequest extends AgentRequest {
  private String cluster;
  private String rocketTopic;
  private int addPartitionNum;
  /**
   * Boxed, so it stays null when unset and toString prints null for it. The primitive
   * addPartitionNum beside it starts at 0 instead.
   */
  private Integer currentPartitionNum;
  private Map<String, Integer> queueMap;

  public String getCluster() {
    return cluster;
  }

  public void setCluster(String cluster) {
    this.cluster = cluster;
  }

  public String getRocketTopic() {
    return rocketTopic;
  }

  public void setRocketTopic(String rocketTopic) {
    this.rocketTopic = rocketTopic;
  }

  public int getAddPartitionNum() {
    return addPartitionNum;
  }

  public void setAddPartitionNum(int addPartitionNum) {
    this.addPartitionNum = addPartitionNum;
  }

  public Map<String, Integer> getQueueMap() {
    return queueMap;
  }

  public void setQueueMap(Map<String, Integer> queueMap) {
    this.queueMap = queueMap;
  }

  public Integer getCurrentPartitionNum() {
    return currentPartitionNum;
  }

  public void setCurrentPartitionNum(Integer currentPartitionNum) {
    this.currentPartitionNum = currentPartitionNum;
  }

  @Override
  public String toString() {
    return "RocketAddPartitionRequest{" +
               "cluster='" + cluster + '\'' +
               ", rocketTopic='" + rocketTopic + '\'' +
               ", addPartitionNum=" + addPartitionNum +
               ", currentPartitionNum=" + currentPartitionNum +
               ", queueMap=" + queueMap +
               '}';
  }
}
