/*
 * Immutable pair of HTTP status and response text, passed to the filters' afterComplete hook.
 */
package com.selbevo.operation.tracing.compatibility.filter.http;

public class HttpOutput {

    /**
     * Either field may be null; the constructor does not check.
     */
    final Integer httpStatus;
    final String response;

    public HttpOutput(Integer httpStatus, String response) {
        this.httpStatus = httpStatus;
        this.response = response;
    }

    public Integer getHttpStatus() {
        return httpStatus;
    }

    public String getResponse() {
        return response;
    }

}
