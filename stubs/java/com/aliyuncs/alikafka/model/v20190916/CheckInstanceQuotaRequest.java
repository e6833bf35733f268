// Stand-in for the maker's cloud SDK (com.aliyuncs): the cloud Kafka OpenAPI CheckInstanceQuota request.
package com.aliyuncs.alikafka.model.v20190916;

import com.aliyuncs.AcsRequest;

public class CheckInstanceQuotaRequest extends AcsRequest<CheckInstanceQuotaResponse> {

    public CheckInstanceQuotaRequest() {
        super("alikafka", "2019-09-16", "CheckInstanceQuota");
    }

    @Override
    public Class<CheckInstanceQuotaResponse> getResponseClass() {
        return CheckInstanceQuotaResponse.class;
    }

    public void setInstanceId(String instanceId) {
        putQueryParameter("InstanceId", instanceId);
    }

    public void setTopicNum(Integer topicNum) {
        putQueryParameter("TopicNum", topicNum);
    }

    public void setTopicPartitionNum(Integer topicPartitionNum) {
        putQueryParameter("TopicPartitionNum", topicPartitionNum);
    }

    public void setConsumerGroupNum(Integer consumerGroupNum) {
        putQueryParameter("ConsumerGroupNum", consumerGroupNum);
    }
}
