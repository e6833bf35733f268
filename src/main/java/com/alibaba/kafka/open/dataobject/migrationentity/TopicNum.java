/*
 * Wraps a TopicNumData in a migration payload that carries the inherited version string.
 */
package com.alibaba.kafka.open.dataobject.migrationentity;

public class TopicNum extends BaseMigrationInfo {

    /**
     * 数量数据
     */
    private TopicNumData data;

    public TopicNum(){}

    public TopicNum(TopicNumData data) {
        this.data = data;
    }

    /**
     * Same as the one-argument constructor; the no-argument constructor leaves data null.
     */
    public static TopicNum of(TopicNumData data) {
        return new TopicNum(data);
    }

    public TopicNumData getData() {
        return data;
    }

    public void setData(TopicNumData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "TopicNum{" +
                "version='" + version + '\'' +
                ", data=" + data +
                '}';
    }
}
