// Stand-in for the maker's cloud SDK (com.aliyuncs): the cloud Kafka OpenAPI CreateConsumerGroup request.
package com.aliyuncs.alikafka.model.v20190916;

import com.aliyuncs.AcsRequest;

public class CreateConsumerGroupRequest extends AcsRequest<CreateConsumerGroupResponse> {

    public CreateConsumerGroupRequest() {
        super("alikafka", "2019-09-16", "CreateConsumerGroup");
    }

    @Override
    public Class<CreateConsumerGroupResponse> getResponseClass() {
        return CreateConsumerGroupResponse.class;
    }

    public void setInstanceId(String instanceId) {
        putQueryParameter("InstanceId", instanceId);
    }

    public void setConsumerId(String consumerId) {
        putQueryParameter("ConsumerId", consumerId);
    }

    public void setRemark(String remark) {
        putQueryParameter("Remark", remark);
    }
}
