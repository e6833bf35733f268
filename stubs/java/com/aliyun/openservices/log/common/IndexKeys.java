// Stand-in for the log service client's set of key indexes of a log store.
package com.aliyun.openservices.log.common;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Index settings by key; a key added again replaces the earlier setting.
 */
public class IndexKeys {

    private final Map<String, IndexKey> keys = new LinkedHashMap<>();

    public void AddKey(String key, IndexKey indexKey) {
        keys.put(key, indexKey);
    }
}
