// Stand-in for the maker's cloud SDK (com.aliyuncs): the cloud Kafka OpenAPI GetConsumerList request.
package com.aliyuncs.alikafka.model.v20190916;

import com.aliyuncs.AcsRequest;

public class GetConsumerListRequest extends AcsRequest<GetConsumerListResponse> {

    public GetConsumerListRequest() {
        super("alikafka", "2019-09-16", "GetConsumerList");
    }

    @Override
    public Class<GetConsumerListResponse> getResponseClass() {
        return GetConsumerListResponse.class;
    }

    public void setInstanceId(String instanceId) {
        putQueryParameter("InstanceId", instanceId);
    }
}
