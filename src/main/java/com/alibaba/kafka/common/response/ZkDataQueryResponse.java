/*
 * Reply holding two strings, a query result and a stat text; of() makes an empty one, and both
 * setters return this so they chain, as in of().setQueryResult(r).setStat(s).
 */
package com.alibaba.kafka.common.response;

/**
 * zk数据查询
 *
 */
public class ZkDataQueryResponse extends AgentResponse {

    private String queryResult;
    private String stat;

    public static ZkDataQueryResponse of() {
        return new ZkDataQueryResponse();
    }

    public String getQueryResult() {
        return queryResult;
    }

    public ZkDataQueryResponse setQueryResult(String queryResult) {
        this.queryResult = queryResult;
        return this;
    }

    public String getStat() {
        return stat;
    }

    public ZkDataQueryResponse setStat(String stat) {
        this.stat = stat;
        return this;
    }

    /**
     * Includes both fields, followed by the base message and status.
     */
    @Override
    public String toString() {
        return "ZkDataQueryResponse{" +
                "queryResult='" + queryResult + '\'' +
                ", stat='" + stat + '\'' +
                "} " + super.toString();
    }
}
