// Stand-in for the maker's cloud SDK (com.aliyuncs): the cloud Kafka OpenAPI CheckInstanceQuota answer.
package com.aliyuncs.alikafka.model.v20190916;

public class CheckInstanceQuotaResponse extends AlikafkaResponse {
}
