/*
 * Tells serverless-hosted VPC deployments apart from standard-hosted ones, with no extra data.
 */
package com.alibaba.kafka.open.enums;

public enum VpcTypeEnum {
    /**
     * serverless托管类型
     */
    SERVERLESS,

    /**
     * 普通标准托管类型
     */
    NORMAL
}
