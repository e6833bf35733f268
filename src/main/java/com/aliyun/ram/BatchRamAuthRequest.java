package com.aliyun.ram;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A batch of requests keyed by request id; fill it through the returned map.
 */
public class BatchRamAuthRequest {

    private final Map<String, RamAuthRequest> batchRamAuthRequest = new LinkedHashMap<String, RamAuthRequest>();

    public Map<String, RamAuthRequest> getBatchRamAuthRequest() {
        return batchRamAuthRequest;
    }
}
