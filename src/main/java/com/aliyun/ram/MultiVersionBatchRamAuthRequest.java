package com.aliyun.ram;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A batch given in several versions: version -> (request id -> request). Fill it through the
 * returned map; every version holds the same ids.
 */
public class MultiVersionBatchRamAuthRequest {

    private final Map<String, Map<String, RamAuthRequest>> multiVersionBatchRamAuthRequest =
            new LinkedHashMap<String, Map<String, RamAuthRequest>>();

    public Map<String, Map<String, RamAuthRequest>> getMultiVersionBatchRamAuthRequest() {
        return multiVersionBatchRamAuthRequest;
    }
}
