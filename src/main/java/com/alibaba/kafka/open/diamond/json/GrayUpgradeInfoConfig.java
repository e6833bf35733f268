/*
 * Parses the gray-upgrade JSON config into a GrayUpgradeInfoBean and exposes it through getBean.
 * The bean maps user ids and instance ids to version strings, and also holds a map of
 * GrayVersionInfo records. Each valid push builds a new bean and replaces the old reference whole,
 * so readers never see a partly updated object.
 */
package com.alibaba.kafka.open.diamond.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.kafka.open.util.Simples;
import com.google.common.collect.Maps;

import java.io.Serializable;
import java.util.Map;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class GrayUpgradeInfoConfig extends JsonDiamondListener implements GetJsonBean<GrayUpgradeInfoConfig.GrayUpgradeInfoBean>{

    /**
     * This is null until the first valid config is parsed. Volatile makes the replacement done on
     * a Diamond callback visible to other threads that call getBean.
     */
    private volatile GrayUpgradeInfoBean grayUpgradeInfoBean;

    @Override
    protected void convertConfig2JsonBean(String configInfo) {
        // Keys missing from the JSON keep the empty maps set by the field initializers. If parsing
        // throws, the base class logs the error and the previous bean stays in place.
        GrayUpgradeInfoBean parseObject = JSON.parseObject(configInfo, GrayUpgradeInfoBean.class);
        logger.info("GrayUpgradeInfoConfig convertConfig2JsonBean bean={}",parseObject);
        this.grayUpgradeInfoBean = parseObject;
    }

    @Override
    public String dataId() {
        return "com.alibaba.kafka.diamond.grayUpgradeConfig";
    }

    @Override
    public GrayUpgradeInfoBean getBean() {
        return grayUpgradeInfoBean;
    }

    /**
     * Lookup table for gray-upgrade versions. There are two ways to find a version: by user id or
     * by instance id.
     */
    public static class GrayUpgradeInfoBean implements Serializable{

        private static final long serialVersionUID = 5016287524044007545L;

        /**
         * Key is a uid and value is a version string. It is read by containsUid and
         * getVersionByUid.
         */
        private Map<String, String> uid2Version = Maps.newHashMap();

        /**
         * Key is an instance id and value is a version string. It is read by containsInstanceId
         * and getVersionByInstanceId.
         */
        private Map<String, String> instanceId2Version = Maps.newHashMap();

        /**
         * Maps a string key to its GrayVersionInfo record.
         */
        private Map<String, GrayVersionInfo> versionInfoMap = Maps.newHashMap();

        public Map<String, String> getUid2Version() {
            return uid2Version;
        }

        public void setUid2Version(Map<String, String> uid2Version) {
            this.uid2Version = uid2Version;
        }

        public Map<String, String> getInstanceId2Version() {
            return instanceId2Version;
        }

        public void setInstanceId2Version(Map<String, String> instanceId2Version) {
            this.instanceId2Version = instanceId2Version;
        }

        /**
         * The lookup goes through Simples.of on the uid map instead of calling the map directly.
         */
        public boolean containsUid(String uid){
            return Simples.of(this.uid2Version).containsKey(uid);
        }

        public boolean containsInstanceId(String instanceId){
            return Simples.of(this.instanceId2Version).containsKey(instanceId);
        }

        /**
         * Gives the version string mapped to the uid, going through Simples.of in the same way as
         * containsUid.
         */
        public String getVersionByUid(String uid){
            return Simples.of(this.uid2Version).get(uid);
        }

        /**
         * Same lookup as getVersionByUid, but over the instance id map.
         */
        public String getVersionByInstanceId(String instanceId){
            return Simples.of(this.instanceId2Version).get(instanceId);
        }

        public Map<String, GrayVersionInfo> getVersionInfoMap() {
            return versionInfoMap;
        }

        public void setVersionInfoMap(Map<String, GrayVersionInfo> versionInfoMap) {
            this.versionInfoMap = versionInfoMap;
        }

        @Override
        public String toString() {
            return new ToStringBuilder(this)
                    .append("uid2Version", uid2Version)
                    .append("instanceId2Version", instanceId2Version)
                    .append("versionInfoMap", versionInfoMap)
                    .toString();
        }
    }

    /**
     * Details for one gray version: an open-source version string and an upgrade service message.
     */
    public static class GrayVersionInfo implements Serializable{

        private static final long serialVersionUID = -3543764049532381434L;

        private String openSourceVersion;

        private String upgradeServiceMessage;

        public String getOpenSourceVersion() {
            return openSourceVersion;
        }

        public void setOpenSourceVersion(String openSourceVersion) {
            this.openSourceVersion = openSourceVersion;
        }

        public String getUpgradeServiceMessage() {
            return upgradeServiceMessage;
        }

        public void setUpgradeServiceMessage(String upgradeServiceMessage) {
            this.upgradeServiceMessage = upgradeServiceMessage;
        }

        @Override
        public String toString() {
            return new ToStringBuilder(this)
                    .append("openSourceVersion", openSourceVersion)
                    .append("upgradeServiceMessage", upgradeServiceMessage)
                    .toString();
        }
    }
}
