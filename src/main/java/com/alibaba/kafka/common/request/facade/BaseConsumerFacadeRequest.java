/*
 * Base request shared by consumer-related facade requests. It carries two group identifiers, two
 * prefix strings and a flag, each with a getter and setter. Subclasses add fields and call
 * super.toString. This class's toString prints only its own five fields, not those of the class it
 * extends.
 */
package com.alibaba.kafka.common.request.facade;

import com.alibaba.kafka.common.request.AgentRequest;

public class BaseConsumerFacadeRequest extends AgentRequest {
  private String rocketGroupId;
  private String groupId;
  private String rocketPrefix;
  private String localPrefix;
  /**
   * A primitive boolean, so it reads false unless a caller sets it.
   */
  private boolean hideLastTimestamp;

  public String getRocketGroupId() {
    return rocketGroupId;
  }

  public void setRocketGroupId(String rocketGroupId) {
    this.rocketGroupId = rocketGroupId;
  }

  public String getGroupId() {
    return groupId;
  }

  public void setGroupId(String groupId) {
    this.groupId = groupId;
  }

  public String getRocketPrefix() {
    return rocketPrefix;
  }

  public void setRocketPrefix(String rocketPrefix) {
    this.rocketPrefix = rocketPrefix;
  }

  public String getLocalPrefix() {
    return localPrefix;
  }

  public void setLocalPrefix(String localPrefix) {
    this.localPrefix = localPrefix;
  }

  public boolean isHideLastTimestamp() {
    return hideLastTimestamp;
  }

  public void setHideLastTimestamp(boolean hideLastTimestamp) {
    this.hideLastTimestamp = hideLastTimestamp;
  }

  @Override
  public String toString() {
    return "BaseConsumerFacadeRequest{" +
               "rocketGroupId='" + rocketGroupId + '\'' +
               ", groupId='" + groupId + '\'' +
               ", rocketPrefix='" + rocketPrefix + '\'' +
               ", localPrefix='" + localPrefix + '\'' +
               ", hideLastTimestamp=" + hideLastTimestamp +
               '}';
  }
}
