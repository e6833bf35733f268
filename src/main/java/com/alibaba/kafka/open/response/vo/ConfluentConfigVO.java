package com.alibaba.kafka.open.response.vo;

/**
 * Confluent settings shown with an instance; carried as a type only.
 */
public class ConfluentConfigVO {
}
