/*
 * Holds key/value data for one chain in a HashMap, so filters on that chain can pass values
 * between their before, afterComplete and whenException calls.
 */
package com.selbevo.operation.tracing.compatibility.filter;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>责任链上下文（用于责任链中存储数据等到）</p>
 *
 */
public class ChainContext {

    Map<String, Object> contextValue = new HashMap<String, Object>();


    /**
     * <p>Get</p>
     */
    public Object get(String key) {
        return contextValue.get(key);
    }


    /**
     * <p>Set</p>
     */
    public void set(String key, Object value) {
        contextValue.put(key, value);
    }

    /**
     * Get Typed
     *
     * @param key
     * @param clazz
     * @param <T>
     * @return
     */
    public <T> T get(String key, Class<T> clazz) {
        // The cast is unchecked and clazz is never consulted, so a wrong type fails only where the
        // caller uses the result.
        return (T) contextValue.get(key);
    }
}
