/*
 * Adds an entity name item, an entity type and a Properties object to the inherited request, with
 * getters, setters and a toString that appends the inherited one.
 */
package com.alibaba.kafka.common.request;

import java.util.Properties;

public class ZkEntityCreateRequest extends ZkDataBaseRequest {
  /**
   * These fields have package access, so classes in this package can read and write them without
   * the accessors.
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
