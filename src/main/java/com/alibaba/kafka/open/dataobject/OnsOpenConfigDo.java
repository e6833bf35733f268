package com.alibaba.kafka.open.dataobject;

import com.alibaba.kafka.open.enums.DeployEnvEnum;

/**
 * Where this console runs: its cloud environment, global region and deploy environment. One bean of it is injected
 * into the config listeners.
 */
public class OnsOpenConfigDo {

    private String cloudEnv;
    private String globalRegion;
    private DeployEnvEnum deployEnvEnum;

    public String getCloudEnv() {
        return cloudEnv;
    }

    public void setCloudEnv(String cloudEnv) {
        this.cloudEnv = cloudEnv;
    }

    public String getGlobalRegion() {
        return globalRegion;
    }

    public void setGlobalRegion(String globalRegion) {
        this.globalRegion = globalRegion;
    }

    public DeployEnvEnum getDeployEnvEnum() {
        return deployEnvEnum;
    }

    public void setDeployEnvEnum(DeployEnvEnum deployEnvEnum) {
        this.deployEnvEnum = deployEnvEnum;
    }
}
