/*
 * Holds capitalized key strings for MQTT record fields: user, provider, product and instance ids,
 * start, end and last-modified times, and connection, subscription and API totals.
 */
package com.alibaba.kafka.open.constant;

public class OmsMqttKeys {

  public static final String KEY_USERID = "UserId";
  public static final String KEY_PROVIDERID = "ProviderId";
  public static final String KEY_PRODUCTID = "ProductId";
  public static final String KEY_STARTTIME = "StartTime";
  public static final String KEY_ENDTIME = "EndTime";
  public static final String KEY_LASTMODIFY = "LastModify";
  public static final String KEY_INSTANCEID = "InstanceId";
  public static final String KEY_MAXCONN = "MaxConn";
  public static final String KEY_MAXSUB = "MaxSub";
  public static final String KEY_TOTALAPI = "TotalAPI";
}
