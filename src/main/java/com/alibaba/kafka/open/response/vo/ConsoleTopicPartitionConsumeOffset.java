package com.alibaba.kafka.open.response.vo;

/**
 * An offset the console sends for one partition; the fields are read directly.
 */
public class ConsoleTopicPartitionConsumeOffset {

    public Integer partition;

    public Long offset;
}
