package com.alibaba.kafka.open.dataobject;

/**
 * Base of the container cluster records; carried as a type only.
 */
public class BaseK8sClusterDo {
}
