/*
 * Caches one deserialized configuration object per dataId, using fastjson with the class
 * registered for that dataId. initConfig stores the type, registers a ConfigListener with
 * ONSDiamond in group ONS, fetches the current text with a 5000 ms timeout and parses it, after
 * which the listener reparses each pushed update. The type must be registered before any parse,
 * and getConfig returns null for a dataId until text has been parsed.
 */
package com.alibaba.ons.config;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.openservices.ons.util.ONSDiamond;
import com.taobao.diamond.manager.ManagerListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 问题： 配置类型只能是单一的，每个dataId只对应一个Type。
 */
public class DiamondConfigFactory {
    static Map<String, Object> configMap = new ConcurrentHashMap<String, Object>();

    static Map<String, Class> typeMap = new ConcurrentHashMap<String, Class>();

    static Logger logger = LoggerFactory.getLogger("DiamondConfigFactory");

    private static String group = "ONS";

    private static long timeoutMs = 5000;

    public static synchronized void initConfig(String dataId, Class type) throws IOException {
        // Stored before the listener and the first fetch, because parseConfig reads the type from
        // this map.
        typeMap.put(dataId, type);

        ConfigListener configListener = new ConfigListener(dataId);

        List<ManagerListener> configListeners =
                ONSDiamond.getInstance().getListeners(dataId, group);
        if (configListeners == null) {
            configListeners = new ArrayList<ManagerListener>();
        }

        configListeners.add(configListener);

        ONSDiamond.getInstance().addListeners(dataId, group, configListeners);
        String config = ONSDiamond.getInstance().getConfig(dataId, group, timeoutMs);
        parseConfig(config, dataId);
    }

    public static void parseConfig(String conf, String dataId) {
        // Null text keeps whatever object was cached earlier for the dataId.
        if (conf == null) {
            logger.info(dataId + "is null");
            return;
        }

        logger.info("receive config:" + conf);
        Class type = typeMap.get(dataId);
        // Each parse replaces the cached object whole.
        configMap.put(dataId, JSONObject.parseObject(conf, type));

    }
    
    public static synchronized void initConfig(String dataId, Class type, ConfigChangeCallback callback) throws IOException {
        typeMap.put(dataId, type);

        ConfigListener configListener = new ConfigListener(dataId, callback);

        List<ManagerListener> configListeners =
                ONSDiamond.getInstance().getListeners(dataId, group);
        if (configListeners == null || configListeners.isEmpty()) {
            configListeners = new ArrayList<ManagerListener>();
        }

        configListeners.add(configListener);

        ONSDiamond.getInstance().addListeners(dataId, group, configListeners);
        String config = ONSDiamond.getInstance().getConfig(dataId, group, timeoutMs);
        parseConfig(config, dataId);
        // Fires even when the initial fetch returned null and nothing was parsed; the listener
        // path calls back only after a push.
        if(callback != null){
        	callback.onChange();
        }
    }

    public static Object getConfig(String dataId) {
        Object object = configMap.get(dataId);
        return object;
    }

}
