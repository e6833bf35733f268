/*
 * Wraps a QueryMsgRequest with a rocketTopic name and a localTopic flag. The inner request is
 * stored by reference, so changes made to it after setting show through this wrapper.
 */
package com.alibaba.kafka.common.request.facade;

import com.alibaba.kafka.common.request.AgentRequest;
import com.alibaba.kafka.common.request.QueryMsgRequest;

public class QueryMsgFacadeRequest extends AgentRequest {
  /**
   * Null until set. toString renders it through its own toString, or as null.
   */
  private QueryMsgRequest queryMsgRequest;
  private String rocketTopic;
  private boolean localTopic;

  public QueryMsgRequest getQueryMsgRequest() {
    return queryMsgRequest;
  }

  public void setQueryMsgRequest(QueryMsgRequest queryMsgRequest) {
    this.queryMsgRequest = queryMsgRequest;
  }

  public String getRocketTopic() {
    return rocketTopic;
  }

  public void setRocketTopic(String rocketTopic) {
    this.rocketTopic = rocketTopic;
  }

  public boolean isLocalTopic() {
    return localTopic;
  }

  public void setLocalTopic(boolean localTopic) {
    this.localTopic = localTopic;
  }

  @Override
  public String toString() {
    return "QueryMsgFacadeRequest{" +
               "queryMsgRequest=" + queryMsgRequest +
               ", rocketTopic='" + rocketTopic + '\'' +
               ", localTopic=" + localTopic +
               '}';
  }
}
