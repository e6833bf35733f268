/*
 * Holds a cluster name and a map from string keys to TopicConfig values for creating or updating
 * topic configuration, exposed only through plain getters and setters.
 */
package com.alibaba.kafka.common.request;

import com.alibaba.rocketmq.common.TopicConfig;

import java.util.Map;

public class RocketCreateOrUpdateTopicConfigRequest extends BaseAgentRequest {
  private String cluster;

  private Map<String, TopicConfig> destBrokerInfoMap;

  public String getCluster() {
    return cluster;
  }

  public void setCluster(String cluster) {
    this.cluster = cluster;
  }

  public Map<String, TopicConfig> getDestBrokerInfoMap() {
    return destBrokerInfoMap;
  }

  public void setDestBrokerInfoMap(Map<String, TopicConfig> destBrokerInfoMap) {
    this.destBrokerInfoMap = destBrokerInfoMap;
  }

  @Override
  public String toString() {
    // Appends the inherited toString after the two local fields, so base-class fields also show in
    // logged output.
    return "CreateOrUpdateTopicConfigRequest{" + "destBrokerInfoMap=" + destBrokerInfoMap + ",cluster=" + cluster + "} " + super.toString();
  }
}
