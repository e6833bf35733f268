// Stand-in for the maker's cloud SDK (com.aliyuncs): the cloud Kafka OpenAPI GetTopicList request.
package com.aliyuncs.alikafka.model.v20190916;

import com.aliyuncs.AcsRequest;

public class GetTopicListRequest extends AcsRequest<GetTopicListResponse> {

    public GetTopicListRequest() {
        super("alikafka", "2019-09-16", "GetTopicList");
    }

    @Override
    public Class<GetTopicListResponse> getResponseClass() {
        return GetTopicListResponse.class;
    }

    public void setInstanceId(String instanceId) {
        putQueryParameter("InstanceId", instanceId);
    }

    public void setTopic(String topic) {
        putQueryParameter("Topic", topic);
    }
}
