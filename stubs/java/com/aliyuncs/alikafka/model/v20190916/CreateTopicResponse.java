// Stand-in for the maker's cloud SDK (com.aliyuncs): the cloud Kafka OpenAPI CreateTopic answer.
package com.aliyuncs.alikafka.model.v20190916;

public class CreateTopicResponse extends AlikafkaResponse {
}
