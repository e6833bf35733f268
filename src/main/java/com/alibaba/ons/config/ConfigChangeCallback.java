/*
 * Hook invoked after a configuration entry has been parsed and cached.
 */
package com.alibaba.ons.config;

public interface ConfigChangeCallback {

    public void onChange();

}
