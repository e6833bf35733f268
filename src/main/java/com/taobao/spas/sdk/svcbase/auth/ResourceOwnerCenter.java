/*
 * Tracks, for the service named by serverName, which owners hold which resources and which
 * applications are black- or white-listed, all fed from a remote configuration service and kept
 * current by change listeners. Startup reads each config item once, registers a listener for it
 * and loads the value. Later pushes go through the same load paths, which diff old against new so
 * only changed owners, resources and list entries are touched. Ownership comes either from a flat
 * owner list, with one item per owner, or from a numbered set of owner pages, chosen by the owner
 * page count. Lookups read the volatile fields without locking, while writers serialize on
 * ownershipLock, blackWhiteListLock or the instance monitor.
 */
package com.taobao.spas.sdk.svcbase.auth;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.taobao.dauth.client.BatchHttpResult;
import com.taobao.dauth.domain.ConfigInfoEx;
import com.taobao.dauth.manager.ManagerListener;
import com.taobao.dauth.manager.ManagerListenerAdapter;
import com.taobao.dauth.manager.SharedManagerListenerAdapter;
import com.taobao.spas.sdk.common.log.SpasLogCode;
import com.taobao.spas.sdk.common.log.SpasLogger;
import com.taobao.spas.sdk.svcbase.SpasSdkServiceBase;
import com.taobao.spas.sdk.svcbase.auth.entity.AuthServiceComponent;
import com.taobao.spas.sdk.svcbase.auth.entity.ResourcePattern;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Takes serverName, the config client and base from AuthServiceComponent; doInit below loads
 * everything and installs the listeners.
 */
public final class ResourceOwnerCenter extends AuthServiceComponent {
    /**
     * Lists for this service itself, meaning the owner name equals serverName; updates replace
     * them by reference, and an empty config clears them in place.
     */
    private volatile List<String> svcWhiteList = new ArrayList<String>();
    private volatile List<String> svcBlackList = new ArrayList<String>();
    /**
     * Per-owner lists for roster owners other than this service, keyed by owner name; an owner
     * with no entry has no list and never matches.
     */
    private volatile Map<String, List<String>> ownerWhiteLists = new ConcurrentHashMap<String, List<String>>();
    private volatile Map<String, List<String>> ownerBlackLists = new ConcurrentHashMap<String, List<String>>();
    
    /**
     * Owner names from the owner-list config, used in list mode (ownerPageNum 0) to find which
     * owners were added or dropped on each update.
     */
    private volatile List<String> ownerList = new ArrayList<String>();
    
    /**
     * Number of owner pages; 0 selects owner-list mode, a positive value selects page mode, and
     * the count is part of every page dataId.
     */
    private volatile int ownerPageNum = 0;
    /**
     * Maps each page dataId to the owner names it held at its last update, so the next update of
     * that page can find the owners that left it.
     */
    private volatile Map<String, Set<String>> ownerPageKeys = new ConcurrentHashMap<String, Set<String>>();
    
    /**
     * Owners whose own black and white lists are fetched and watched; diffed on update the same
     * way as ownerList.
     */
    private volatile List<String> rosterOwnerList = new ArrayList<String>();
    
    /**
     * Owner name to auth level; replaced by reference on each non-empty update and cleared on an
     * empty one.
     */
    private volatile Map<String, Integer> ownerAuthLevels = new ConcurrentHashMap<String, Integer>();
    
    /**
     * Exact resource name to its single owner, kept in step with the owner configs by the
     * loadResources and removeResources methods.
     */
    private volatile Map<String, String> resourceOwnership = new ConcurrentHashMap<String, String>();
    /**
     * Resource pattern to owner; getOwners tests every entry, so lookup cost grows with the number
     * of patterns.
     */
    private volatile Map<ResourcePattern, String> patternOwnership = new ConcurrentHashMap<ResourcePattern, String>();
    
    /**
     * Tags telling the shared list code which dataId suffix and which field to use; LIST_UNKNOWN
     * means neither.
     */
    private static final int LIST_UNKNOWN = 0;
    private static final int LIST_WHITE = 1;
    private static final int LIST_BLACK = 2;
    
    /**
     * Guards writes to the four black and white list fields; ownershipLock guards writes to the
     * two ownership maps.
     */
    private Object blackWhiteListLock = new Object();
    private Object ownershipLock = new Object();
    
    /**
     * Receives pushes for every watched authority_<owner>_white_list and _black_list item, both
     * for this service and for roster owners.
     */
    private SharedManagerListenerAdapter blackWhiteListListener = new SharedManagerListenerAdapter() {

        @Override
        public void innerReceive(String dataId, String group, String configInfo) {
            int listType = LIST_UNKNOWN;
            String ownerName = null;
            
            // The owner name is the text between the prefix and the suffix, e.g.
            // authority_abc_white_list (24 chars) gives substring(10, 13), which is abc.
            if (dataId.endsWith("_white_list")) {
                listType = LIST_WHITE;
                ownerName = dataId.substring("authority_".length(), dataId.length() - "_white_list".length());
            } else if (dataId.endsWith("_black_list")) {
                listType = LIST_BLACK;
                ownerName = dataId.substring("authority_".length(), dataId.length() - "_black_list".length());                
            } else {
                SpasLogger.error(SpasLogCode.SPAS0011, serverName, "SPAS unknown list type " + dataId);
                return;
            }
            
            // An empty config clears the list in place rather than dropping it, so the owner's map
            // entry stays; clearing an owner with no entry does nothing.
            if ((configInfo == null) || (configInfo.trim().length() == 0)) {
                SpasLogger.info(serverName, "SPAS " + (listType == LIST_WHITE ? "white" : "black") + " list is empty");
                synchronized (blackWhiteListLock) {
                    switch (listType) {
                        case LIST_WHITE:
                        {
                            if (ownerName.equals(serverName)) {
                                svcWhiteList.clear();
                            } else {
                                List<String> whiteList = ownerWhiteLists.get(ownerName);
                                if (whiteList != null) {
                                    whiteList.clear();
                                }
                            }
                            break;
                        }
                        case LIST_BLACK:
                        {
                            if (ownerName.equals(serverName)) {
                                svcBlackList.clear();
                            } else {
                                List<String> blackList = ownerBlackLists.get(ownerName);
                                if (blackList != null) {
                                    blackList.clear();
                                }
                            }
                            break;                            
                        }
                    }
                }
                
                return;
            }
            
            // A JSON array of application names replaces the whole list; content that parses to
            // null, or fails to parse, leaves the current list as it is.
            try {
                List<String> list = JSONArray.parseArray(configInfo, String.class);
                if (list == null) {
                    return;
                }
                
                synchronized (blackWhiteListLock) {
                    switch (listType) {
                        case LIST_WHITE:
                        {
                            if (ownerName.equals(serverName)) {
                                // Assigning a new reference means a reader that already fetched
                                // the old list keeps iterating that one.
                                svcWhiteList = list;
                            } else {
                                ownerWhiteLists.put(ownerName, list);
                            }
                            break;
                        }
                        case LIST_BLACK:
                        {
                            if (ownerName.equals(serverName)) {
                                svcBlackList = list;
                            } else {
                                ownerBlackLists.put(ownerName, list);
                            }
                            break;                            
                        }
                    }
                }
            } catch (Exception e) {
                SpasLogger.error(SpasLogCode.SPAS0057, serverName, "SPAS black white list parse error!", e);
                return;
            }
            
        }
        
    };

    /**
     * Shared by all per-owner items in group spas_owner_<serverName>, where the dataId is the
     * owner name and the content is a JSON array of resources.
     */
    private SharedManagerListenerAdapter ownerResourceListener = new SharedManagerListenerAdapter() {

        @Override
        public void innerReceive(String dataId, String group, String configInfo) {
            // A null push only logs; the owner's resources stay in the ownership maps until
            // removeOwners drops that owner.
            if (configInfo == null) {
                SpasLogger.info(serverName, "SPAS resource owner " + dataId + " is removed");
                return;
            }    
            
            try {
                List<String> resourceList = JSON.parseArray(configInfo, String.class);
                // Treats the array as a full replacement of this one owner's exact resources and
                // patterns.
                loadResources(dataId, resourceList);
            } catch (Exception e) {
                SpasLogger.error(SpasLogCode.SPAS0058, serverName, "SPAS resource owner " + dataId + " parse error!", e);
                return;
            }                      
        }
        
    };  
    
    private ManagerListener ownerLevelsListener = new ManagerListenerAdapter() {

        public void receiveConfigInfo(String configInfo) {
            // Unlike the owner lists, an empty level config clears every level.
            if ((configInfo == null) || (configInfo.trim().length() == 0)) {
                ownerAuthLevels.clear();
                SpasLogger.info(serverName, "SPAS owner level map is empty");
                return;
            }
            
            try {
                // Replaces the map rather than merging, so levels missing from the new config
                // disappear.
                ownerAuthLevels = JSON.parseObject(configInfo, new TypeReference<ConcurrentHashMap<String, Integer>>(){});
            } catch (Exception e) {
                SpasLogger.error(SpasLogCode.SPAS0104, serverName, "SPAS owner level map parse error!", e);
                return;
            }
        }
        
    };  
    
    private ManagerListener ownerListListener = new ManagerListenerAdapter() {

        public void receiveConfigInfo(String configInfo) {
            // An empty owner list is ignored and current owners are kept, so an emptied config
            // never drops every owner at once.
            if ((configInfo == null) || (configInfo.trim().length() == 0)) {
                SpasLogger.info(serverName, "SPAS owner list is empty");
                return;
            }  
            
            try {
                List<String> newOwnerList = JSON.parseArray(configInfo, String.class);
                loadOwnerList(newOwnerList);                
            } catch (Exception e) {
                SpasLogger.error(SpasLogCode.SPAS0060, serverName, "SPAS owner list parse error!", e);
                return;
            }
        }
        
    }; 
    
    private ManagerListener ownerPageNumListener = new ManagerListenerAdapter() {

        public void receiveConfigInfo(String configInfo) {
            try {
                // Empty content counts as 0 pages, which switches to owner-list mode; non-numeric
                // content throws NumberFormatException, which is logged and leaves the mode
                // unchanged.
                int pageNum = 0;
                if ((configInfo == null) || configInfo.isEmpty()) {
                    SpasLogger.info(serverName, "SPAS owner page num is empty");
                } else {
                    pageNum = Integer.parseInt(configInfo);
                }
                updateOwnerPageNum(pageNum);
            } catch (Exception e) {
                SpasLogger.error(SpasLogCode.SPAS0121, serverName, "SPAS owner page num parse error!", e);
                return;
            }            
        }
        
    };

    private SharedManagerListenerAdapter ownerPageListener = new SharedManagerListenerAdapter() {

        @Override
        public void innerReceive(String dataId, String group, String configInfo) {
            // A push with no dataId cannot be tied to a page, so it is dropped.
            if (dataId == null) {
                return;
            }
            
            try {
                Map<String, List<String>> ownerResources = null;
                // Null or empty content passes a null map, which updateOwnerPage treats as a page
                // with no owners, so every owner it listed before loses its resources.
                if ((configInfo == null) || configInfo.isEmpty()) {
                    SpasLogger.info(serverName, "SPAS owner page " + dataId + " is removed");
                } else {
                    ownerResources = JSON.parseObject(configInfo, new TypeReference<Map<String, List<String>>>(){});
                }
                updateOwnerPage(dataId, ownerResources);
            } catch (Exception e) {
                SpasLogger.error(SpasLogCode.SPAS0123, serverName, "SPAS owner page " + dataId + " parse error!", e);
                return;
            }  
        }
        
    };

    private ManagerListener rosterOwnerListListener = new ManagerListenerAdapter() {

        public void receiveConfigInfo(String configInfo) {
            // As with ownerList, an empty roster config is ignored and existing roster owners keep
            // their lists.
            if ((configInfo == null) || (configInfo.trim().length() == 0)) {
                SpasLogger.info(serverName, "SPAS roster owner list is empty");
                return;
            }

            try {
                List<String> newRosterOwnerList = JSON.parseArray(configInfo, String.class);
                loadRosterOwnerList(newRosterOwnerList);
            } catch (Exception e) {
                SpasLogger.error(SpasLogCode.SPAS0120, serverName, "SPAS roster owner list parse error!", e);
                return;
            }
        }

    };
    
    /**
     * Diffs the new owner list against the current one, e.g. old [a, b] and new [b, c] give add
     * [c] and remove {a}; removals run before the reference swap and additions after it. On the
     * first load every listed owner is added. Synchronized on the instance, so it never overlaps
     * loadRosterOwnerList or another call of itself.
     */
    private synchronized void loadOwnerList(List<String> newOwnerList) throws IOException {
        List<String> addList;
        if (ownerList.isEmpty()) {
            addList = newOwnerList;
        } else {
            addList = new ArrayList<String>(newOwnerList);
            addList.removeAll(ownerList);
            Set<String> removeList = new HashSet<String>(ownerList);
            removeList.removeAll(newOwnerList);
            removeOwners(removeList);
        }
        
        ownerList = newOwnerList;
        addOwners(addList);
    }

    /**
     * Same diff as loadOwnerList but for roster owners: each added owner has its white and black
     * list fetched and watched, each removed one has its listeners and map entries dropped.
     */
    private synchronized void loadRosterOwnerList(List<String> newOwnerList) throws IOException {
        List<String> addList;
        if (rosterOwnerList.isEmpty()) {
            addList = newOwnerList;
        } else {
            addList = new ArrayList<String>(newOwnerList);
            addList.removeAll(rosterOwnerList);
            List<String> removeList = new ArrayList<String>(rosterOwnerList);
            removeList.removeAll(newOwnerList);
            for (String ownerName : removeList) {
                removeRosterOwner(ownerName);
            }
        }

        rosterOwnerList = newOwnerList;
        for (String ownerName : addList) {
            addRosterOwner(ownerName);
        }
    }

    private void removeRosterOwner(String ownerName) {
        removeBlackWhiteList(LIST_WHITE, ownerName);
        removeBlackWhiteList(LIST_BLACK, ownerName);
    }

    private void addRosterOwner(String ownerName) throws IOException {
        initBlackWhiteList(LIST_WHITE, ownerName);
        initBlackWhiteList(LIST_BLACK, ownerName);
    }
    
    /**
     * Restates one owner: entries are split into exact names and patterns by
     * ResourcePattern.isPattern, then compared with what the maps hold for this owner. E.g. old
     * {r1, r2} and new {r2, r3}: r1 is removed, r3 is put, r2 is left alone. A new name already
     * owned by someone else is moved to this owner by the put.
     */
    private void loadResources(String ownerName, List<String> resources) {
        Set<String> newResources = new HashSet<String>();
        Set<ResourcePattern> newPatterns = new HashSet<ResourcePattern>();
        
        for (String resource : resources) {
            ResourcePattern pattern = new ResourcePattern(resource);
            if (pattern.isPattern()) {
                newPatterns.add(pattern);
            } else {
                newResources.add(resource);
            }
        }
        
        // The scan and the update run under one lock so two owners' diffs cannot interleave.
        synchronized (ownershipLock) {
            Set<String> oldResources = new HashSet<String>();
            for (Map.Entry<String, String> entry : resourceOwnership.entrySet()) {
                if (entry.getValue().equals(ownerName)) {
                    oldResources.add(entry.getKey());
                }
            }
            Set<ResourcePattern> oldPatterns = new HashSet<ResourcePattern>();
            for (Map.Entry<ResourcePattern, String> entry : patternOwnership.entrySet()) {
                if (entry.getValue().equals(ownerName)) {
                    oldPatterns.add(entry.getKey());
                }
            }
            
            Set<String> addResources = new HashSet<String>(newResources);
            addResources.removeAll(oldResources);            
            Set<ResourcePattern> addPatterns = new HashSet<ResourcePattern>(newPatterns);
            addPatterns.removeAll(oldPatterns);
            
            oldResources.removeAll(newResources);
            oldPatterns.removeAll(newPatterns);
                       
            for (String resource : oldResources) {
                resourceOwnership.remove(resource);
            }
            for (ResourcePattern pattern : oldPatterns) {
                patternOwnership.remove(pattern);
            }
            
            for (String resource : addResources) {
                resourceOwnership.put(resource, ownerName);
            }
            for (ResourcePattern pattern : addPatterns) {
                patternOwnership.put(pattern, ownerName);
            }
        }
    }
    
    /**
     * Bulk form for pages and batch loads: every owner named as a key counts as fully restated by
     * this map. An owner whose list is null adds nothing but is still a key, so all its current
     * entries are removed. Keys already held by any of these owners are neither removed nor
     * re-put; only vanished keys are removed and only new keys are added. A null or empty map
     * changes nothing.
     */
    private void loadResources(Map<String, List<String>> ownerResources) {
        if ((ownerResources == null) || ownerResources.isEmpty()) {
            return;
        }
        
        Map<String, String> newResources = new HashMap<String, String>();
        Map<ResourcePattern, String> newPatterns = new HashMap<ResourcePattern, String>();
        
        for (Map.Entry<String, List<String>> entry : ownerResources.entrySet()) {
            String ownerName = entry.getKey();
            List<String> resources = entry.getValue();
            if (resources == null) {
                continue;
            }
            
            for (String resource : resources) {
                ResourcePattern pattern = new ResourcePattern(resource);
                if (pattern.isPattern()) {
                    // When two owners list the same resource, the one iterated later wins, since
                    // put overwrites.
                    newPatterns.put(pattern, ownerName);
                } else {
                    newResources.put(resource, ownerName);
                }
            }            
        }
        
        Set<String> ownerNames = ownerResources.keySet();
        
        synchronized (ownershipLock) {
            Set<String> oldResources = new HashSet<String>();
            for (Map.Entry<String, String> entry : resourceOwnership.entrySet()) {
                if (ownerNames.contains(entry.getValue())) {
                    oldResources.add(entry.getKey());
                }
            }
            Set<ResourcePattern> oldPatterns = new HashSet<ResourcePattern>();
            for (Map.Entry<ResourcePattern, String> entry : patternOwnership.entrySet()) {
                if (ownerNames.contains(entry.getValue())) {
                    oldPatterns.add(entry.getKey());
                }
            }
            
            Map<String, String> addResources = new HashMap<String, String>(newResources);
            addResources.keySet().removeAll(oldResources);            
            Map<ResourcePattern, String> addPatterns = new HashMap<ResourcePattern, String>(newPatterns);
            addPatterns.keySet().removeAll(oldPatterns); 

            oldResources.removeAll(newResources.keySet());
            oldPatterns.removeAll(newPatterns.keySet());
            
            resourceOwnership.keySet().removeAll(oldResources);
            patternOwnership.keySet().removeAll(oldPatterns);
            
            resourceOwnership.putAll(addResources);
            patternOwnership.putAll(addPatterns);
        }
    }    
    
    /**
     * Drops every exact and pattern entry whose owner is in ownerNames; used when owners leave the
     * owner list or a page.
     */
    private void removeResources(Set<String> ownerNames) {
        synchronized (ownershipLock) {
            Set<String> oldResources = new HashSet<String>();
            for (Map.Entry<String, String> entry : resourceOwnership.entrySet()) {
                if (ownerNames.contains(entry.getValue())) {
                    oldResources.add(entry.getKey());
                }
            }
            Set<ResourcePattern> oldPatterns = new HashSet<ResourcePattern>();
            for (Map.Entry<ResourcePattern, String> entry : patternOwnership.entrySet()) {
                if (ownerNames.contains(entry.getValue())) {
                    oldPatterns.add(entry.getKey());
                }
            }
            
            resourceOwnership.keySet().removeAll(oldResources);
            patternOwnership.keySet().removeAll(oldPatterns);
        }
    }   
    
    public ResourceOwnerCenter(String serverName, SpasSdkServiceBase svcBase) {
        super(serverName, svcBase);
    }

    /**
     * Loads this service's own white and black lists, then resource ownership, roster owners and
     * auth levels; an IOException or parse error from these first reads propagates out.
     */
    @Override
    protected void doInit() throws Exception {
        initBlackWhiteList(LIST_WHITE, serverName);
        initBlackWhiteList(LIST_BLACK, serverName);
        
        initResourceOwnership();
        initRosterOwnerList();
        initOwnerAuthLevels();
    }
    
    /**
     * Reads the list once, then registers blackWhiteListListener only if the item has no listener
     * yet, so repeated calls for an owner do not stack listeners. The value read here is installed
     * only when no list is present, so a list already set, for example by the listener after
     * registration, is not overwritten by this earlier read.
     */
    private void initBlackWhiteList(int listType, String ownerName) throws IOException {
        String dataId = null;
        switch (listType) {
            case LIST_WHITE:
                dataId = "authority_" + ownerName + "_white_list";
                break;
            case LIST_BLACK:
                dataId = "authority_" + ownerName + "_black_list";
                break;
            default:
                return;
        }
        
        String configInfo = diamond.getConfig(dataId, "spas_info", 3000L);
        
        List<ManagerListener> listeners = diamond.getListeners(dataId, "spas_info");
        if ((listeners == null) || listeners.isEmpty()) {
            diamond.addListeners(dataId, "spas_info", Arrays.asList(new SharedManagerListenerAdapter[]{blackWhiteListListener}));
            saveDataId(dataId, "spas_info");
        }
        
        if ((configInfo == null) || configInfo.trim().isEmpty()) {
            return;
        }
        
        List<String> list = JSONArray.parseArray(configInfo, String.class);
        if (list == null) {
            return;
        }
        
        synchronized (blackWhiteListLock) {
            switch (listType) {
                case LIST_WHITE:
                {
                    if (ownerName.equals(serverName)) {
                        if (svcWhiteList.isEmpty()) {
                            svcWhiteList = list;
                        }
                    } else {
                        if (!ownerWhiteLists.containsKey(ownerName)) {
                            ownerWhiteLists.put(ownerName, list);
                        }
                    }
                    break;
                }
                case LIST_BLACK:
                {
                    if (ownerName.equals(serverName)) {
                        if (svcBlackList.isEmpty()) {
                            svcBlackList = list;
                        }
                    } else {
                        if (!ownerBlackLists.containsKey(ownerName)) {
                            ownerBlackLists.put(ownerName, list);
                        }
                    }
                    break;                            
                }
            }
        }
    }

    /**
     * Unregisters every listener on the owner's list item and forgets the item, then drops the
     * owner's list; this service's own lists are never touched here.
     */
    private void removeBlackWhiteList(int listType, String ownerName) {
        String dataId = null;
        switch (listType) {
            case LIST_WHITE:
                dataId = "authority_" + ownerName + "_white_list";
                break;
            case LIST_BLACK:
                dataId = "authority_" + ownerName + "_black_list";
                break;
            default:
                return;
        }

        List<ManagerListener> listeners = diamond.getListeners(dataId, "spas_info");
        if (listeners != null) {
            for (ManagerListener listener : listeners) {
                diamond.removeListener(dataId, "spas_info", listener);
            }
            removeDataId(dataId, "spas_info");
        }

        synchronized (blackWhiteListLock) {
            switch (listType) {
                case LIST_WHITE: {
                    ownerWhiteLists.remove(ownerName);
                    break;
                }
                case LIST_BLACK: {
                    ownerBlackLists.remove(ownerName);
                    break;
                }
            }
        }
    }

    /**
     * Fetches owners' resource configs in batches of 10000 names, e.g. 25000 owners give requests
     * for [0, 10000), [10000, 20000) and [20000, 25000); a failed batch is skipped without
     * logging. Listeners are added per owner only if none exist. Fetched contents go through the
     * bulk loadResources, and owners with empty content are left out of that map, so they keep
     * whatever they held.
     */
    private void addOwners(List<String> ownerNames) throws IOException {
        int batch = 10000;
        String group = "spas_owner_" + serverName;
        List<ConfigInfoEx> allConfigInfo = new ArrayList<ConfigInfoEx>();

        for (int from = 0; from < ownerNames.size(); from += batch) {
            int to = from + batch;
            if (to > ownerNames.size()) {
                to = ownerNames.size();
            }

            BatchHttpResult<ConfigInfoEx> response = diamond.batchGetConfigWithCache(ownerNames.subList(from, to),
                    group, 15000L);
            if (response.isSuccess() && (response.getResult() != null)) {
                allConfigInfo.addAll(response.getResult());
            }
        }

        for (String ownerName : ownerNames) {
            List<ManagerListener> listeners = diamond.getListeners(ownerName, group);
            if ((listeners != null) && !listeners.isEmpty()) {
                continue;
            }
            diamond.addListeners(ownerName, group, Arrays.asList(new SharedManagerListenerAdapter[]{ownerResourceListener}));
            saveDataId(ownerName, group);
        }

        Map<String, List<String>> ownerResources = new HashMap<String, List<String>>();
        for (ConfigInfoEx configInfoEx : allConfigInfo) {
            String ownerName = configInfoEx.getDataId();
            String configInfo = configInfoEx.getContent();

            if ((configInfo == null) || (configInfo.trim().length() == 0)) {
                SpasLogger.info(serverName, "SPAS owner resource " + ownerName + " is empty");
                continue;
            }
            
            List<String> resourceList = JSON.parseArray(configInfo, String.class);
            ownerResources.put(ownerName, resourceList);
        }
        
        loadResources(ownerResources);
    }

    /**
     * Unhooks each owner's item in group spas_owner_<serverName>, then removes all their resources
     * in one pass under the ownership lock.
     */
    private void removeOwners(Set<String> ownerNames) {
        String group = "spas_owner_" + serverName;

        for (String dataId : ownerNames) {
            List<ManagerListener> listeners = diamond.getListeners(dataId, group);
            if (listeners != null) {
                for (ManagerListener listener : listeners) {
                    diamond.removeListener(dataId, group, listener);
                }
                removeDataId(dataId, group);
            }
        }

        removeResources(ownerNames);
    }
    
    /**
     * Levels come from authority_<serverName>_owner_levels and are watched by ownerLevelsListener;
     * empty content leaves the startup map as it is.
     */
    private void initOwnerAuthLevels() throws IOException {
        String dataId = "authority_" + serverName + "_owner_levels";
        String configInfo = diamond.getConfig(dataId, "spas_info", 3000L);
        
        List<ManagerListener> listeners = diamond.getListeners(dataId, "spas_info");
        if ((listeners == null) || listeners.isEmpty()) {
            diamond.addListeners(dataId, "spas_info", Arrays.asList(new ManagerListener[]{ownerLevelsListener}));
            saveDataId(dataId, "spas_info");
        }
        
        if ((configInfo == null) || (configInfo.trim().length() == 0)) {
            SpasLogger.info(serverName, "SPAS owner level map is empty");
            return;
        }
        
        ownerAuthLevels = JSON.parseObject(configInfo, new TypeReference<ConcurrentHashMap<String, Integer>>(){});
    }

    /**
     * Owner-list mode: the owner names live in authority_<serverName>_owner_list, and each listed
     * owner then has its own item in group spas_owner_<serverName>.
     */
    private void initOwnerList() throws IOException {
        String dataId = "authority_" + serverName + "_owner_list";
        String configInfo = diamond.getConfig(dataId, "spas_info", 3000L);

        List<ManagerListener> listeners = diamond.getListeners(dataId, "spas_info");
        if ((listeners == null) || listeners.isEmpty()) {
            diamond.addListeners(dataId, "spas_info", Arrays.asList(new ManagerListener[]{ownerListListener}));
            saveDataId(dataId, "spas_info");
        }

        if ((configInfo == null) || (configInfo.trim().length() == 0)) {
            SpasLogger.info(serverName, "SPAS owner list is empty");
            return;
        }

        List<String> newOwnerList = JSON.parseArray(configInfo, String.class);
        loadOwnerList(newOwnerList);
    }

    /**
     * Page mode: each dataId embeds both the page count and the page index, e.g. with ownerPageNum
     * 3 they run from authority_<serverName>_owner_page_3_1 to _3_3, so a new count means a
     * distinct set of items. All pages are fetched in one batch, each gets ownerPageListener if it
     * has none, and each fetched page goes through updateOwnerPage.
     */
    private void initOwnerPages() throws IOException {
        String group = "spas_info";
        List<String> dataIds = new ArrayList<String>();
        for (int i = 1; i <= ownerPageNum; ++i) {
            dataIds.add("authority_" + serverName + "_owner_page_" + ownerPageNum + "_" + i);
        }

        BatchHttpResult<ConfigInfoEx> response = diamond.batchGetConfigWithCache(dataIds, group, 15000L);

        for (String dataId : dataIds) {
            List<ManagerListener> listeners = diamond.getListeners(dataId, group);
            if ((listeners != null) && !listeners.isEmpty()) {
                continue;
            }
            diamond.addListeners(dataId, group, Arrays.asList(new SharedManagerListenerAdapter[]{ownerPageListener}));
            saveDataId(dataId, group);
        }

        if (response.isSuccess() && (response.getResult() != null)) {
            for (ConfigInfoEx configInfo : response.getResult()) {
                String dataId = configInfo.getDataId();

                String ownerInfo = configInfo.getContent();
                Map<String, List<String>> ownerResources = null;
                // A page that fails to parse is logged and skipped, keeping its previous owners;
                // an empty page is applied as having no owners.
                if ((ownerInfo != null) && !ownerInfo.isEmpty()) {
                    try {
                        ownerResources = JSON.parseObject(ownerInfo, new TypeReference<Map<String, List<String>>>() {
                        });
                    } catch (Exception e) {
                        SpasLogger.error(SpasLogCode.SPAS0123, serverName,
                                "SPAS owner page " + dataId + " parse error!", e);
                        continue;
                    }
                }

                updateOwnerPage(dataId, ownerResources);
            }
        }
    }

    /**
     * Must run while ownerPageNum still holds the old count, since the dataIds are rebuilt from
     * it; updateOwnerPageNum calls it before assigning the new count. Only listeners and page keys
     * are cleared here, not the ownership maps.
     */
    private void clearOwnerPages() {
        String group = "spas_info";
        for (int i = 1; i <= ownerPageNum; ++i) {
            String dataId = "authority_" + serverName + "_owner_page_" + ownerPageNum + "_" + i;

            List<ManagerListener> listeners = diamond.getListeners(dataId, group);
            if (listeners != null) {
                for (ManagerListener listener : listeners) {
                    diamond.removeListener(dataId, group, listener);
                }
                removeDataId(dataId, group);
            }
        }

        ownerPageKeys.clear();
    }

    /**
     * Applies one page: owners it now lists are restated through loadResources, and owners it
     * listed before but no longer does lose their resources. E.g. previous {a, b} and now {b, c}:
     * a's resources are removed, then b and c are restated.
     */
    private void updateOwnerPage(String dataId, Map<String, List<String>> ownerResources) {
        if (ownerResources == null) {
            ownerResources = new HashMap<String, List<String>>();
        }
        Set<String> updateOwners = ownerResources.keySet();

        // owners listed on this page before the update that are no longer on it
        Set<String> removeOwners = ownerPageKeys.put(dataId, new HashSet<String>(updateOwners));

        if (removeOwners != null) {
            removeOwners.removeAll(updateOwners);
            removeResources(removeOwners);
        }

        loadResources(ownerResources);
    }

    /**
     * Ignores an unchanged or negative count; otherwise tears down the old pages, stores the new
     * count and loads either the new pages or, for 0, owner-list mode.
     */
    private void updateOwnerPageNum(int pageNum) throws IOException {
        if (ownerPageNum == pageNum) {
            return;
        }
        if (pageNum < 0) {
            SpasLogger.error(SpasLogCode.SPAS0122, serverName, "SPAS owner page num is negative");
            return;
        }

        clearOwnerPages();

        // Assigned before initOwnerPages, which builds the new dataIds from this field.
        ownerPageNum = pageNum;
        if (ownerPageNum > 0) {
            initOwnerPages();
        } else {
            initOwnerList();
        }
    }    
    
    /**
     * Chooses page mode or owner-list mode at startup from authority_<serverName>_owner_page_num;
     * the listener is added first so later count changes go through updateOwnerPageNum.
     */
    private void initResourceOwnership() throws IOException {
        String dataId = "authority_" + serverName + "_owner_page_num";
        String configInfo = diamond.getConfig(dataId, "spas_info", 3000L);

        List<ManagerListener> listeners = diamond.getListeners(dataId, "spas_info");
        if ((listeners == null) || listeners.isEmpty()) {
            diamond.addListeners(dataId, "spas_info", Arrays.asList(new ManagerListener[]{ownerPageNumListener}));
            saveDataId(dataId, "spas_info");
        }

        if ((configInfo != null) && !configInfo.isEmpty()) {
            // Non-numeric content throws NumberFormatException out of doInit here, whereas the
            // listener logs it.
            ownerPageNum = Integer.parseInt(configInfo);
        }

        if (ownerPageNum > 0) {
            initOwnerPages();
        } else {
            initOwnerList();
        }
    }
    
    /**
     * Roster owners named in authority_<serverName>_roster_owner_list get their own white and
     * black lists watched through loadRosterOwnerList.
     */
    private void initRosterOwnerList() throws IOException {
        String dataId = "authority_" + serverName + "_roster_owner_list";
        String configInfo = diamond.getConfig(dataId, "spas_info", 3000L);

        List<ManagerListener> listeners = diamond.getListeners(dataId, "spas_info");
        if ((listeners == null) || listeners.isEmpty()) {
            diamond.addListeners(dataId, "spas_info", Arrays.asList(new ManagerListener[]{rosterOwnerListListener}));
            saveDataId(dataId, "spas_info");
        }

        if ((configInfo == null) || (configInfo.trim().length() == 0)) {
            SpasLogger.info(serverName, "SPAS roster owner list is empty");
            return;
        }

        List<String> newOwnerList = JSON.parseArray(configInfo, String.class);
        loadRosterOwnerList(newOwnerList);
    }    
    
    /**
     * Collects the exact-match owner plus the owner of every matching pattern, so a resource can
     * have several owners; a null resource gives an empty set.
     */
    public Set<String> getOwners(String resource) {
        Set<String> owners = new HashSet<String>();
        
        if (resource == null) {
            return owners;
        }
        
        String ownerName = resourceOwnership.get(resource);
        if (ownerName != null) {
            owners.add(ownerName);
        }
        
        for (Map.Entry<ResourcePattern, String> entry : patternOwnership.entrySet()) {
            if (entry.getKey().match(resource)) {
                owners.add(entry.getValue());
            }
        }
        
        return owners;
    }
    
    /**
     * True when the caller is this service, a member of this service's group, one of the owners,
     * or a member of any owner's group, tried in that order; appName and owners must be non-null.
     */
    public boolean isOwner(String appName, Set<String> owners) {
        if (appName.equals(serverName)) {
            return true;
        }
        
        if (base.groupUserCenter.isMember(serverName, appName)) {
            return true;
        }
        
        if (owners.contains(appName)) {
            return true;
        }

        for (String ownerName : owners) {
            if (base.groupUserCenter.isMember(ownerName, appName)) {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * This service's own black list is checked first; with null owners only that list counts,
     * otherwise any one owner's black list naming appName is enough.
     */
    public boolean isInBlackList(String appName, Set<String> owners) {
        if (svcBlackList.contains(appName)) {
            return true;
        }
        
        if (owners != null) {
            for (String ownerName : owners) {
                List<String> blackList = ownerBlackLists.get(ownerName);
                if ((blackList != null) && blackList.contains(appName)) {
                    return true;
                }
            }
        }
        
        return false;
    }
    
    /**
     * Mirrors isInBlackList for white lists; the two checks are independent, so an app can appear
     * in both and the caller decides which wins.
     */
    public boolean isInWhiteList(String appName, Set<String> owners) {
        if (svcWhiteList.contains(appName)) {
            return true;
        }
        
        if (owners != null) {
            for (String ownerName : owners) {
                List<String> whiteList = ownerWhiteLists.get(ownerName);
                if ((whiteList != null) && whiteList.contains(appName)) {
                    return true;
                }
            }
        }

        return false;
    }   
    
    /**
     * Returns null for an owner with no configured level.
     */
    public Integer getOwnerAuthLevel(String ownerName) {
        return ownerAuthLevels.get(ownerName);
    }
    
}
