/*
 * Holds two topic name strings, rocketTopic and topic, with getters, setters and a toString of
 * just these two. Both stay null until set, and nothing here checks them.
 */
package com.alibaba.kafka.common.request.facade;

import com.alibaba.kafka.common.request.AgentRequest;

public class TopicQueryBaseInfoFacadeRequest extends AgentRequest {
  private String rocketTopic;
  private String topic;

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

  @Override
  public String toString() {
    return "TopicQueryBaseInfoFacadeRequest{" +
               "rocketTopic='" + rocketTopic + '\'' +
               ", topic='" + topic + '\'' +
               '}';
  }
}
