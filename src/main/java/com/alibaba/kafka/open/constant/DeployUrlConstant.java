/*
 * Holds two relative request paths, both under instance-info/nodes, as shared constants.
 */
package com.alibaba.kafka.open.constant;

public class DeployUrlConstant {

    public static final String GET_INSTANCEID_BY_AGENT_STATUS = "instance-info/nodes/getInstanceIdByAgentStatus";

    public static final String GET_NODE_DETAIL = "instance-info/nodes/detail";


}
