package com.alibaba.kafka.open.response.vo;

/**
 * A confluent component shown with an instance; carried as a type only.
 */
public class ConfluentInstanceComponentVO {
}
