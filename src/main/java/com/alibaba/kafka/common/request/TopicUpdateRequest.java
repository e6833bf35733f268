package com.alibaba.kafka.common.request;

/**
 * Topic change sent with a partition increase; carried as a type only.
 */
public class TopicUpdateRequest {
}
