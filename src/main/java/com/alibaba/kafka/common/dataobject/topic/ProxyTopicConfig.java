package com.alibaba.kafka.common.dataobject.topic;

/**
 * Proxy settings of one topic; carried as a type only.
 */
public class ProxyTopicConfig {
}
