/*
 * Holds one process-wide set of console settings in volatile fields: two parsed JSON objects, a
 * flag, a set of user ids and ten version strings. Each setter builds its new value first and then
 * assigns it whole, so a reader on another thread sees either the old value or the new one.
 * Getters hand back the stored object itself. Every field but the user-id set stays null or false
 * until its setter first runs.
 */
package com.alibaba.kafka.open.diamond;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/**
 * The console's common settings, one shared instance. KafkaCommonConfig copies each "key=value" line of the common
 * config onto it through the setters, so every reader sees the values last published. JSON and list values are
 * parsed when they are set.
 */
public class CommonDiamondProperty {

    /**
     * Built when the class initialises, so getInstance needs no lock and every caller shares the
     * same fields.
     */
    private static final CommonDiamondProperty INSTANCE = new CommonDiamondProperty();

    /**
     * Null until setAutoEcsTypeConf runs, so readers must check for null.
     */
    private volatile JSONObject autoEcsTypeConfObj;
    private volatile JSONObject partitionClusterMaxNumObj;
    private volatile boolean useNewKafkaType;
    /**
     * Starts as the empty set so readers can call contains before any setter has run.
     */
    private volatile Set<String> useNewGroupCharSetUserIdsSet = Collections.emptySet();

    /**
     * Kept exactly as given, with no parsing or checks, and null until set.
     */
    private volatile String defaultV0Version;
    private volatile String defaultV2Version;
    private volatile String defaultOpensourceV2Version;
    private volatile String defaultV26Version;

    /**
     * Minor-version thresholds stored as raw strings; this class never compares them.
     */
    private volatile String metadataRemoveIsrBaseMinorVersion;
    private volatile String preProductionBaseMinorVersion;
    private volatile String multiDiskDeploymentBaseMinorVersion;
    private volatile String largeSpecDeploymentBaseMinorVersion;
    private volatile String compactRecommendedMinorVersion;
    private volatile String tieredStoreMinorVersion;

    public static CommonDiamondProperty getInstance() {
        return INSTANCE;
    }

    /**
     * JSON with "user_ids" (user id to true/false) and "open_create_regions"/"open_update_regions" lists.
     */
    public void setAutoEcsTypeConf(String autoEcsTypeConf) {
        // Parsing finishes before the assignment, so text that throws while parsing leaves the
        // earlier object in place.
        this.autoEcsTypeConfObj = JSON.parseObject(autoEcsTypeConf);
    }

    public JSONObject getAutoEcsTypeConfObj() {
        return autoEcsTypeConfObj;
    }

    /**
     * JSON of instance id to the largest partition count of its cluster.
     */
    public void setPartitionClusterMaxNum(String partitionClusterMaxNum) {
        // Same replace-whole rule: a parse failure throws before the field changes.
        this.partitionClusterMaxNumObj = JSON.parseObject(partitionClusterMaxNum);
    }

    public JSONObject getPartitionClusterMaxNumObj() {
        return partitionClusterMaxNumObj;
    }

    public boolean isUseNewKafkaType() {
        return useNewKafkaType;
    }

    public void setUseNewKafkaType(boolean useNewKafkaType) {
        this.useNewKafkaType = useNewKafkaType;
    }

    /**
     * Comma-separated user ids whose group names may use the new character set.
     */
    public void setUseNewGroupCharSetUserIds(String userIds) {
        // Splits on commas, trims each part and drops empty ones, so " a, ,b ,a" gives {a, b} and
        // duplicates collapse; blank input gives the empty set.
        this.useNewGroupCharSetUserIdsSet = StringUtils.isBlank(userIds) ? Collections.emptySet()
                : Arrays.stream(userIds.split(",")).map(String::trim).filter(StringUtils::isNotEmpty)
                .collect(Collectors.toSet());
    }

    /**
     * Never null, because both the initial value and every setter path give a set.
     */
    public Set<String> getuseNewGroupCharSetUserIdsSet() {
        return useNewGroupCharSetUserIdsSet;
    }

    public String getDefaultV0Version() {
        return defaultV0Version;
    }

    public void setDefaultV0Version(String defaultV0Version) {
        this.defaultV0Version = defaultV0Version;
    }

    public String getDefaultV2Version() {
        return defaultV2Version;
    }

    public void setDefaultV2Version(String defaultV2Version) {
        this.defaultV2Version = defaultV2Version;
    }

    public String getDefaultOpensourceV2Version() {
        return defaultOpensourceV2Version;
    }

    public void setDefaultOpensourceV2Version(String defaultOpensourceV2Version) {
        this.defaultOpensourceV2Version = defaultOpensourceV2Version;
    }

    public String getDefaultV26Version() {
        return defaultV26Version;
    }

    public void setDefaultV26Version(String defaultV26Version) {
        this.defaultV26Version = defaultV26Version;
    }

    public String getMetadataRemoveIsrBaseMinorVersion() {
        return metadataRemoveIsrBaseMinorVersion;
    }

    public void setMetadataRemoveIsrBaseMinorVersion(String metadataRemoveIsrBaseMinorVersion) {
        this.metadataRemoveIsrBaseMinorVersion = metadataRemoveIsrBaseMinorVersion;
    }

    public String getPreProductionBaseMinorVersion() {
        return preProductionBaseMinorVersion;
    }

    public void setPreProductionBaseMinorVersion(String preProductionBaseMinorVersion) {
        this.preProductionBaseMinorVersion = preProductionBaseMinorVersion;
    }

    public String getMultiDiskDeploymentBaseMinorVersion() {
        return multiDiskDeploymentBaseMinorVersion;
    }

    public void setMultiDiskDeploymentBaseMinorVersion(String multiDiskDeploymentBaseMinorVersion) {
        this.multiDiskDeploymentBaseMinorVersion = multiDiskDeploymentBaseMinorVersion;
    }

    public String getLargeSpecDeploymentBaseMinorVersion() {
        return largeSpecDeploymentBaseMinorVersion;
    }

    public void setLargeSpecDeploymentBaseMinorVersion(String largeSpecDeploymentBaseMinorVersion) {
        this.largeSpecDeploymentBaseMinorVersion = largeSpecDeploymentBaseMinorVersion;
    }

    public String getCompactRecommendedMinorVersion() {
        return compactRecommendedMinorVersion;
    }

    public void setCompactRecommendedMinorVersion(String compactRecommendedMinorVersion) {
        this.compactRecommendedMinorVersion = compactRecommendedMinorVersion;
    }

    public String getTieredStoreMinorVersion() {
        return tieredStoreMinorVersion;
    }

    public void setTieredStoreMinorVersion(String tieredStoreMinorVersion) {
        this.tieredStoreMinorVersion = tieredStoreMinorVersion;
    }
}
