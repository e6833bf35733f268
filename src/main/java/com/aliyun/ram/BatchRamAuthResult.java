/*
 * Holds the results of a batch check in the order they were added or copied.
 */
package com.aliyun.ram;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The results of a batch check, keyed by request id.
 */
public class BatchRamAuthResult {

    private final Map<String, RamAuthResult> batchRamAuthResult;

    public BatchRamAuthResult() {
        this.batchRamAuthResult = new LinkedHashMap<String, RamAuthResult>();
    }

    public BatchRamAuthResult(Map<String, RamAuthResult> batchRamAuthResult) {
        // The map is copied into a new LinkedHashMap, so later changes to the argument don't show
        // here. The order follows the argument's iteration order.
        this.batchRamAuthResult = new LinkedHashMap<String, RamAuthResult>(batchRamAuthResult);
    }

    public void setBatchRamAuthResult(String id, RamAuthResult result) {
        batchRamAuthResult.put(id, result);
    }

    public Map<String, RamAuthResult> getBatchRamAuthResult() {
        // Returns the live map, so changes made through it change this result.
        return batchRamAuthResult;
    }
}
