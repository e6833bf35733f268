// Stand-in for the maker's cloud SDK (com.aliyuncs): the cloud Kafka OpenAPI CreateTopic request.
package com.aliyuncs.alikafka.model.v20190916;

import com.aliyuncs.AcsRequest;

public class CreateTopicRequest extends AcsRequest<CreateTopicResponse> {

    public CreateTopicRequest() {
        super("alikafka", "2019-09-16", "CreateTopic");
    }

    @Override
    public Class<CreateTopicResponse> getResponseClass() {
        return CreateTopicResponse.class;
    }

    public void setInstanceId(String instanceId) {
        putQueryParameter("InstanceId", instanceId);
    }

    public void setTopic(String topic) {
        putQueryParameter("Topic", topic);
    }

    public void setRemark(String remark) {
        putQueryParameter("Remark", remark);
    }

    public void setCompactTopic(Boolean compactTopic) {
        putQueryParameter("CompactTopic", compactTopic);
    }

    public void setPartitionNum(String partitionNum) {
        putQueryParameter("PartitionNum", partitionNum);
    }
}
