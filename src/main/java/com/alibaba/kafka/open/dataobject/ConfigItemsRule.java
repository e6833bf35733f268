/*
 * Holds a versioned set of named ConfigItem entries, sorted by name in a tree map, created empty
 * or parsed from fastjson JSON. The set can be overridden by another map and queried for the
 * defaults that apply to a given inner version. overrideBy changes this instance in place and
 * returns it, so the earlier rules are not kept.
 */
package com.alibaba.kafka.open.dataobject;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.kafka.open.util.VersionUtils;
import com.google.common.collect.Maps;

import java.util.HashMap;
import java.util.Map;

import org.springframework.util.StringUtils;

public class ConfigItemsRule {

    private String version = "1";

    private Map<String, ConfigItem> configItems = Maps.newTreeMap();

    private ConfigItemsRule() {
    }

    public static ConfigItemsRule create() {
        return new ConfigItemsRule();
    }

    public static ConfigItemsRule fromJson(String configItemsRule) {
        // Null or empty text yields version "1" with no items, the same result as create().
        if (StringUtils.isEmpty(configItemsRule)) {
            return new ConfigItemsRule();
        }
        return JSON.parseObject(configItemsRule, new TypeReference<ConfigItemsRule>() {
        });
    }

    public String toJson() {
        return JSON.toJSONString(this);
    }

    public ConfigItemsRule overrideBy(Map<String, ConfigItem> overrideItems) {
        // An override replaces an item of the same name as a whole; items not named in the
        // override stay as they are.
        configItems.putAll(overrideItems);
        return this;
    }

    public Map<String, String> fetchAllDefaultConfigs(String targetInnerVersion) {
        Map<String, String> allDefaultConfigs = new HashMap<>();
        for (Map.Entry<String, ConfigItem> defaultConfigEntry : configItems.entrySet()) {
            // Any exception, whether from version validation or from a null ConfigItem value,
            // skips just that entry. The result therefore holds only names whose check did not
            // throw, and because it is a HashMap the sorted order is lost.
            try {
                String configName = defaultConfigEntry.getKey();
                String defaultValue = defaultConfigEntry.getValue().getDefaultValue();
                // 验证当前版本是否合适
                VersionUtils.validateVersionOnThisItem(targetInnerVersion, configName, defaultConfigEntry.getValue());
                allDefaultConfigs.put(configName, defaultValue);
            } catch (Exception e) {
                continue;
            }
        }
        return allDefaultConfigs;
    }

    public boolean containsConfig(String name) {
        return configItems.containsKey(name);
    }

    public ConfigItem getConfigItem(String name) {
        return configItems.get(name);
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Map<String, ConfigItem> getConfigItems() {
        return configItems;
    }

    public void setConfigItems(Map<String, ConfigItem> configItems) {
        this.configItems = configItems;
    }

}
