package com.alibaba.kafka.open.util;

import com.alibaba.fastjson.JSON;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Null-safe shortcuts: a null collection reads as an empty one, and JSON that cannot be read gives null.
 */
public class Simples {

    public static <T> List<T> of(List<T> list) {
        return list == null ? Collections.emptyList() : list;
    }

    public static <K, V> Map<K, V> of(Map<K, V> map) {
        return map == null ? Collections.emptyMap() : map;
    }

    /**
     * The object the JSON text describes, or null when the text is blank or cannot be read as that class.
     */
    public static <T> T parseObjectIfExceptionThenNull(String text, Class<T> clazz) {
        try {
            return JSON.parseObject(text, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
