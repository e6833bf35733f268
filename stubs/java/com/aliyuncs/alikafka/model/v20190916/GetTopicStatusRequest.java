// Stand-in for the maker's cloud SDK (com.aliyuncs): the cloud Kafka OpenAPI GetTopicStatus request.
package com.aliyuncs.alikafka.model.v20190916;

import com.aliyuncs.AcsRequest;

public class GetTopicStatusRequest extends AcsRequest<GetTopicStatusResponse> {

    public GetTopicStatusRequest() {
        super("alikafka", "2019-09-16", "GetTopicStatus");
    }

    @Override
    public Class<GetTopicStatusResponse> getResponseClass() {
        return GetTopicStatusResponse.class;
    }

    public void setInstanceId(String instanceId) {
        putQueryParameter("InstanceId", instanceId);
    }

    public void setTopic(String topic) {
        putQueryParameter("Topic", topic);
    }
}
