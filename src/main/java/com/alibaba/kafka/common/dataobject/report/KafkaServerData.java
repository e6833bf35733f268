/*
 * Collects findings for a Kafka server into lists: entries without a compression codec, errors,
 * warnings and rebalance records, and prints them as JSON.
 */
package com.alibaba.kafka.common.dataobject.report;

import com.alibaba.fastjson.JSON;
import com.alibaba.kafka.common.dataobject.RebalanceInfo;

import java.util.List;

public class KafkaServerData {

    /**
     * Lists are stored by reference, not copied, so later changes to a caller's list show up here
     * and in the JSON.
     */
    private List<String> noCompressionCodec;
    private List<String> errors;
    private List<String> warnings;
    private List<RebalanceInfo> rebalanceInfo;

    /**
     * Sets only the three string lists; rebalanceInfo stays null until setRebalanceInfo is called,
     * and fastjson leaves it out of the output until then.
     */
    public static KafkaServerData of(List<String> noCompressionCodec, List<String> errors, List<String> warnings) {
        KafkaServerData kafkaServerData = new KafkaServerData();
        kafkaServerData.setNoCompressionCodec(noCompressionCodec);
        kafkaServerData.setErrors(errors);
        kafkaServerData.setWarnings(warnings);
        return kafkaServerData;
    }

    public List<String> getNoCompressionCodec() {
        return noCompressionCodec;
    }

    public void setNoCompressionCodec(List<String> noCompressionCodec) {
        this.noCompressionCodec = noCompressionCodec;
    }

    public List<RebalanceInfo> getRebalanceInfo() {
        return rebalanceInfo;
    }

    public void setRebalanceInfo(List<RebalanceInfo> rebalanceInfo) {
        this.rebalanceInfo = rebalanceInfo;
    }

    public List<String> getErrors() {
        return errors;
    }

    public void setErrors(List<String> errors) {
        this.errors = errors;
    }

    public List<String> getWarnings() {
        return warnings;
    }

    public void setWarnings(List<String> warnings) {
        this.warnings = warnings;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
