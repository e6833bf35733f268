package com.aliyun.ram;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A batch given in several versions (version -> request list). Every list has the same length and
 * the requests at one index share one "ID".
 */
public class MultiVersionRamAuthRequestList {

    private final Map<String, RamAuthRequestList> multiVersionRamAuthRequestList =
            new LinkedHashMap<String, RamAuthRequestList>();

    public void add(String version, RamAuthRequestList authRequestList) {
        multiVersionRamAuthRequestList.put(version, authRequestList);
    }

    public Map<String, RamAuthRequestList> getMultiVersionRamAuthRequestList() {
        return multiVersionRamAuthRequestList;
    }
}
