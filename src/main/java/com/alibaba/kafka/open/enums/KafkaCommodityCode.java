package com.alibaba.kafka.open.enums;

/**
 * Commodity codes an instance is bought under. The V3 serverless and confluent codes belong to the V3 console.
 */
public enum KafkaCommodityCode {

    PRE("alikafka_pre"),
    POST("alikafka_post"),
    V3_SERVERLESS("alikafka_serverless"),
    CONFLUENT("alikafka_confluent");

    private final String code;

    KafkaCommodityCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public static boolean isV3Serverless(String commodityCode) {
        return V3_SERVERLESS.code.equals(commodityCode);
    }

    public static boolean isConfluent(String commodityCode) {
        return CONFLUENT.code.equals(commodityCode);
    }
}
