/*
 * Top-level hiding configuration: a version, a list of HiddenBlockItem rules, and default page and
 * component sets. Every field starts null, with no defaults, and toString renders the whole tree
 * as JSON.
 */
package com.alibaba.kafka.open.dataobject;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Set;

public class HiddenBlockSchema {

    private Integer version;

    /**
     * Starts null, not empty, so iterating it on a fresh schema throws NullPointerException.
     */
    private List<HiddenBlockItem> items;

    private Set<String> page;

    private Set<String> component;

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public List<HiddenBlockItem> getItems() {
        return items;
    }

    public void setItems(List<HiddenBlockItem> items) {
        this.items = items;
    }

    public Set<String> getPage() {
        return page;
    }

    public void setPage(Set<String> page) {
        this.page = page;
    }

    public Set<String> getComponent() {
        return component;
    }

    public void setComponent(Set<String> component) {
        this.component = component;
    }

    @Override
    public String toString() {
        // fastjson leaves out null fields by default, so a freshly created schema prints as {}.
        return JSON.toJSONString(this);
    }
}
