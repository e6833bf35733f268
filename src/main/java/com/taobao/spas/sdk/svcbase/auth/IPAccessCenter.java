/*
 * Keeps per-resource IP white, black and limit lists read from three configuration entries, and
 * answers whether a request IP hits them. doInit loads the lists in turn by fetching each entry,
 * registering the shared listener once, and passing the content through innerReceive. The same
 * innerReceive path handles later pushes, so startup and updates are parsed and validated
 * identically. Each list is split into exact resource names and ResourcePattern keys. A successful
 * parse builds fresh maps and then swaps the volatile references, so lookups never see a
 * half-built list. Every check method consults the exact-name map first and then every pattern
 * that matches the resource.
 */
package com.taobao.spas.sdk.svcbase.auth;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.taobao.dauth.manager.ManagerListener;
import com.taobao.dauth.manager.SharedManagerListenerAdapter;
import com.taobao.spas.sdk.common.log.SpasLogCode;
import com.taobao.spas.sdk.common.log.SpasLogger;
import com.taobao.spas.sdk.svcbase.SpasSdkServiceBase;
import com.taobao.spas.sdk.svcbase.auth.entity.AuthServiceComponent;
import com.taobao.spas.sdk.svcbase.auth.entity.IPAddress;
import com.taobao.spas.sdk.svcbase.auth.entity.ResourcePattern;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * ip黑白名单中心
 *
 */
public final class IPAccessCenter extends AuthServiceComponent {

    /**
     * 白名单ip地址集合map
     */
    private volatile Map<String, List<IPAddress>> resourceWhiteIps = new ConcurrentHashMap<String, List<IPAddress>>();
    /**
     * These hold the black and limit counterparts of the white map. The pattern maps hold only
     * resources whose names ResourcePattern reports as patterns.
     */
    private volatile Map<String, List<IPAddress>> resourceBlackIps = new ConcurrentHashMap<String, List<IPAddress>>();
    private volatile Map<String, List<IPAddress>> resourceLimitIps = new ConcurrentHashMap<String, List<IPAddress>>();
    private volatile Map<ResourcePattern, List<IPAddress>> patternWhiteIps = new ConcurrentHashMap<ResourcePattern, List<IPAddress>>();
    private volatile Map<ResourcePattern, List<IPAddress>> patternBlackIps = new ConcurrentHashMap<ResourcePattern, List<IPAddress>>();
    private volatile Map<ResourcePattern, List<IPAddress>> patternLimitIps = new ConcurrentHashMap<ResourcePattern, List<IPAddress>>();
    /**
     * These codes only select the dataId suffix in initIpList and the pair of fields that
     * innerReceive fills or clears.
     */
    private static final int LIST_WHITE = 0;
    private static final int LIST_BLACK = 1;
    private static final int LIST_LIMIT = 2;

    /**
     * diamond推送监听器
     */
    private SharedManagerListenerAdapter ipListListener = new SharedManagerListenerAdapter() {

        // One listener instance serves all three entries, so the list type is recovered from the
        // dataId suffix; for example "authority_x_ip_black" maps to LIST_BLACK. Any other dataId
        // is logged and dropped.
        @Override
        public void innerReceive(String dataId, String group, String configInfo) {
            int listType;
            if (dataId.endsWith("_ip_white")) {
                listType = LIST_WHITE;
            }
            else if (dataId.endsWith("_ip_black")) {
                listType = LIST_BLACK;
            }
            else if (dataId.endsWith("_ip_limit")) {
                listType = LIST_LIMIT;
            }
            else {
                SpasLogger.error(SpasLogCode.SPAS0011, serverName, "SPAS unknown list type " + dataId);
                return;
            }

            // Blank content clears both maps of that type in place, so removing an entry lifts
            // every restriction of that kind. The group relations, by contrast, keep their old
            // data on a blank push.
            if (configInfo == null || configInfo.trim().length() == 0) {
                SpasLogger.info(serverName, "SPAS IP " + (listType == LIST_WHITE ? "white" : (listType == LIST_BLACK ? "black" : "limit")) + " list is empty");
                // 名单为空需要清空
                switch (listType) {
                    case LIST_WHITE:
                        resourceWhiteIps.clear();
                        patternWhiteIps.clear();
                        break;
                    case LIST_BLACK:
                        resourceBlackIps.clear();
                        patternBlackIps.clear();
                        break;
                    case LIST_LIMIT:
                        resourceLimitIps.clear();
                        patternLimitIps.clear();
                        break;
                    default:
                        break;
                }
                return;
            }

            try {
                Map<String, List<String>> resourceIps = JSONObject.parseObject(configInfo,
                    new TypeReference<HashMap<String, List<String>>>() {
                    });
                // If the parse yields null, the current lists are left untouched.
                if (resourceIps == null) {
                    return;
                }

                Map<String, List<IPAddress>> resourceIpList = new ConcurrentHashMap<String, List<IPAddress>>();
                Map<ResourcePattern, List<IPAddress>> patternIpList = new ConcurrentHashMap<ResourcePattern, List<IPAddress>>();
                for (Map.Entry<String, List<String>> entry : resourceIps.entrySet()) {
                    List<String> ips = entry.getValue();
                    // Resources with a null or empty IP list are left out of the new maps
                    // entirely.
                    if (ips == null || ips.isEmpty()) {
                        continue;
                    }

                    List<IPAddress> ipList = new ArrayList<IPAddress>();
                    for (String ip : ips) {
                        IPAddress ipObj = null;
                        // A constructor exception and an address that fails isValid are treated
                        // alike. Each is logged and skipped, and the other addresses still load.
                        try {
                            ipObj = new IPAddress(ip);
                        } catch (Exception ignore) {
                        }
                        if (ipObj == null || !ipObj.isValid()) {
                            SpasLogger.error(SpasLogCode.SPAS0126, serverName, "Invalid IP address " + ip);
                            continue;
                        }
                        ipList.add(ipObj);
                    }
                    // A resource whose addresses are all invalid disappears from the list. For the
                    // limit list, this means no restriction applies to that resource.
                    if (ipList.isEmpty()) {
                        // 没有有效地址的资源不加入名单
                        continue;
                    }

                    String resource = entry.getKey();
                    ResourcePattern pattern = new ResourcePattern(resource);
                    // ResourcePattern decides which map a name goes to; exact names land in the
                    // map keyed by the name for direct lookup.
                    if (pattern.isPattern()) {
                        patternIpList.put(pattern, ipList);
                    }
                    else {
                        resourceIpList.put(resource, ipList);
                    }
                }

                // The swap happens only after every entry has been built, so an exception earlier
                // in the loop leaves the previous lists fully in place.
                switch (listType) {
                    case LIST_WHITE:
                        IPAccessCenter.this.resourceWhiteIps = resourceIpList;
                        IPAccessCenter.this.patternWhiteIps = patternIpList;
                        break;
                    case LIST_BLACK:
                        IPAccessCenter.this.resourceBlackIps = resourceIpList;
                        IPAccessCenter.this.patternBlackIps = patternIpList;
                        break;
                    case LIST_LIMIT:
                        IPAccessCenter.this.resourceLimitIps = resourceIpList;
                        IPAccessCenter.this.patternLimitIps = patternIpList;
                        break;
                    default:
                        break;
                }
            }
            catch (Exception e) {
                // Any failure, including bad JSON, is logged, and the previous maps of that type
                // stay active.
                SpasLogger.error(SpasLogCode.SPAS0125, serverName, "SPAS IP list parse error!", e);
            }
        }
    };

    public IPAccessCenter(String serverName, SpasSdkServiceBase serviceBase) {
        super(serverName, serviceBase);
    }

    @Override
    protected void doInit() throws Exception {
        // Each list is fetched and registered independently, in the order white, black, limit.
        initIpList(LIST_WHITE);
        initIpList(LIST_BLACK);
        initIpList(LIST_LIMIT);
    }

    private void initIpList(int listType) throws IOException {
        String dataId;
        switch (listType) {
            case LIST_WHITE:
                dataId = "authority_" + serverName + "_ip_white";
                break;
            case LIST_BLACK:
                dataId = "authority_" + serverName + "_ip_black";
                break;
            case LIST_LIMIT:
                dataId = "authority_" + serverName + "_ip_limit";
                break;
            default:
                return;
        }
        // The configuration is read before the listener is attached, with a 3000 ms timeout and
        // the group "spas_info".
        String configInfo = diamond.getConfig(dataId, "spas_info", 3000L);
        List<ManagerListener> listeners = diamond.getListeners(dataId, "spas_info");
        // The listener is attached only if none exists for this dataId, which avoids duplicate
        // callbacks when init runs again.
        if (listeners == null || listeners.isEmpty()) {
            diamond.addListeners(dataId, "spas_info", Arrays.asList((SharedManagerListenerAdapter) ipListListener));
            saveDataId(dataId, "spas_info");
        }

        // Blank content at startup needs no clearing, because the maps already start empty.
        if (configInfo == null || configInfo.trim().isEmpty()) {
            return;
        }

        // Initial content goes through the push handler, so it gets the same suffix dispatch,
        // validation and swap as later updates.
        ipListListener.innerReceive(dataId, "spas_info", configInfo);
    }

    /**
     * 判断请求是否在黑名单中
     *
     * @param resource 资源名
     * @param ip 请求的ip
     * @return 是否在名单中
     */
    public boolean isIpInBlackList(String resource, String ip) {
        // An unparsable or invalid request IP is treated as not blacklisted.
        IPAddress srcIp = null;
        try {
            srcIp = new IPAddress(ip);
        } catch (Exception ignore) {
        }
        if (srcIp == null || !srcIp.isValid()) {
            return false;
        }

        // The exact-name list is checked first, then every pattern matching the resource. Any
        // single address match returns true, so the order does not change the result.
        List<IPAddress> blackList = this.resourceBlackIps.get(resource);
        if (blackList != null) {
            for (IPAddress blackIp : blackList) {
                if (blackIp.match(srcIp)) {
                    return true;
                }
            }
        }

        for (Map.Entry<ResourcePattern, List<IPAddress>> entry : this.patternBlackIps.entrySet()) {
            if (entry.getKey().match(resource)) {
                List<IPAddress> blackIps = entry.getValue();
                if (blackIps != null) {
                    for (IPAddress blackIp : blackIps) {
                        if (blackIp.match(srcIp)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 判断请求是否在白名单中
     *
     * @param resource 资源名
     * @param ip 请求的ip
     * @return 是否在名单中
     */
    public boolean isIpInWhiteList(String resource, String ip) {
        IPAddress srcIp = null;
        try {
            srcIp = new IPAddress(ip);
        } catch (Exception ignore) {
        }
        // An unparsable or invalid request IP is treated as not whitelisted.
        if (srcIp == null || !srcIp.isValid()) {
            return false;
        }

        List<IPAddress> whiteList = this.resourceWhiteIps.get(resource);
        if (whiteList != null) {
            for (IPAddress whiteIp : whiteList) {
                if (whiteIp.match(srcIp)) {
                    return true;
                }
            }
        }

        for (Map.Entry<ResourcePattern, List<IPAddress>> entry : this.patternWhiteIps.entrySet()) {
            if (entry.getKey().match(resource)) {
                List<IPAddress> whiteIps = entry.getValue();
                if (whiteIps != null) {
                    for (IPAddress whiteIp : whiteIps) {
                        if (whiteIp.match(srcIp)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 判断请求ip是否违反ip限制名单
     *
     * @param resource 资源名
     * @param ip 请求的ip
     * @return 是否违反限制
     */
    public boolean isIpViolateLimit(String resource, String ip) {
        // An IP violates the limit when some limit list applies to the resource and none of its
        // addresses match. The source IP's validity is checked only once an applicable list is
        // found, so any IP passes on a resource without limits.
        IPAddress srcIp = null;
        try {
            srcIp = new IPAddress(ip);
        } catch (Exception ignore) {
        }

        List<IPAddress> limitList = this.resourceLimitIps.get(resource);
        if (limitList != null && !limitList.isEmpty()) {
            // Where a limit list applies, an unparsable IP counts as a violation, the opposite of
            // the false returned by the black and white checks.
            if (srcIp == null || !srcIp.isValid()) {
                return true;
            }
            boolean match = false;
            for (IPAddress limitIp : limitList) {
                if (limitIp.match(srcIp)) {
                    match = true;
                    break;
                }
            }
            if (!match) return true;
        }

        // Every pattern matching the resource must also be satisfied. An IP has to appear in the
        // exact-name list, if there is one, and in each matching pattern's list.
        for (Map.Entry<ResourcePattern, List<IPAddress>> entry : this.patternLimitIps.entrySet()) {
            if (entry.getKey().match(resource)) {
                List<IPAddress> limitIps = entry.getValue();
                if (limitIps != null && !limitIps.isEmpty()) {
                    if (srcIp == null || !srcIp.isValid()) {
                        return true;
                    }
                    boolean match = false;
                    for (IPAddress limitIp : limitIps) {
                        if (limitIp.match(srcIp)) {
                            match = true;
                            break;
                        }
                    }
                    if (!match) return true;
                }
            }
        }
        // The result is false when no limit list applies, or when every applicable list contained
        // the IP.
        return false;
    }
}
