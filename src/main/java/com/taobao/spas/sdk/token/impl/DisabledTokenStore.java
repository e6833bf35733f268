/*
 * Keeps the set of revoked token strings, fed from config entries read through the diamond client
 * in group token_info. An index entry named after the server plus "_disable_token_pages" holds a
 * JSON set of page ids, and each page holds a JSON set of tokens; pageTokenMap records each loaded
 * page's tokens and tokens holds their union. init loads the index and each page and registers
 * listeners; after that the index listener adds and removes pages and the page listener replaces a
 * page's tokens. Until init has run the union is empty and no token reads as revoked.
 */
package com.taobao.spas.sdk.token.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.taobao.dauth.client.impl.DiamondEnv;
import com.taobao.dauth.manager.ManagerListener;
import com.taobao.dauth.manager.ManagerListenerAdapter;
import com.taobao.dauth.manager.SharedManagerListenerAdapter;
import com.taobao.spas.sdk.common.identity.SpasCredentialLoader;
import com.taobao.spas.sdk.common.log.SpasLogCode;
import com.taobao.spas.sdk.common.log.SpasLogger;
import com.taobao.spas.sdk.svcbase.conf.DiamondFactory;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * 吊销token存储
 * 
 */
public final class DisabledTokenStore {
    private String                    serverName;

    // 配置客户端
    private DiamondEnv                diamond     = null;

    // 被吊销的token
    private Set<String>               tokens      = new ConcurrentSkipListSet<String>();

    // 吊销token所在的多个配置
    private Map<String, Set<String>>  pageTokenMap= new ConcurrentHashMap<String, Set<String>>();

    // 是否已初始化
    private boolean                   inited      = false;

    // 多个配置索引的监听
     private ManagerListener        pageIndexListener = new ManagerListenerAdapter() {
         @Override
         public void receiveConfigInfo(String configInfo) {
             // A blank index is ignored, so pages already loaded stay loaded.
             if (configInfo == null || configInfo.trim().isEmpty()) {
                 SpasLogger.info(serverName, "Token page index is empty");
                 return;
             }
 
             try {
                 Set<String> newPages = JSON.parseObject(configInfo, new TypeReference<Set<String>>() {
                 });
 
                 // Parsing happens before the lock, so malformed JSON is logged and leaves the
                 // pages as they were.
                 synchronized (pageTokenMap) {
                     // 先处理旧的集合，利用原来的集合来找到删除项
                     Set<String> oldPages = new HashSet<String>(pageTokenMap.keySet());
                     oldPages.removeAll(newPages);
 
                     // 再处理新的集合，利用新的集合找到添加项
                     newPages.removeAll(pageTokenMap.keySet());
 
                     // 删除
                     for (String page : oldPages) {
                         // With pages p1 and p2 loaded and a new index of [p2, p3], p1 is removed
                         // and p3 added, while p2 is left untouched.
                         removePage(page);
                     }
 
                     // 添加
                     for (String page : newPages) {
                         addPage(page);
                     }
                 }
             } catch (Exception e) {
                 SpasLogger.error(SpasLogCode.SPAS0127, serverName, "Token page index parse error!", e);
                 return;
             }
         }
     };

    // 某个配置的监听
    private SharedManagerListenerAdapter pageListener = new SharedManagerListenerAdapter() {
        @Override
        public void innerReceive(String pageDataId, String group, String configInfo) {
            // A blank page is ignored, so its previous tokens stay revoked.
            if (configInfo == null || configInfo.trim().length() == 0) {
                SpasLogger.info(serverName, "Token page " + pageDataId + " is empty");
                return;
            }

            try {
                Set<String> newTokens = JSON.parseObject(configInfo, new TypeReference<Set<String>>() {
                });

                synchronized (pageTokenMap) {
                    Set<String> oldTokens = pageTokenMap.put(pageDataId, newTokens);

                    // 清除原来的配置
                    if (oldTokens != null) {
                        // Only tokens dropped from this page leave the union: old {t1, t2} and new
                        // {t2, t3} remove t1, then add t2 and t3.
                        oldTokens.removeAll(newTokens);
                        tokens.removeAll(oldTokens);
                    }

                    // 添加新的
                    tokens.addAll(newTokens);
                }
            } catch (Exception e) {
                SpasLogger.error(SpasLogCode.SPAS0128, serverName, "Token page " + pageDataId + " parse error!", e);
                return;
            }
        }
    };

    public DisabledTokenStore(String serverName) {
        this.serverName = serverName;
    }

    /**
     * 加锁初始化，保证只初始化一次
     * 
     * @param keyLoader
     * @throws Exception
     */
    public synchronized void init(SpasCredentialLoader keyLoader) throws Exception {
        if (!inited) {
            this.diamond = DiamondFactory.getDiamond(serverName, keyLoader);

            // 读取多个配置的信息
            String indexDataId = serverName + "_disable_token_pages";
            // The index and each page it lists are loaded now, before the index listener is
            // registered.
            String indexConfigInfo = diamond.getConfig(indexDataId, "token_info", 3000L);

            // 多个配置不为空时逐个添加
            if (indexConfigInfo != null && !indexConfigInfo.trim().isEmpty()) {
                Set<String> pages = JSON.parseObject(indexConfigInfo, new TypeReference<Set<String>>() {
                });
                for (String page : pages) {
                    addPage(page);
                }
            }

            // 添加多个配置的监听器
            List<ManagerListener> indexListeners = diamond.getListeners(indexDataId, "token_info");
            // A listener is added only when none is yet registered for this id and group.
            if (indexListeners == null || indexListeners.isEmpty()) {
                diamond.addListeners(indexDataId, "token_info", Arrays.asList(pageIndexListener));
            }

            // Set last, so an exception above leaves the store uninitialized and a later init
            // starts over.
            inited = true;
        }
    }

    /**
     * 是否被吊销
     * 
     * @param tokenString
     * @return
     */
    public boolean isTokenDisabled(String tokenString) {
        // Exact string match against the union of all loaded pages.
        return tokens.contains(tokenString);
    }

    /**
     * 新增配置
     * 
     * @param pageDataId
     */
    private void addPage(String pageDataId) {
        // 已经有该配置项则无需添加
        if (pageTokenMap.containsKey(pageDataId)) {
            return;
        }

        // 加载配置并添加监听
        String tokenInfo = null;
        try {
            // A failed or blank load leaves the page out of the map, yet its listener is still
            // registered below, so later content can arrive through the page listener.
            tokenInfo = diamond.getConfig(pageDataId, "token_info", 3000L);
        } catch (IOException e) {
            SpasLogger.error(SpasLogCode.SPAS0129, serverName, "Token page " + pageDataId + " load error", e);
        }

        if (tokenInfo != null && !tokenInfo.trim().isEmpty()) {
            try {
                Set<String> newTokens = JSON.parseObject(tokenInfo, new TypeReference<Set<String>>() {
                });

                // Tokens join the union before the page is recorded; a parse error leaves both
                // unchanged.
                tokens.addAll(newTokens);
                pageTokenMap.put(pageDataId, newTokens);
            } catch (Exception e) {
                SpasLogger.error(SpasLogCode.SPAS0128, serverName, "Token page " + pageDataId + " parse error!", e);
            }
        }

        // 添加配置的监听
        List<ManagerListener> listeners = diamond.getListeners(pageDataId, "token_info");
        if (listeners == null || listeners.isEmpty()) {
            // The one shared pageListener serves all pages; it learns which page changed from the
            // id passed to it.
            diamond.addListeners(pageDataId, "token_info", Arrays.asList(pageListener));
        }
    }

    /**
     * 删除配置
     * 
     * @param pageDataId
     */
    private void removePage(String pageDataId) {
        // Pages never recorded in the map, such as ones that failed to load, are not touched.
        if (!pageTokenMap.containsKey(pageDataId)) {
            return;
        }

        // 先删除监听器
        List<ManagerListener> listeners = diamond.getListeners(pageDataId, "token_info");
        if (listeners != null && !listeners.isEmpty()) {
            for (ManagerListener listener : listeners) {
                // Every listener on the page is removed, not only pageListener.
                diamond.removeListener(pageDataId, "token_info", listener);
            }
        }

        // 再清理配置
        Set<String> oldTokens = pageTokenMap.remove(pageDataId);
        if (oldTokens != null) {
            tokens.removeAll(oldTokens);
        }
    }
}
