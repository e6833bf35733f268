/*
 * Carries serverless controller settings with defaults, and answers per-region and per-instance
 * questions from its maps. isEnableServiceByRegion combines the global switch, regionSwitch and
 * the international flag. getImageWarehouse resolves a registry host through one level of group
 * indirection, and getImageVersion falls back to latestImageVersion. toString renders the object
 * as JSON with fastjson, and getters and setters hand maps over directly, so callers share them.
 */
package com.alibaba.kafka.open.bean_object.serverless_controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.kafka.open.dataobject.ServerlessConfig;

import java.util.HashMap;
import java.util.Map;

public class ServerlessEnvBo {
    /**
     * Global switch: while false, isEnableServiceByRegion is false for every region and
     * getRegionSwitch returns an empty map.
     */
    private boolean enableService = false;
    private String latestImageVersion = "latest";
    /**
     * These numeric settings are only stored and exposed through getters and setters; no method in
     * this class reads them.
     */
    private int pushDotGroupSize = 1;
    private int pushDotIntevalS = 300;
    private int ioPushStep = 10;
    private int ioFree = 1024 * 64;
    private int diskPushStep = 100;
    private int diskPushMin = 300;
    private int ioPushMin = 10;
    private int msgExpiredTimeS = 60 * 3;
    private ServerlessConfig defaultConf = ServerlessConfig.newConf();

    // region scale enable
    private Map<String, Boolean> regionSwitch = new HashMap<>();

    // region image warehouse
    private Map<String, String> regionImagesWarehouse = new HashMap<String, String>() {{
    }};
    /**
     * Maps a region id to an image version; regions missing here use latestImageVersion, which
     * starts as "latest".
     */
    private Map<String, String> regionImageVersion = new HashMap<>();

    // inter or local region
    private boolean enableIntl = false;
    
    // compression for storage
    private boolean enableCompress = false;

    // local topic
    private boolean enableLocalTopic = false;
    /**
     * Instance ids for which isForceTestInstance answers true; an absent id answers false.
     */
    private Map<String, Boolean> forceTestInstances = new HashMap<String, Boolean>() {{
        put("alikafka_serverless-cn-c4d2rojqd007", true);
    }};

    /**
     * Each value is a semicolon-separated list of host:port entries; managerNameServer uses the
     * same keys.
     */
    private Map<String, String> managerAgentMapping = new HashMap<String, String>() {{
        put("vsw-d7o0ywizaa62vbiwln5a8", "203.0.113.1:65348;203.0.113.1:65423;203.0.113.1:65180;203.0.113.1:65178");
        put("vsw-2zev63pw3e63btmmcz6zo", "100.100.79.104:20594;100.100.79.104:20592");
        put("vsw-2zeur1brjuzl8z7qnirx7", "100.100.79.104:20527;100.100.79.104:20525");
        put("vsw-uf6acczhkaq61dhauvr4k", "100.100.66.103:16688;100.100.66.103:16686");
        put("vsw-uf6gqwnbctczm0lb7nz6s", "100.100.66.103:16658;100.100.66.103:16656");
        put("vsw-bp14gp1qbc27zxx61oacx", "100.100.64.106:29156;100.100.64.106:28891");
        put("vsw-bp19s5ooc03yam1mfg28k", "100.100.64.106:28315;100.100.64.106:28318");
        put("vsw-f8zimpm278z0ltp023llw", "203.0.113.2:6269;203.0.113.2:6262");
        put("vsw-f8zmf9q3d7izc95pmpdn6", "203.0.113.2:6204;203.0.113.2:6193");
    }};

    /**
     * Values are semicolon-separated host:port lists, keyed like managerAgentMapping.
     */
    private Map<String, String> managerNameServer = new HashMap<String, String>() {{
        put("vsw-d7o0ywizaa62vbiwln5a8", "172.16.239.173:9876;172.16.239.174:9876;172.17.163.245:9876;172.17.163.246:9876");
        put("vsw-2zev63pw3e63btmmcz6zo", "192.168.189.171:9876;192.168.189.172:9876;192.168.189.173:9876;192.168.189.174:9876");
        put("vsw-2zeur1brjuzl8z7qnirx7", "172.27.149.79:9876;172.27.149.80:9876;172.27.149.81:9876;172.27.149.82:9876");
        put("vsw-uf6acczhkaq61dhauvr4k", "192.168.15.95:9876;192.168.15.96:9876;192.168.15.97:9876;192.168.15.98:9876");
        put("vsw-uf6gqwnbctczm0lb7nz6s", "172.16.149.185:9876;172.16.149.186:9876;172.16.149.187:9876;172.16.149.188:9876");
        put("vsw-bp14gp1qbc27zxx61oacx", "192.168.8.100:9876;192.168.8.101:9876;192.168.8.102:9876;192.168.8.103:9876");
        put("vsw-bp19s5ooc03yam1mfg28k", "172.16.53.145:9876;172.16.53.146:9876;172.16.53.147:9876;172.16.53.148:9876");
        put("vsw-f8zimpm278z0ltp023llw", "192.168.10.202:9876;192.168.10.203:9876;192.168.10.205:9876;192.168.10.206:9876");
        put("vsw-f8zmf9q3d7izc95pmpdn6", "172.16.146.138:9876;172.16.146.139:9876;172.16.146.141:9876;172.16.146.142:9876");
    }};

    /**
     * True only when the service is on and the region is switched on, with absent regions counting
     * as off. For international callers, enableIntl must also be set. Example: a region switched
     * on, isIntl true and enableIntl false gives false.
     */
    public boolean isEnableServiceByRegion(String regionId, final boolean isIntl) {
        return isEnableService() &&
                regionSwitch.getOrDefault(regionId, false) &&
                (!isIntl || enableIntl);
    }

    /**
     * Resolves in this order: a missing region gives the default host built from regionId, and a
     * value not starting with "group_" is returned as is. A "group_" value is looked up again as a
     * key in the same map, falling back to the default. Example: with r1 mapped to "group_a" and
     * "group_a" mapped to "hostA", r1 resolves to hostA; without the group_a key it resolves to
     * the default for r1. Only one level is followed.
     */
    public String getImageWarehouse(String regionId) {
        String base = regionImagesWarehouse.getOrDefault(regionId, null);
        String def = String.format("registry-vpc.%s.aliyuncs.com", regionId);
        if (base == null) {
            return def;
        } else if (!base.startsWith("group_")) {
            return base;
        }
        return regionImagesWarehouse.getOrDefault(base, def);
    }

    public String getImageVersion(String regionId) {
        return regionImageVersion.getOrDefault(regionId, latestImageVersion);
    }

    public boolean isForceTestInstance(String instanceId) {
        return forceTestInstances.getOrDefault(instanceId, false);
    }
    
    /**
     * Returns a new empty map while the service is off, so callers see no enabled region.
     * Otherwise it returns the live map, and changes made through it affect
     * isEnableServiceByRegion.
     */
    public Map<String, Boolean> getRegionSwitch() {
        if (!enableService) {
            return new HashMap<>();
        }
        return regionSwitch;
    }
    
    /**
     * fastjson serializes through the public getters, so getRegionSwitch's empty map appears here
     * while the service is off.
     */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
    
    public boolean isEnableService() {
        return enableService;
    }
    
    public String getLatestImageVersion() {
        return latestImageVersion;
    }
    
    public int getPushDotGroupSize() {
        return pushDotGroupSize;
    }
    
    public int getPushDotIntevalS() {
        return pushDotIntevalS;
    }
    
    public int getIoPushStep() {
        return ioPushStep;
    }
    
    public int getIoFree() {
        return ioFree;
    }
    
    public int getDiskPushStep() {
        return diskPushStep;
    }
    
    public int getDiskPushMin() {
        return diskPushMin;
    }
    
    public int getIoPushMin() {
        return ioPushMin;
    }
    
    public int getMsgExpiredTimeS() {
        return msgExpiredTimeS;
    }
    
    public ServerlessConfig getDefaultConf() {
        return defaultConf;
    }
    
    /**
     * These getters return the fields themselves, so changes made by callers change this object.
     */
    public Map<String, String> getRegionImagesWarehouse() {
        return regionImagesWarehouse;
    }
    
    public Map<String, String> getRegionImageVersion() {
        return regionImageVersion;
    }
    
    public boolean isEnableIntl() {
        return enableIntl;
    }
    
    public boolean isEnableCompress() {
        return enableCompress;
    }
    
    public boolean isEnableLocalTopic() {
        return enableLocalTopic;
    }
    
    public Map<String, Boolean> getForceTestInstances() {
        return forceTestInstances;
    }
    
    public Map<String, String> getManagerAgentMapping() {
        return managerAgentMapping;
    }
    
    public Map<String, String> getManagerNameServer() {
        return managerNameServer;
    }
    
    public void setEnableService(boolean enableService) {
        this.enableService = enableService;
    }
    
    public void setLatestImageVersion(String latestImageVersion) {
        this.latestImageVersion = latestImageVersion;
    }
    
    public void setPushDotGroupSize(int pushDotGroupSize) {
        this.pushDotGroupSize = pushDotGroupSize;
    }
    
    public void setPushDotIntevalS(int pushDotIntevalS) {
        this.pushDotIntevalS = pushDotIntevalS;
    }
    
    public void setIoPushStep(int ioPushStep) {
        this.ioPushStep = ioPushStep;
    }
    
    public void setIoFree(int ioFree) {
        this.ioFree = ioFree;
    }
    
    public void setDiskPushStep(int diskPushStep) {
        this.diskPushStep = diskPushStep;
    }
    
    public void setDiskPushMin(int diskPushMin) {
        this.diskPushMin = diskPushMin;
    }
    
    public void setIoPushMin(int ioPushMin) {
        this.ioPushMin = ioPushMin;
    }
    
    public void setMsgExpiredTimeS(int msgExpiredTimeS) {
        this.msgExpiredTimeS = msgExpiredTimeS;
    }
    
    public void setDefaultConf(ServerlessConfig defaultConf) {
        this.defaultConf = defaultConf;
    }
    
    /**
     * Setters store the given map itself, so later changes by the caller are seen by the lookup
     * methods.
     */
    public void setRegionSwitch(Map<String, Boolean> regionSwitch) {
        this.regionSwitch = regionSwitch;
    }
    
    public void setRegionImagesWarehouse(Map<String, String> regionImagesWarehouse) {
        this.regionImagesWarehouse = regionImagesWarehouse;
    }
    
    public void setRegionImageVersion(Map<String, String> regionImageVersion) {
        this.regionImageVersion = regionImageVersion;
    }
    
    public void setEnableIntl(boolean enableIntl) {
        this.enableIntl = enableIntl;
    }
    
    public void setEnableCompress(boolean enableCompress) {
        this.enableCompress = enableCompress;
    }
    
    public void setEnableLocalTopic(boolean enableLocalTopic) {
        this.enableLocalTopic = enableLocalTopic;
    }
    
    public void setForceTestInstances(Map<String, Boolean> forceTestInstances) {
        this.forceTestInstances = forceTestInstances;
    }
    
    public void setManagerAgentMapping(Map<String, String> managerAgentMapping) {
        this.managerAgentMapping = managerAgentMapping;
    }
    
    public void setManagerNameServer(Map<String, String> managerNameServer) {
        this.managerNameServer = managerNameServer;
    }
}
