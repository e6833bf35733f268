/*
 * Holds one service's version strings and upgrade advice and renders them as JSON for display. The
 * advice arrives as a single JSON-array string in upgradeSuggestion. toUIString parses that string
 * into upgradeSuggestionList and then serializes the whole object with fastjson, which skips the
 * raw string because of its serialize=false flag. checkEmpty treats the object as unfilled while
 * currentVersion is null. VersionFeatures is a separate holder of boolean capability flags.
 */
package com.alibaba.kafka.open.dataobject;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;

public class UpgradeServiceDetailInfo {
    private String currentVersion;
    private String current2OpenSourceVersion;

    private String targetVersion;
    private String target2xVersion;
    private String target2OpenSourceVersion;

    /**
     * Raw advice text, expected to be a JSON array of strings such as ["a","b"]. It is kept out of
     * fastjson output, so readers of toUIString see only the parsed list.
     */
    @JSONField(serialize=false)
    private String upgradeSuggestion;
    /**
     * Rebuilt from upgradeSuggestion each time toUIString runs, so a value passed to the setter is
     * replaced by that call.
     */
    private List<String> upgradeSuggestionList;

    private String upgradeServiceMessage;

    @JsonIgnore
    private String currentVersionFeatures;

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getCurrent2OpenSourceVersion() {
        return current2OpenSourceVersion;
    }

    public void setCurrent2OpenSourceVersion(String current2OpenSourceVersion) {
        this.current2OpenSourceVersion = current2OpenSourceVersion;
    }

    public String getTargetVersion() {
        return targetVersion;
    }

    public void setTargetVersion(String targetVersion) {
        this.targetVersion = targetVersion;
    }

    public String getTarget2xVersion() {
        return target2xVersion;
    }

    public void setTarget2xVersion(String target2xVersion) {
        this.target2xVersion = target2xVersion;
    }

    public String getTarget2OpenSourceVersion() {
        return target2OpenSourceVersion;
    }

    public void setTarget2OpenSourceVersion(String target2OpenSourceVersion) {
        this.target2OpenSourceVersion = target2OpenSourceVersion;
    }

    public String getUpgradeSuggestion() {
        return upgradeSuggestion;
    }

    public void setUpgradeSuggestion(String upgradeSuggestion) {
        this.upgradeSuggestion = upgradeSuggestion;
    }

    public List<String> getUpgradeSuggestionList() {
        return upgradeSuggestionList;
    }

    public void setUpgradeSuggestionList(List<String> upgradeSuggestionList) {
        this.upgradeSuggestionList = upgradeSuggestionList;
    }

    public String getUpgradeServiceMessage() {
        return upgradeServiceMessage;
    }

    public void setUpgradeServiceMessage(String upgradeServiceMessage) {
        this.upgradeServiceMessage = upgradeServiceMessage;
    }

    /**
     * Turns the stored text into a list of strings, so ["a","b"] becomes a list holding a and b.
     * Text that is not a JSON array of strings makes fastjson fail here, and that failure
     * propagates out of toUIString.
     */
    private void findUpgradeSuggestionList() {
        upgradeSuggestionList = JSON.parseArray(upgradeSuggestion, String.class);
    }

    /**
     * Parsing must run before serialization, or the output would carry a stale or unset list. The
     * call also changes this object, so upgradeSuggestionList keeps the parsed value afterwards.
     */
    public String toUIString() {
        findUpgradeSuggestionList();
        return JSON.toJSONString(this);
    }

    /**
     * Only currentVersion is checked. An object with every other field set but no current version
     * counts as empty, while an empty string counts as filled.
     */
    public boolean checkEmpty() {
        return null == this.getCurrentVersion();
    }

    public String getCurrentVersionFeatures() {
        return currentVersionFeatures;
    }

    public void setCurrentVersionFeatures(String currentVersionFeatures) {
        this.currentVersionFeatures = currentVersionFeatures;
    }

    /**
     * Each flag is a primitive boolean and so reads false until it is set. currentVersionFeatures
     * stays a string in the outer class and is not turned into this type there.
     */
    public static class VersionFeatures {
        private boolean supportOrderTopic;
        private boolean supportCompactTopic;
        private boolean supportDeleteTopic;
        private boolean supportLocalTopic;
        private boolean rmqTopicMappingInConfig;
        private boolean supportAcl;
        private boolean supportTopicRemapping;
        private boolean supportZkMigration;

        public boolean isSupportOrderTopic() {
            return supportOrderTopic;
        }

        public void setSupportOrderTopic(boolean supportOrderTopic) {
            this.supportOrderTopic = supportOrderTopic;
        }

        public boolean isSupportCompactTopic() {
            return supportCompactTopic;
        }

        public void setSupportCompactTopic(boolean supportCompactTopic) {
            this.supportCompactTopic = supportCompactTopic;
        }

        public boolean isSupportDeleteTopic() {
            return supportDeleteTopic;
        }

        public void setSupportDeleteTopic(boolean supportDeleteTopic) {
            this.supportDeleteTopic = supportDeleteTopic;
        }

        public boolean isSupportLocalTopic() {
            return supportLocalTopic;
        }

        public void setSupportLocalTopic(boolean supportLocalTopic) {
            this.supportLocalTopic = supportLocalTopic;
        }

        public boolean isRmqTopicMappingInConfig() {
            return rmqTopicMappingInConfig;
        }

        public void setRmqTopicMappingInConfig(boolean rmqTopicMappingInConfig) {
            this.rmqTopicMappingInConfig = rmqTopicMappingInConfig;
        }

        public boolean isSupportAcl() {
            return supportAcl;
        }

        public void setSupportAcl(boolean supportAcl) {
            this.supportAcl = supportAcl;
        }

        public boolean isSupportTopicRemapping() {
            return supportTopicRemapping;
        }

        public void setSupportTopicRemapping(boolean supportTopicRemapping) {
            this.supportTopicRemapping = supportTopicRemapping;
        }

        public boolean isSupportZkMigration() {
            return supportZkMigration;
        }

        public void setSupportZkMigration(boolean supportZkMigration) {
            this.supportZkMigration = supportZkMigration;
        }
    }
}
