/*
 * Holds two sorted string maps of Kafka instance settings, a full set and a pending-change set,
 * plus a timestamp and an effective flag, and converts them to and from JSON with fastjson.
 * Instances come from create() or from fromJson, which returns an empty object for a null or empty
 * string. Callers add entries with the chaining put methods and read typed values with the find
 * methods, which fall back to false, 0 or an empty string for absent keys. toJson stamps the
 * current time and the flag and, when effective is true, discards pending changes before
 * serializing.
 */
package com.alibaba.kafka.open.dataobject;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;

import java.util.Map;

import org.springframework.util.StringUtils;

public class KafkaInstanceConfigs {

    private long time;

    private boolean effective;

    /**
     * TreeMap keeps keys sorted, so the JSON built from these maps lists keys in order; it rejects
     * null keys with NullPointerException.
     */
    private Map<String, String> allConfigs = Maps.newTreeMap();

    private Map<String, String> alterConfigs = Maps.newTreeMap();

    /**
     * The private constructor means outside code must go through create() or fromJson to get an
     * instance.
     */
    private KafkaInstanceConfigs(){};

    public static KafkaInstanceConfigs create() {
        return new KafkaInstanceConfigs();
    }

    public static KafkaInstanceConfigs fromJson(String configStr) {
        if (StringUtils.isEmpty(configStr)) { return new KafkaInstanceConfigs(); }
        // Text that is not valid JSON makes fastjson throw here rather than return an empty
        // object.
        return JSON.parseObject(configStr, new TypeReference<KafkaInstanceConfigs>() {});
    }

    public KafkaInstanceConfigs putToAllConfigs(String key, Object value) {
        // String.valueOf turns a null value into the text "null" instead of storing null, so
        // findBooleanKeyFromAll later reads it as false and findIntegerKeyFromAll throws
        // NumberFormatException.
        this.allConfigs.put(key, String.valueOf(value));
        return this;
    }

    public KafkaInstanceConfigs putAllConfigs(Map<String, String> configMap) {
        // Copies entries in and replaces values for duplicate keys; values are stored as given,
        // without the String.valueOf conversion that putToAllConfigs applies.
        this.allConfigs.putAll(configMap);
        return this;
    }

    public KafkaInstanceConfigs putAlterConfigs(Map<String, String> configMap) {
        this.alterConfigs.putAll(configMap);
        return this;
    }

    /**
     * Mutates this object before serializing: time becomes the current millisecond clock, and when
     * effective is true alterConfigs is replaced by a new empty map, so a later toAlterConfigJson
     * call returns {} and the pending changes are gone from this instance too. With effective
     * false, both maps are written unchanged.
     */
    public String toJson(boolean effective) {
        time = System.currentTimeMillis();
        this.effective = effective;
        if (effective) {
            alterConfigs = Maps.newTreeMap();
        }
        return JSON.toJSONString(this);
    }

    public String toAllConfigJson() {
        return JSON.toJSONString(allConfigs);
    }

    public String toAlterConfigJson() {
        return JSON.toJSONString(alterConfigs);
    }

    public boolean findBooleanKeyFromAll(String key) {
        Preconditions.checkNotNull(key);
        // Boolean.valueOf ignores case and returns true only for "true"; any other text, such as
        // "1" or "yes", and a missing key both give false.
        return Boolean.valueOf(allConfigs.getOrDefault(key, "false"));
    }

    public Integer findIntegerKeyFromAll(String key) {
        Preconditions.checkNotNull(key);
        // Integer.valueOf throws NumberFormatException for text such as "1.5" or ""; a missing key
        // returns 0, so an absent key and an explicit zero look the same.
        return Integer.valueOf(allConfigs.getOrDefault(key, "0"));
    }

    public String findStringKeyFromAll(String key) {
        Preconditions.checkNotNull(key);
        // A missing key returns "", but a null value stored through putAllConfigs comes back as
        // the text "null", because String.valueOf is applied to it.
        return String.valueOf(allConfigs.getOrDefault(key, ""));
    }

    public boolean findBooleanKeyFromAlter(String key) {
        Preconditions.checkNotNull(key);
        // Same parsing rules as the All variants, but reads only alterConfigs, which toJson(true)
        // empties.
        return Boolean.valueOf(alterConfigs.getOrDefault(key, "false"));
    }

    public Integer findIntegerKeyFromAlter(String key) {
        Preconditions.checkNotNull(key);
        return Integer.valueOf(alterConfigs.getOrDefault(key, "0"));
    }

    public String findStringKeyFromAlter(String key) {
        Preconditions.checkNotNull(key);
        return String.valueOf(alterConfigs.getOrDefault(key, ""));
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isEffective() {
        return effective;
    }

    public void setEffective(boolean effective) {
        this.effective = effective;
    }

    public Map<String, String> getAllConfigs() {
        return allConfigs;
    }

    public void setAllConfigs(Map<String, String> allConfigs) {
        this.allConfigs = allConfigs;
    }

    public Map<String, String> getAlterConfigs() {
        return alterConfigs;
    }

    public void setAlterConfigs(Map<String, String> alterConfigs) {
        this.alterConfigs = alterConfigs;
    }
}
