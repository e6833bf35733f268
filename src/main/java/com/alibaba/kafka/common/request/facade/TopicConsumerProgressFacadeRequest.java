/*
 * Adds a topic name and a local-topic flag to the consumer facade base request, with the base
 * toString appended.
 */
package com.alibaba.kafka.common.request.facade;

public class TopicConsumerProgressFacadeRequest extends BaseConsumerFacadeRequest {
  String topic;
  boolean isLocalTopic;

  public String getTopic() {
    return topic;
  }

  public void setTopic(String topic) {
    this.topic = topic;
  }

  public boolean isLocalTopic() {
    return isLocalTopic;
  }

  /**
   * Under JavaBeans naming, this setter and isLocalTopic form a property named localTopic, not
   * isLocalTopic.
   */
  public void setLocalTopic(boolean localTopic) {
    isLocalTopic = localTopic;
  }

  @Override
  public String toString() {
    return "TopicConsumerProgressFacadeRequest{" +
               "topic='" + topic + '\'' +
               ", isLocalTopic=" + isLocalTopic +
               "} " + super.toString();
  }
}
