package com.alibaba.kafka.common.response;

/**
 * Acl操作结果
 *
 */
public class AclOperateResponse extends AgentResponse {
}
