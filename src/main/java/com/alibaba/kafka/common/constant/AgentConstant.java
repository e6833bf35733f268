/*
 * Holds shared constants: operation keys, a request-id key, a wait limit and a table that converts
 * storage unit letters into one common scale.
 */
package com.alibaba.kafka.common.constant;

import java.util.HashMap;
import java.util.Map;

/**
 * agent常量
 *
 */
public class AgentConstant {

    public static final String TOPIC_ADDPARTITION = "addPartition";

    public static final String TOPIC_CONFIG = "config";

    public static final String REQUEST_ID = "REQUEST_ID";

    public static final int MAX_WAIT_TIMEOUT = 6000;

    @SuppressWarnings("serial")
    public static final Map<String, Double> storageMap = new HashMap<String, Double>() {
        {
            // Each factor is relative to G, and each letter is 1000 times the next one down; for
            // example, 2 T times 1000.0 gives 2000 in G units.
            put("P", 1000000.0);
            put("T", 1000.0);
            put("G", 1.0);
            put("M", 0.001);
            put("K", 0.000001);
        }
    };
}
