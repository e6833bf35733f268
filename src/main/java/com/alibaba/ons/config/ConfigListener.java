/*
 * Receives pushed configuration text for one dataId, has DiamondConfigFactory parse and cache it,
 * and then notifies an optional callback.
 */
package com.alibaba.ons.config;

import com.taobao.diamond.manager.ManagerListener;

import java.io.IOException;
import java.util.concurrent.Executor;

/**
 * 配置监听，负责更新内容
 */
public class ConfigListener implements ManagerListener {
    private String dataId;
    
    /**
     * Stays null with the one-argument constructor, so updates are cached without notification.
     */
    private ConfigChangeCallback callback;

    public ConfigListener(String dataId) {
        this.dataId = dataId;
    }
    
    public ConfigListener(String dataId, ConfigChangeCallback callback) {
        this.dataId = dataId;
        this.callback = callback;
    }

    /**
     * 如果有线程池，则使用，如果没有线程池，返回null
     */
    @Override
    public Executor getExecutor() {

        return null;
    }

    /**
     * 覆盖这个方法，做数据更新
     */
    @Override
    public void receiveConfigInfo(String configInfo) {
        // Parsing comes first so that onChange handlers reading DiamondConfigFactory.getConfig see
        // the new object.
        DiamondConfigFactory.parseConfig(configInfo, this.dataId);
        if(callback != null){
        	this.callback.onChange();
        }
    }

    public static void main(String[] args) throws IOException, InterruptedException {

        String dataId = "com.notify.SlaveDiamondConfig";

        Thread.sleep(10000000);
    }

}
