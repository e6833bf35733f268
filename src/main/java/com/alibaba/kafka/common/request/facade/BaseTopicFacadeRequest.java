/*
 * Topic request for the facade layer that pairs a rocketTopic name with a topic name and two
 * flags. Both booleans start false and both strings start null. Nothing here checks that either
 * name is set or that the two match.
 */
package com.alibaba.kafka.common.request.facade;

import com.alibaba.kafka.common.request.AgentRequest;

public class BaseTopicFacadeRequest extends AgentRequest {
  private String rocketTopic;
  private String topic;
  private boolean localTopic;
  private boolean hideLastTimestamp;

  public String getRocketTopic() {
    return rocketTopic;
  }

  public void setRocketTopic(String rocketTopic) {
    this.rocketTopic = rocketTopic;
  }

  public String getTopic() {
    return topic;
  }

  public void setTopic(String topic) {
    this.topic = topic;
  }

  public boolean isLocalTopic() {
    return localTopic;
  }

  public void setLocalTopic(boolean localTopic) {
    this.localTopic = localTopic;
  }

  public boolean isHideLastTimestamp() {
    return hideLastTimestamp;
  }

  public void setHideLastTimestamp(boolean hideLastTimestamp) {
    this.hideLastTimestamp = hideLastTimestamp;
  }

  @Override
  public String toString() {
    // Prints only these four fields. Inherited fields are left out.
    return "BaseTopicFacadeRequest{" +
               "rocketTopic='" + rocketTopic + '\'' +
               ", topic='" + topic + '\'' +
               ", localTopic=" + localTopic +
               ", hideLastTimestamp=" + hideLastTimestamp +
               '}';
  }
}
