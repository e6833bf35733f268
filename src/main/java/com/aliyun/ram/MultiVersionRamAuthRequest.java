package com.aliyun.ram;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request given in several versions of an action (version -> request). The first version
 * added decides the multi-version control target (its Action, or its "__for_internal__:MvcTarget").
 */
public class MultiVersionRamAuthRequest {

    private final Map<String, RamAuthRequest> multiVersionRamAuthRequest = new LinkedHashMap<String, RamAuthRequest>();

    public void add(String version, RamAuthRequest authRequest) {
        multiVersionRamAuthRequest.put(version, authRequest);
    }

    public Map<String, RamAuthRequest> getMultiVersionRamAuthRequest() {
        return multiVersionRamAuthRequest;
    }
}
