/*
 * Holds shared defaults: a charset name, a query-message topic prefix and separators. It also caps
 * each request at 100 downloaded messages or 100 dead-letter resends. Interface fields are
 * implicitly public static final.
 */
package com.alibaba.ons.open.constant;

public interface OnsConstants {
    final String DEFAULT_CHARSET = "UTF-8";

    final String TOPIC_QUERYMSG = "rmq_sys_TOPIC_QUERY_MSG_";

    final String TLOG_CONFIG_CONTENT_SPLITER = ";";

    final int DEFAULT_MAX_DOWNLOAD_MSG_NUM_PER_REQUEST = 100;


    final int DEFAULT_MAX_RESEND_DLQ_MSG_NUM_PER_REQUEST = 100;

    final int DEFAULT_RESEND_DLQ_MSG_DELAY_LEVEL = 1;

    final String MULTIPLE_PARAMETER_SEPERATOR = ",";

}
