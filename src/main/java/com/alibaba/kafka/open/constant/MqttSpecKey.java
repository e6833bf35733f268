/*
 * Holds lowercase, underscore-separated key strings for MQTT spec fields: version, connection, TPS
 * and subscription limits, region and mobile.
 */
package com.alibaba.kafka.open.constant;

public class MqttSpecKey {

  public static final String SPEC_VERSION = "version";
  public static final String SPEC_MAXCONN = "max_connection";
  public static final String SPEC_MAXTPS = "max_tps";
  public static final String SPEC_MAXSUB = "max_sub";
  public static final String SPEC_REGION = "region";
  public static final String SPEC_MOBILE = "mobile";
}
