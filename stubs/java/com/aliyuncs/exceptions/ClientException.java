// Stand-in for the maker's cloud SDK (com.aliyuncs): a failed OpenAPI call, with the service's code and request id.
package com.aliyuncs.exceptions;

public class ClientException extends Exception {

    private final String errCode;
    private final String errMsg;
    private final String requestId;

    public ClientException(String errCode, String errMsg, String requestId) {
        super(errCode + " : " + errMsg + "\r\nRequestId : " + requestId);
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.requestId = requestId;
    }

    public ClientException(String errCode, String errMsg, Throwable cause) {
        super(errCode + " : " + errMsg, cause);
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.requestId = null;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getRequestId() {
        return requestId;
    }
}
