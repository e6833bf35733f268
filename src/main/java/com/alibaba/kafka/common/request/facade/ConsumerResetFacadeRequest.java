/*
 * Wraps an existing ConsumerResetRequest together with rocketTopic, rocketGroupId and rocketPrefix
 * strings and a localTopic flag, so one object carries both the inner reset request and the extra
 * names. The wrapped request is held by reference and printed through its own toString inside this
 * one.
 */
package com.alibaba.kafka.common.request.facade;

import com.alibaba.kafka.common.request.AgentRequest;
import com.alibaba.kafka.common.request.ConsumerResetRequest;

public class ConsumerResetFacadeRequest extends AgentRequest {
  /**
   * May be null if never set. toString then prints null rather than failing, because string
   * concatenation turns a null reference into the text null.
   */
  private ConsumerResetRequest consumerResetRequest;
  private String rocketTopic;
  private String rocketGroupId;
  private String rocketPrefix;
  private boolean localTopic;

  public String getRocketTopic() {
    return rocketTopic;
  }

  public void setRocketTopic(String rocketTopic) {
    this.rocketTopic = rocketTopic;
  }

  public ConsumerResetRequest getConsumerResetRequest() {
    return consumerResetRequest;
  }

  public void setConsumerResetRequest(ConsumerResetRequest consumerResetRequest) {
    this.consumerResetRequest = consumerResetRequest;
  }

  public boolean isLocalTopic() {
    return localTopic;
  }

  public void setLocalTopic(boolean localTopic) {
    this.localTopic = localTopic;
  }

  public String getRocketGroupId() {
    return rocketGroupId;
  }

  public void setRocketGroupId(String rocketGroupId) {
    this.rocketGroupId = rocketGroupId;
  }

  public String getRocketPrefix() {
    return rocketPrefix;
  }

  public void setRocketPrefix(String rocketPrefix) {
    this.rocketPrefix = rocketPrefix;
  }

  @Override
  public String toString() {
    return "ConsumerResetFacadeRequest{" +
               "consumerResetRequest=" + consumerResetRequest +
               ", rocketTopic='" + rocketTopic + '\'' +
               ", rocketGroupId='" + rocketGroupId + '\'' +
               ", rocketPrefix='" + rocketPrefix + '\'' +
               ", localTopic=" + localTopic +
               '}';
  }
}
