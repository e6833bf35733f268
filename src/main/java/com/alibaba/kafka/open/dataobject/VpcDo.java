/*
 * Bundles two lookup maps keyed by strings, one mapping to a single string and one to a list of
 * strings. Setters store the given map references and getters return them unchanged, with no
 * copying.
 */
package com.alibaba.kafka.open.dataobject;

import java.util.List;
import java.util.Map;

public class VpcDo {
    private Map<String, String> vswZoneMap;
    private Map<String, List<String>> vpcVswListMap;

    public Map<String, String> getVswZoneMap() {
        return vswZoneMap;
    }

    public void setVswZoneMap(Map<String, String> vswZoneMap) {
        this.vswZoneMap = vswZoneMap;
    }

    public Map<String, List<String>> getVpcVswListMap() {
        return vpcVswListMap;
    }

    public void setVpcVswListMap(Map<String, List<String>> vpcVswListMap) {
        this.vpcVswListMap = vpcVswListMap;
    }
}
