/*
 * Adds no members of its own; all state and behaviour come from BaseK8sClusterDo.
 */
package com.alibaba.kafka.open.dataobject;

public class KafkaServerlessClusterDo extends BaseK8sClusterDo {
}
