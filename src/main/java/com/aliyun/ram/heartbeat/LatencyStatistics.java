package com.aliyun.ram.heartbeat;

import com.aliyun.ram.common.JsonBuilder;
import com.fasterxml.jackson.databind.JsonNode;

/**
 * Thread-safe latency summary for heartbeat metrics. The unit ("ms", "ns") is only a label: the
 * caller measures in it. buildJsonNode reports the samples since the previous report and starts
 * a new period, for example {"Unit":"ms","Count":3,"Sum":12,"Avg":4,"Min":2,"Max":7}; a period
 * without samples reports Count 0 and zero for the other values.
 */
public class LatencyStatistics {
    private final String unit;
    private long count;
    private long sum;
    private long min;
    private long max;

    public LatencyStatistics(String unit) {
        this.unit = unit;
    }

    public synchronized void update(long latency) {
        if (count == 0 || latency < min) {
            min = latency;
        }
        if (count == 0 || latency > max) {
            max = latency;
        }
        count++;
        sum += latency;
    }

    public synchronized JsonNode buildJsonNode() {
        JsonNode node = JsonBuilder.dict()
                .put("Unit", unit)
                .put("Count", count)
                .put("Sum", sum)
                .put("Avg", count == 0 ? 0 : sum / count)
                .put("Min", min)
                .put("Max", max)
                .buildJsonNode();
        count = 0;
        sum = 0;
        min = 0;
        max = 0;
        return node;
    }
}
