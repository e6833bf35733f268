/*
 * Bundles the inputs for creating a topic: a RocketTopicCreateRequest, a TopicCreateRequest, a
 * localTopic flag and a second flag. Both inner requests are held by reference and may be null.
 * The class does not choose which one applies; it only stores and prints them. toString shows all
 * four values and renders each inner request with its own toString.
 */
package com.alibaba.kafka.common.request.facade;

import com.alibaba.kafka.common.request.AgentRequest;
import com.alibaba.kafka.common.request.RocketTopicCreateRequest;
import com.alibaba.kafka.common.request.TopicCreateRequest;

public class TopicCreateFacadeRequest extends AgentRequest {
  private boolean localTopic;
  private RocketTopicCreateRequest rocketTopicCreateRequest;
  private TopicCreateRequest topicCreateRequest;

  /**
   * A primitive boolean that starts false. Its getter isTopicInRocketMQAndCreateConfigChange and
   * its setter give it the bean property name topicInRocketMQAndCreateConfigChange.
   */
  private boolean topicInRocketMQAndCreateConfigChange;

  public RocketTopicCreateRequest getRocketTopicCreateRequest() {
    return rocketTopicCreateRequest;
  }

  public void setRocketTopicCreateRequest(RocketTopicCreateRequest rocketTopicCreateRequest) {
    this.rocketTopicCreateRequest = rocketTopicCreateRequest;
  }

  public TopicCreateRequest getTopicCreateRequest() {
    return topicCreateRequest;
  }

  public void setTopicCreateRequest(TopicCreateRequest topicCreateRequest) {
    this.topicCreateRequest = topicCreateRequest;
  }

  public boolean isTopicInRocketMQAndCreateConfigChange() {
    return topicInRocketMQAndCreateConfigChange;
  }

  public void setTopicInRocketMQAndCreateConfigChange(boolean topicInRocketMQAndCreateConfigChange) {
    this.topicInRocketMQAndCreateConfigChange = topicInRocketMQAndCreateConfigChange;
  }

  public boolean isLocalTopic() {
    return localTopic;
  }

  public void setLocalTopic(boolean localTopic) {
    this.localTopic = localTopic;
  }

  @Override
  public String toString() {
    return "TopicCreateFacadeRequest{" +
               "localTopic=" + localTopic +
               ", rocketTopicCreateRequest=" + rocketTopicCreateRequest +
               ", topicCreateRequest=" + topicCreateRequest +
               ", topicInRocketMQAndCreateConfigChange=" + topicInRocketMQAndCreateConfigChange +
               '}';
  }
}
