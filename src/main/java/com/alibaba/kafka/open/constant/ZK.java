/*
 * Holds per-region ZooKeeper settings as enum constants: short name, server list, node path prefix
 * and ACL string. It also keeps a table of per-region VIP lists. fromRegion picks a constant by
 * region id, and zkVip2Direct uses both. When an instance's connect string begins with its
 * region's VIP list, that prefix is swapped for the server list of the constant fromRegion
 * returns.
 */
package com.alibaba.kafka.open.constant;

import com.google.common.collect.Maps;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public enum ZK {

    LOCAL("cn-local-test", "test", "127.0.0.1:2181",
            "/local-kafka-", "sasl:local-XFCQTIPKAOUWCGLS:cdrwa"),
    TEST("cn-daily-test", "test", "100.100.105.5:8080",
            "/test-kafka-", "sasl:test-XFCQTIPKAOUWCGLS:cdrwa"),

    /**
     * HZ and SH share a server list and ACL string, as do SZ and HK. BJ, ZJK, HHHT and QD share a
     * server list, and BJGOV shares their ACL string but has its own servers.
     */
    HZ("cn-hangzhou", "hz", "203.0.113.1:2181,203.0.113.2:2181,203.0.113.3:2181,203.0.113.4:2181,203.0.113.5:2181",
            "/hz-kafka-", "sasl:sh-RCVGPWJTCTGFUYBB:cdrwa"),
    SH("cn-shanghai", "sh", "203.0.113.1:2181,203.0.113.2:2181,203.0.113.3:2181,203.0.113.4:2181,203.0.113.5:2181",
            "/sh-kafka-", "sasl:sh-RCVGPWJTCTGFUYBB:cdrwa"),
    BJ("cn-beijing", "bj", "203.0.113.6:2181,203.0.113.7:2181,203.0.113.8:2181,203.0.113.9:2181,203.0.113.10:2181",
            "/bj-kafka-", "sasl:bj-XFCQTIPKAOUWCGLS:cdrwa"),
    ZJK("cn-zhangjiakou", "zjk", "203.0.113.6:2181,203.0.113.7:2181,203.0.113.8:2181,203.0.113.9:2181,203.0.113.10:2181",
            "/zjk-kafka-", "sasl:bj-XFCQTIPKAOUWCGLS:cdrwa"),
    HHHT("cn-huhehaote", "hhht", "203.0.113.6:2181,203.0.113.7:2181,203.0.113.8:2181,203.0.113.9:2181,203.0.113.10:2181",
            "/hhht-kafka-", "sasl:bj-XFCQTIPKAOUWCGLS:cdrwa"),
    QD("cn-qingdao", "qd", "203.0.113.6:2181,203.0.113.7:2181,203.0.113.8:2181,203.0.113.9:2181,203.0.113.10:2181",
            "/qd-kafka-", "sasl:bj-XFCQTIPKAOUWCGLS:cdrwa"),
    SZ("cn-shenzhen", "sz", "203.0.113.11:2181,203.0.113.12:2181,203.0.113.13:2181,203.0.113.14:2181,203.0.113.15:2181",
            "/sz-kafka-", "sasl:sz-LSBEWVCNTCSYBCFM:cdrwa"),
    HK("cn-hongkong", "hk", "203.0.113.11:2181,203.0.113.12:2181,203.0.113.13:2181,203.0.113.14:2181,203.0.113.15:2181",
            "/hk-kafka-", "sasl:sz-LSBEWVCNTCSYBCFM:cdrwa"),

    BJGOV("cn-north-2-gov-1", "bjgov", "203.0.113.16:2181,203.0.113.17:2181,203.0.113.18:2181,203.0.113.19:2181,203.0.113.20:2181",
            "/bjgov-kafka-", "sasl:bj-XFCQTIPKAOUWCGLS:cdrwa");

    private String region;
    private String shortName;
    private String zkServer;
    private String zkNodePre;
    private String zkSacl;

    ZK(String region, String shortName, String zkServer, String zkNodePre, String zkSacl) {
        this.region = region;
        this.shortName = shortName;
        this.zkServer = zkServer;
        this.zkNodePre = zkNodePre;
        this.zkSacl = zkSacl;
    }

    public String getRegion() {
        return region;
    }

    /**
     * Setters change the shared enum constant itself, so a new zkServer on a constant also changes
     * what zkVip2Direct substitutes for that region.
     */
    public void setRegion(String region) {
        this.region = region;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getZkServer() {
        return zkServer;
    }

    public void setZkServer(String zkServer) {
        this.zkServer = zkServer;
    }

    public String getZkNodePre() {
        return zkNodePre;
    }

    public void setZkNodePre(String zkNodePre) {
        this.zkNodePre = zkNodePre;
    }

    public String getZkSacl() {
        return zkSacl;
    }

    public void setZkSacl(String zkSacl) {
        this.zkSacl = zkSacl;
    }

    /**
     * Matches case-insensitively, so CN-HANGZHOU gives HZ. An unknown id such as us-west-1 falls
     * back to TEST rather than null, and a null region throws NullPointerException because
     * equalsIgnoreCase is called on the argument.
     */
    public static ZK fromRegion(String region) {
        for (ZK zk : ZK.values()) {
            if (region.equalsIgnoreCase(zk.getRegion())) {
                return zk;
            }
        }
        return TEST;
    }
    /**
     * Enum constants are built before this static field, so their constructor must not read it.
     * Only seven regions have an entry; for every other region zkVip2Direct returns the connect
     * string unchanged.
     */
    public static Map<String, String> region2Vip = Maps.newHashMap();
    static {
        region2Vip.put("cn-hangzhou", "100.100.109.45:8080,100.100.109.47:8080,100.100.27.216:8080,100.100.27.215:8080,100.100.45.172:8080");
        region2Vip.put("cn-shanghai", "100.100.109.45:8080,100.100.109.47:8080,100.100.27.216:8080,100.100.27.215:8080,100.100.45.172:8080");
        region2Vip.put("cn-beijing", "100.100.105.51:8080,100.100.105.52:8080,100.100.45.28:8080,100.100.18.67:8080,100.100.18.68:8080");
        region2Vip.put("cn-zhangjiakou", "100.100.105.51:8080,100.100.105.52:8080,100.100.45.28:8080,100.100.18.67:8080,100.100.18.68:8080");
        region2Vip.put("cn-huhehaote", "100.100.105.51:8080,100.100.105.52:8080,100.100.45.28:8080,100.100.18.67:8080,100.100.18.68:8080");
        region2Vip.put("cn-qingdao", "100.100.105.51:8080,100.100.105.52:8080,100.100.45.28:8080,100.100.18.67:8080,100.100.18.68:8080");
        region2Vip.put("cn-north-2-gov-1", "100.100.49.25:8080,100.100.49.26:8080,100.100.49.27:8080,100.100.49.28:8080,100.100.49.29:8080");
    }

    /**
     * Null or empty input is returned as is. A null or unlisted regionId gets no VIP from get, so
     * fromRegion is never reached with null here.
     */
    public static String zkVip2Direct(String instanceZkConnect, String regionId) {
        if (StringUtils.isEmpty(instanceZkConnect)) {
            return instanceZkConnect;
        }
        String zkVip = region2Vip.get(regionId);
        if (StringUtils.isEmpty(zkVip)) {
            return instanceZkConnect;
        }
        // Each key of region2Vip names a constant, so fromRegion here never falls back to TEST.
        // replace swaps every literal occurrence and keeps any suffix: the cn-beijing VIP list
        // plus /path becomes BJ's server list plus /path.
        if (instanceZkConnect.startsWith(zkVip)) {
            String directZKServer = ZK.fromRegion(regionId).getZkServer();
            return instanceZkConnect.replace(zkVip, directZKServer);
        }
        return instanceZkConnect;
    }

}
