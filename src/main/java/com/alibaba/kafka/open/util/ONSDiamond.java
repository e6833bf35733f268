package com.alibaba.kafka.open.util;

import com.alibaba.kafka.open.enums.DeployEnvEnum;
import com.taobao.diamond.client.impl.DiamondEnv;
import com.taobao.diamond.manager.ManagerListenerAdapter;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The console's way to the config centre: one config environment per deploy environment (a null deploy environment
 * has its own), created on first use. Listeners register here, read the current content and publish changes.
 */
public class ONSDiamond {

    private static final Map<String, DiamondEnv> ENVS = new ConcurrentHashMap<>();

    private static DiamondEnv env(DeployEnvEnum deployEnv) {
        String name = deployEnv == null ? "default" : deployEnv.getValue();
        return ENVS.computeIfAbsent(name, DiamondEnv::new);
    }

    public static void addListener(DeployEnvEnum deployEnv, String dataId, String group, ManagerListenerAdapter listener) {
        env(deployEnv).addListeners(dataId, group, Collections.singletonList(listener));
    }

    public static String getConfig(DeployEnvEnum deployEnv, String dataId, String group, long timeoutMs) {
        return env(deployEnv).getConfig(dataId, group, timeoutMs);
    }

    public static boolean publishSingle(DeployEnvEnum deployEnv, String dataId, String group, String content) {
        return env(deployEnv).publishSingle(dataId, group, content);
    }
}
