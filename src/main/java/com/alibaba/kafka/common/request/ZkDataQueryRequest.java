/*
 * Adds one boolean to the inherited request. It defaults to false and is printed before the
 * inherited toString output.
 */
package com.alibaba.kafka.common.request;

public class ZkDataQueryRequest extends ZkDataBaseRequest {
  private boolean withStat;

  public boolean isWithStat() {
    return withStat;
  }

  public void setWithStat(boolean withStat) {
    this.withStat = withStat;
  }

  @Override
  public String toString() {
    return "ZkDataQueryRequest{" +
               "withStat=" + withStat +
               "} " + super.toString();
  }
}
