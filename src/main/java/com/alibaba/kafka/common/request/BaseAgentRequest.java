/*
 * An AgentRequest with no fields of its own, used directly or as a base class.
 */
package com.alibaba.kafka.common.request;

public class BaseAgentRequest extends AgentRequest {
}
