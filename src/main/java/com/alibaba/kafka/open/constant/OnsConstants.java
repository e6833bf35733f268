/*
 * Declares implicitly public static final defaults and limits: a charset, a config-dir key, QPS,
 * size and queue defaults, a timeout, per-queue caps, a topic prefix and a notify marker.
 */
package com.alibaba.kafka.open.constant;

public interface OnsConstants {

  public static final String DEFAULT_CHARSET = "UTF-8";

  public static final String CONFIG_DIR = "config.dir";

  public static final int DEFAULT_MAX_QPS = 50000;

  public static final int DEFAULT_MAX_SIZE = 128 * 1024; // 128K

  public static final int DEFAULT_QUEUE_NUM = 8;

  public static final String DEFAULT_CLUSTER = "taobaodaily";

  public static final int TIME_OUT = 5000;

  public static final int MAX_QPS_PER_QUEUE = 300;

  public static final int MAX_QUEUE_NUM = 20;

  public static final String TOPIC_QUERYMSG = "rmq_sys_TOPIC_QUERY_MSG_";

  public static final String NOTIFY_ME = "NOTIFY_ME";

}
