package com.alibaba.kafka.open.dataobject;

/**
 * Topic record of an instance; carried as a type only.
 */
public class TopicInfoDo {
}
