// Stand-in for the maker's cloud SDK (com.aliyuncs): the cloud Kafka OpenAPI SendMigrationHeartbeat request.
package com.aliyuncs.alikafka.model.v20190916;

import com.aliyuncs.AcsRequest;

public class SendMigrationHeartbeatRequest extends AcsRequest<SendMigrationHeartbeatResponse> {

    public SendMigrationHeartbeatRequest() {
        super("alikafka", "2019-09-16", "SendMigrationHeartbeat");
    }

    @Override
    public Class<SendMigrationHeartbeatResponse> getResponseClass() {
        return SendMigrationHeartbeatResponse.class;
    }

    public void setInstanceId(String instanceId) {
        putQueryParameter("InstanceId", instanceId);
    }

    public void setType(String type) {
        putQueryParameter("Type", type);
    }

    public void setSubType(String subType) {
        putQueryParameter("SubType", subType);
    }

    public void setDetail(String detail) {
        putQueryParameter("Detail", detail);
    }
}
