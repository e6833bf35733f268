/*
 * Wraps a list of KafkaAclItem entries in a reply that also carries the message and status from
 * AgentResponse.
 */
package com.alibaba.kafka.common.response;

import com.alibaba.kafka.open.dataobject.KafkaAclItem;

import java.util.List;

/**
 * Acl列表数据
 *
 */
public class AclItemListResponse extends AgentResponse {

    private List<KafkaAclItem> data;

    public List<KafkaAclItem> getData() {
        return data;
    }

    public void setData(List<KafkaAclItem> data) {
        this.data = data;
    }

    /**
     * Sets only data; status stays null, so agentSuccess reports false until a caller sets it.
     */
    public static AclItemListResponse of(List<KafkaAclItem> data) {
        AclItemListResponse aclItemListResponse = new AclItemListResponse();
        aclItemListResponse.setData(data);
        return aclItemListResponse;
    }
}
