/*
 * Bundles two inner requests for growing a topic, a RocketAddPartitionRequest and a
 * TopicUpdateRequest, with a localTopic flag. Both inner requests are stored as given, and either
 * may be null. Nothing here requires exactly one of them to be set or ties that choice to the
 * flag.
 */
package com.alibaba.kafka.common.request.facade;

import com.alibaba.kafka.common.request.AgentRequest;
import com.alibaba.kafka.common.request.RocketAddPartitionRequest;
import com.alibaba.kafka.common.request.TopicUpdateRequest;

public class TopicAddPartitionFacadeRequest extends AgentRequest {
  private boolean localTopic;
  private RocketAddPartitionRequest rocketAddPartitionRequest;
  private TopicUpdateRequest topicUpdateRequest;

  public RocketAddPartitionRequest getRocketAddPartitionRequest() {
    return rocketAddPartitionRequest;
  }

  public void setRocketAddPartitionRequest(RocketAddPartitionRequest rocketAddPartitionRequest) {
    this.rocketAddPartitionRequest = rocketAddPartitionRequest;
  }

  public TopicUpdateRequest getTopicUpdateRequest() {
    return topicUpdateRequest;
  }

  public void setTopicUpdateRequest(TopicUpdateRequest topicUpdateRequest) {
    this.topicUpdateRequest = topicUpdateRequest;
  }

  public boolean isLocalTopic() {
    return localTopic;
  }

  public void setLocalTopic(boolean localTopic) {
    this.localTopic = localTopic;
  }

  @Override
  public String toString() {
    // Nests the inner requests' own toString output, so a logged facade request also shows their
    // fields.
    return "TopicAddPartitionFacadeRequest{" +
               "localTopic=" + localTopic +
               ", rocketAddPartitionRequest=" + rocketAddPartitionRequest +
               ", topicUpdateRequest=" + topicUpdateRequest +
               '}';
  }
}
