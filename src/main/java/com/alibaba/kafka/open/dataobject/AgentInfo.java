/*
 * Carries an agent's version, two access/secret key pairs, and disabled and monitor flags.
 * Instances are built through the static of factories and rendered either as fastjson JSON or as a
 * hand-written summary. The static isMonitorEnable tests the monitor flag on an Optional without
 * unwrapping it first.
 */
package com.alibaba.kafka.open.dataobject;

import com.alibaba.fastjson.JSON;

import java.util.Optional;

public class AgentInfo {

    private String version;
    private String nameServerAccessKey;
    private String nameServerSecretKey;

    private String agentAccessKey;
    private String agentSecretKey;

    /**
     * These flags are public as well as having accessors, so code can read or write them without
     * going through the getters and setters; both start false.
     */
    public boolean disabled;
    public boolean monitorEnable;

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    /**
     * fastjson reads the bean's getters here, so renaming a getter changes the matching JSON key.
     */
    public String toAgentInfoString() {
        return JSON.toJSONString(this);
    }

    /**
     * Fills both key pairs and the monitor flag; disabled keeps its default of false.
     */
    public static AgentInfo of(String version, String nameServerAccessKey, String nameServerSecretKey, String agentAccessKey, String agentSecretKey,
        boolean isMonitorEnable) {
        AgentInfo agentInfo = new AgentInfo();
        agentInfo.setAgentAccessKey(agentAccessKey);
        agentInfo.setAgentSecretKey(agentSecretKey);
        agentInfo.setVersion(version);

        agentInfo.setNameServerAccessKey(nameServerAccessKey);
        agentInfo.setNameServerSecretKey(nameServerSecretKey);
        agentInfo.setMonitorEnable(isMonitorEnable);
        return agentInfo;
    }

    /**
     * Sets only the agent key pair, leaving both name-server keys null, so the JSON built from
     * this object carries no values for them.
     */
    public static AgentInfo of(String version, String agentAccessKey, String agentSecretKey, boolean isMonitorEnable) {
        AgentInfo agentInfo = new AgentInfo();
        agentInfo.setAgentAccessKey(agentAccessKey);
        agentInfo.setAgentSecretKey(agentSecretKey);
        agentInfo.setVersion(version);
        agentInfo.setMonitorEnable(isMonitorEnable);
        return agentInfo;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getNameServerAccessKey() {
        return nameServerAccessKey;
    }

    public void setNameServerAccessKey(String nameServerAccessKey) {
        this.nameServerAccessKey = nameServerAccessKey;
    }

    public String getNameServerSecretKey() {
        return nameServerSecretKey;
    }

    public void setNameServerSecretKey(String nameServerSecretKey) {
        this.nameServerSecretKey = nameServerSecretKey;
    }

    public String getAgentAccessKey() {
        return agentAccessKey;
    }

    public void setAgentAccessKey(String agentAccessKey) {
        this.agentAccessKey = agentAccessKey;
    }

    public String getAgentSecretKey() {
        return agentSecretKey;
    }

    public void setAgentSecretKey(String agentSecretKey) {
        this.agentSecretKey = agentSecretKey;
    }

    public boolean isMonitorEnable() {
        return monitorEnable;
    }

    public void setMonitorEnable(boolean monitorEnable) {
        this.monitorEnable = monitorEnable;
    }

    /**
     * An empty Optional yields false rather than throwing, but a null Optional reference would
     * throw NullPointerException at isPresent.
     */
    public static boolean isMonitorEnable(Optional<AgentInfo> optionalAgentInfo) {
        if (!optionalAgentInfo.isPresent()) {
            return false;
        }
        return optionalAgentInfo.get().isMonitorEnable();
    }

    @Override
    public String toString() {
        return "AgentInfo{" + "version='" + version + '\'' + ", agentAccessKey='"
            + agentAccessKey + '\'' + ", agentSecretKey='"
            + agentSecretKey + '\'' + ", disabled=" + disabled + ", monitorEnable=" + monitorEnable + '}';
    }

}
