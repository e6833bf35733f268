// Stand-in for the maker's JSON library (fastjson): a JSON object as a map, with typed getters.
package com.alibaba.fastjson;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class JSONObject extends JSON implements Map<String, Object> {

    private final Map<String, Object> map;

    public JSONObject() {
        // fastjson's no-argument JSONObject is backed by a HashMap unless it is created as
        // ordered, so key order is not kept there; this LinkedHashMap keeps insertion order, so
        // parsed objects keep the key order of the text.
        this.map = new LinkedHashMap<>();
    }

    public JSONObject(Map<String, Object> map) {
        this.map = map;
    }

    public JSONObject getJSONObject(String key) {
        Object value = map.get(key);
        if (value instanceof Map && !(value instanceof JSONObject)) {
            @SuppressWarnings("unchecked")
            JSONObject object = new JSONObject((Map<String, Object>) value);
            return object;
        }
        return cast(value, JSONObject.class);
    }

    public JSONArray getJSONArray(String key) {
        return cast(map.get(key), JSONArray.class);
    }

    public String getString(String key) {
        Object value = map.get(key);
        return value == null ? null : value instanceof JSON || !(value instanceof Map || value instanceof Collection)
                ? value.toString() : toJSONString(value);
    }

    public Boolean getBoolean(String key) {
        Object value = map.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        // Any string other than "true", in any case, gives false here, including "1" and the empty
        // string. fastjson reads "1" as true, "0" as false and an empty string as null, and throws
        // JSONException on text it does not recognise.
        return value == null ? null : Boolean.valueOf(value.toString().trim());
    }

    public boolean getBooleanValue(String key) {
        Boolean value = getBoolean(key);
        return value != null && value;
    }

    public Integer getInteger(String key) {
        BigDecimal value = decimal(key);
        return value == null ? null : value.intValue();
    }

    public int getIntValue(String key) {
        Integer value = getInteger(key);
        return value == null ? 0 : value;
    }

    public Long getLong(String key) {
        BigDecimal value = decimal(key);
        return value == null ? null : value.longValue();
    }

    public long getLongValue(String key) {
        Long value = getLong(key);
        return value == null ? 0L : value;
    }

    private BigDecimal decimal(String key) {
        Object value = map.get(key);
        if (value == null || value.toString().trim().isEmpty()) {
            return null;
        }
        try {
            return new BigDecimal(value.toString().trim());
        } catch (NumberFormatException e) {
            throw new JSONException("can not cast to number, value : " + value);
        }
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return map.containsValue(value);
    }

    @Override
    public Object get(Object key) {
        return map.get(key);
    }

    @Override
    public Object put(String key, Object value) {
        return map.put(key, value);
    }

    @Override
    public Object remove(Object key) {
        return map.remove(key);
    }

    @Override
    public void putAll(Map<? extends String, ?> m) {
        map.putAll(m);
    }

    @Override
    public void clear() {
        map.clear();
    }

    @Override
    public Set<String> keySet() {
        return map.keySet();
    }

    @Override
    public Collection<Object> values() {
        return map.values();
    }

    @Override
    public Set<Entry<String, Object>> entrySet() {
        return map.entrySet();
    }

    @Override
    public boolean equals(Object o) {
        return map.equals(o);
    }

    @Override
    public int hashCode() {
        return map.hashCode();
    }
}
