package com.alibaba.kafka.open.dataobject;

/**
 * One broker config a console rule knows: its value type, default value, and the kernel versions that support it,
 * as "major-minBaseMinor" pairs separated by commas (e.g. "8.0.1.103-2020110616,8.2.0.1-2021010100").
 */
public class ConfigItem {

    private ConfigItemType type;
    private String defaultValue;
    private String version;

    public ConfigItemType getType() {
        return type;
    }

    public void setType(ConfigItemType type) {
        this.type = type;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
