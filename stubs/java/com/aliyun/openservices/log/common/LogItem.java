// Stand-in for the log service client's log entry; carried as a type only.
package com.aliyun.openservices.log.common;

/**
 * One entry read from a log store.
 */
public class LogItem {
}
