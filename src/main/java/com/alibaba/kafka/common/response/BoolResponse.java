/*
 * Reply carrying one boolean result; setResult returns this, so a reply can be built and filled in
 * one chained expression.
 */
package com.alibaba.kafka.common.response;

/**
 * 判断结果
 *
 */
public class BoolResponse extends AgentResponse {
    private boolean result;

    public boolean getResult() {
        return result;
    }

    public BoolResponse setResult(boolean result) {
        this.result = result;
        return this;
    }

    /**
     * The result starts false, the default for a boolean field, until setResult is called.
     */
    public static BoolResponse of() {
        return new BoolResponse();
    }

    public static BoolResponse trueResponse() {
        BoolResponse boolResponse = new BoolResponse();
        boolResponse.setResult(true);
        return boolResponse;
    }

    /**
     * Returns the base type, so getResult is reachable only after a cast to BoolResponse.
     */
    public static AgentResponse falseResponse() {
        BoolResponse boolResponse = new BoolResponse();
        boolResponse.setResult(false);
        return boolResponse;
    }

    @Override
    public String toString() {
        return "BoolResponse{" +
                "result=" + result +
                "} " + super.toString();
    }
}
