/*
 * Holds broker-wide settings: a mapping-compress flag, a zkVersion string and per-broker read-only
 * times, and toString renders them as fastjson JSON.
 */
package com.alibaba.kafka.open.dataobject;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public class BrokersConfigDo {

    private boolean enableMappingCompress = false;

    private String zkVersion;

    /**
     *    broker.id 是否只读 brokerId -> time
     */
    private Map<Integer /* brokerId */, Long /* time */> readOnlyStatus = new HashMap<>(3);

    /**
     * Returns the live map keyed by broker id; a missing key means no read-only time is recorded,
     * and the initial capacity of 3 only sizes the table, it does not limit the number of entries.
     */
    public Map<Integer, Long> getReadOnlyStatus() {
        return readOnlyStatus;
    }

    public void setReadOnlyStatus(Map<Integer, Long> readOnlyStatus) {
        this.readOnlyStatus = readOnlyStatus;
    }

    public String getZkVersion() {
        return zkVersion;
    }

    public void setZkVersion(String zkVersion) {
        this.zkVersion = zkVersion;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
