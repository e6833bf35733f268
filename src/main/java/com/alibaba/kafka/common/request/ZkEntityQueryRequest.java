/*
 * Has the same three fields and accessors as the entity create request in this package, added on
 * top of the inherited request, with the inherited toString appended.
 */
package com.alibaba.kafka.common.request;

import java.util.Properties;

public class ZkEntityQueryRequest extends ZkDataBaseRequest {
  /**
   * Package-private, so same-package code may bypass the setters. The setter stores the Properties
   * reference as given rather than a copy, so later changes to that object show here.
   */
  String entityNameItem;
  String entityType;
  Properties oriConfig;

  public String getEntityNameItem() {
    return entityNameItem;
  }

  public void setEntityNameItem(String entityNameItem) {
    this.entityNameItem = entityNameItem;
  }

  public String getEntityType() {
    return entityType;
  }

  public void setEntityType(String entityType) {
    this.entityType = entityType;
  }

  public Properties getOriConfig() {
    return oriConfig;
  }

  public void setOriConfig(Properties oriConfig) {
    this.oriConfig = oriConfig;
  }

  @Override
  public String toString() {
    return "ZkEntityQueryRequest{" +
               "entityNameItem='" + entityNameItem + '\'' +
               ", entityType='" + entityType + '\'' +
               ", oriConfig=" + oriConfig +
               "} " + super.toString();
  }


}
