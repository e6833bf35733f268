package com.alibaba.kafka.open.dataobject;

import com.alibaba.fastjson.JSON;

import java.util.Optional;

import org.apache.commons.lang3.StringUtils;

/**
 * The extensions of an instance, stored as JSON text with the instance: here the deploy environment it belongs to.
 */
public class KafkaInstanceExt {

    private String deployEnv;

    public static KafkaInstanceExt create() {
        return new KafkaInstanceExt();
    }

    /**
     * The extensions the text describes; blank or unreadable text gives an empty Optional.
     */
    public static Optional<KafkaInstanceExt> toObject(String instanceExt) {
        if (StringUtils.isBlank(instanceExt)) {
            return Optional.empty();
        }
        try {
            return Optional.ofNullable(JSON.parseObject(instanceExt, KafkaInstanceExt.class));
        } catch (Exception e) {
            return Optional.empty();
        }
    }

    public String getDeployEnv() {
        return deployEnv;
    }

    public void setDeployEnv(String deployEnv) {
        this.deployEnv = deployEnv;
    }

    /**
     * The deploy environment value, null when none is set.
     */
    public String findDeployEvnValue() {
        return deployEnv;
    }
}
