/*
 * Maintains a lookup of provider endpoints by application name and region, built from a JSON list
 * in a config entry. At startup the bean registers as a listener and then feeds the current config
 * through the same parse path once. Each valid delivery rebuilds the two-level map, and the query
 * methods read it with null-tolerant lookups.
 */
package com.alibaba.kafka.open.diamond.json.v3console;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.kafka.open.dataobject.OnsOpenConfigDo;
import com.alibaba.kafka.open.util.ONSDiamond;
import com.alibaba.kafka.open.util.OnsLoggerUtil;
import com.taobao.diamond.manager.ManagerListenerAdapter;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import lombok.Data;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.springframework.stereotype.Component;

@Component
public class ProviderAddrConfig extends ManagerListenerAdapter {

    /**
     * Application name keys used as the outer key of providerRegionInfos.
     */
    public static final String APP_NAME_V3_CONSOLE = "kafka-v3console";
    public static final String APP_NAME_PROXY = "kafka-proxy";

    private static final Logger logger = OnsLoggerUtil.getLogger(ProviderAddrConfig.class);

    private static final String DATA_ID = "com.alibaba.kafka.diamond.v3consoleAddrConfigs";
    /**
     * Can be overridden with the DiamondGroup system property; otherwise KAFKA_CONSOLE_GROUP is
     * used.
     */
    private static final String GROUP = System.getProperty("DiamondGroup", "KAFKA_CONSOLE_GROUP");
    /**
     * Passed as the wait for the one-time initial config fetch.
     */
    private static final int TIMEOUT = 10000;

    //appName -> regionId -> ProviderAddrInfo，appName 可能有 kafka-v3console、kafka-proxy两个
    private volatile Map<String, Map<String, ProviderAddrInfo>> providerRegionInfos;

    @Resource
    private OnsOpenConfigDo configDo;

    @PostConstruct
    public void registerListener() {
        try {
            // Registers for updates before reading the current value; receiveConfigInfo then
            // handles both paths the same way.
            ONSDiamond.addListener(configDo.getDeployEnvEnum(), DATA_ID, GROUP, this);
            receiveConfigInfo(ONSDiamond.getConfig(configDo.getDeployEnvEnum(), DATA_ID, GROUP, TIMEOUT));
        } catch (Throwable e) {
            // Startup failures are only logged, so the bean still loads, with an empty lookup,
            // until a later update arrives.
            logger.error("ProviderAddrConfig init error", e);
        }
    }

    @Override
    public void receiveConfigInfo(String configInfo) {
        try {
            logger.info("ProviderAddrConfig receive config={}", configInfo);
            // Blank text leaves the previous map untouched instead of clearing it.
            if (StringUtils.isBlank(configInfo)) {
                return;
            }
            List<ProviderAddrInfo> list = JSON.parseObject(configInfo, new TypeReference<List<ProviderAddrInfo>>() {
            });
            // Drops entries with any blank regionId, appName, vpcId or privateIp, or a null port,
            // then groups by appName and keys by regionId. Two valid entries with the same app and
            // region make toMap throw, and the catch below then keeps the old map.
            providerRegionInfos = Optional.ofNullable(list).orElse(Collections.emptyList()).stream()
                    .filter(e -> !StringUtils.isAnyBlank(e.getRegionId(), e.getAppName(), e.getVpcId(), e.getPrivateIp()))
                    .filter(e -> Objects.nonNull(e.getPort()))
                    .collect(Collectors.groupingBy(ProviderAddrInfo::getAppName,
                                    Collectors.toMap(ProviderAddrInfo::getRegionId, e -> e)
                            )
                    );
        } catch (Throwable t) {
            logger.error("V3ConsoleConfig receiveConfigInfo error", t);
        }
    }

    @Data
    public static class ProviderAddrInfo {
        private String regionId;
        private String appName;
        private String vpcId;
        private String privateIp;
        private Integer port;

        //控制台独有，检查用户是否有权限访问该实例
        private Set<String> allowedUserIds;
    }

    /**
     * True when any console entry for the region survived filtering; allowed users are not
     * checked.
     */
    public boolean isV3ConsoleOpend(String regionId) {
        return getProviderAddrInfo(APP_NAME_V3_CONSOLE, regionId) != null;
    }

    /**
     * Requires a console entry for the region, and then either no allow-list or an ownerId listed
     * in it.
     */
    public boolean isV3ConsoleOpend(String regionId, String ownerId) {
        ProviderAddrInfo providerAddrInfo = getProviderAddrInfo(APP_NAME_V3_CONSOLE, regionId);
        return providerAddrInfo != null &&
                (CollectionUtils.isEmpty(providerAddrInfo.getAllowedUserIds())
                        || providerAddrInfo.getAllowedUserIds().contains(ownerId));
    }

    public ProviderAddrInfo getProviderAddrInfo(String appName, String regionId) {
        // MapUtils.getObject returns null for a null map, so lookups work before any config has
        // loaded and yield null.
        Map<String, ProviderAddrInfo> regionProverAddrInfos = MapUtils.getObject(providerRegionInfos, appName);
        return MapUtils.getObject(regionProverAddrInfos, regionId);
    }
}
