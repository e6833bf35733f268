// Stand-in for the maker's cloud SDK (com.aliyuncs): the cloud Kafka OpenAPI answer fields common to every action.
package com.aliyuncs.alikafka.model.v20190916;

import com.aliyuncs.AcsResponse;

public abstract class AlikafkaResponse extends AcsResponse {

    private Integer code;

    private Boolean success;

    private String message;

    private String requestId;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
