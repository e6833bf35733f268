/*
 * Carries the settings for creating a topic on a cluster as a mutable bean with getters, setters
 * and a toString for logs. Only perm starts with a value. queueNum and nodeNum start at 0, and
 * queueMap and the strings start at null until set.
 */
package com.alibaba.kafka.common.request;

import java.util.Map;

public class RocketTopicCreateRequest extends AgentRequest {
  private String cluster;
  private String rocketTopic;
  // read + write
  private int perm = 6;
  private int queueNum;
  private Map<String, Integer> queueMap;

  /**
   * Left out of toString, unlike the other local fields, so it does not appear in logged output.
   */
  private int nodeNum;

  public int getNodeNum() {
    return nodeNum;
  }

  public void setNodeNum(int nodeNum) {
    this.nodeNum = nodeNum;
  }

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

  public int getPerm() {
    return perm;
  }

  public void setPerm(int perm) {
    this.perm = perm;
  }

  public int getQueueNum() {
    return queueNum;
  }

  public void setQueueNum(int queueNum) {
    this.queueNum = queueNum;
  }

  public Map<String, Integer> getQueueMap() {
    return queueMap;
  }

  public void setQueueMap(Map<String, Integer> queueMap) {
    this.queueMap = queueMap;
  }

  @Override
  public String toString() {
    // Appends the inherited toString after this class's own fields.
    return "RocketTopicCreateRequest{" +
               "cluster='" + cluster + '\'' +
               ", rocketTopic='" + rocketTopic + '\'' +
               ", perm=" + perm +
               ", queueNum=" + queueNum +
               ", queueMap=" + queueMap +
               "} " + super.toString();
  }
}
