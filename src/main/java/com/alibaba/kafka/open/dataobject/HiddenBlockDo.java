/*
 * Names the pages and the components to hide, as two sets of strings, and prints itself as JSON.
 */
package com.alibaba.kafka.open.dataobject;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Sets;

import java.util.Set;

public class HiddenBlockDo {

    /**
     * Package-private fields that start as empty, mutable HashSets, so callers can add to them at
     * once.
     */
    Set<String> page = Sets.newHashSet();
    Set<String> component = Sets.newHashSet();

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
        // fastjson serialises the object through its getters, giving the page and component
        // arrays.
        return JSON.toJSONString(this);
    }
}
