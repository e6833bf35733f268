/*
 * Names a topic to delete with two strings and carries one boolean, each with plain accessors.
 * toString covers only these three fields.
 */
package com.alibaba.kafka.common.request.facade;

import com.alibaba.kafka.common.request.AgentRequest;

public class TopicDeleteFacadeRequest extends AgentRequest {
  private String rocketTopic;
  private String topic;
  /**
   * The field name itself begins with set, so its setter is setSetAdminDeleteTopic and its getter
   * isSetAdminDeleteTopic. Renaming the field means renaming both to keep the bean property.
   */
  private boolean setAdminDeleteTopic;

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

  public boolean isSetAdminDeleteTopic() {
    return setAdminDeleteTopic;
  }

  public void setSetAdminDeleteTopic(boolean setAdminDeleteTopic) {
    this.setAdminDeleteTopic = setAdminDeleteTopic;
  }

  @Override
  public String toString() {
    return "TopicDeleteFacadeRequest{" +
               "rocketTopic='" + rocketTopic + '\'' +
               ", topic='" + topic + '\'' +
               ", setAdminDeleteTopic=" + setAdminDeleteTopic +
               '}';
  }
}
