/*
 * Reply carrying one string result; setResult returns this, so of().setResult(value) builds a
 * filled reply in one expression, with status still null.
 */
package com.alibaba.kafka.common.response;

/**
 * 执行结果是String类型
 *
 */
public class StringResponse extends AgentResponse {
    private String result;

    public static StringResponse of() {
        return new StringResponse();
    }

    public String getResult() {
        return result;
    }

    public StringResponse setResult(String result) {
        this.result = result;
        return this;
    }

    @Override
    public String toString() {
        return "StringResponse{" +
                "result='" + result + '\'' +
                "} " + super.toString();
    }
}
