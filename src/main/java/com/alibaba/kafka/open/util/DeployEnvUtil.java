/*
 * Matches Kafka instances to a deploy environment read from each instance's ext JSON. Only
 * "pre_production" and "production" select; an empty or any other environment name lets every
 * instance through. An instance whose ext yields no deploy env counts as production. One carrying
 * another value, such as "daily_test", is neither production nor pre-production. It also reports
 * the local host name.
 */
package com.alibaba.kafka.open.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.kafka.open.dataobject.KafkaInstanceDo;
import com.alibaba.kafka.open.dataobject.KafkaInstanceExt;

import java.net.InetAddress;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;

public class DeployEnvUtil {
    final static Logger log = OnsLoggerUtil.getLogger(DeployEnvUtil.class);
    public final static String DAILY_TEST = "daily_test";

    public final static String PRE_PRODUCTION = "pre_production";
    public final static String PRODUCTION = "production";


    /**
     * Returns the same list object when nothing is filtered but a new list for the two named
     * environments, so changing the result may or may not change the input.
     */
    public static List<KafkaInstanceDo> filterByEnv(String deployEnv, List<KafkaInstanceDo> kafkaInstanceDos) {
        if (StringUtils.isEmpty(deployEnv)) {
            return kafkaInstanceDos;
        }
        if (Objects.equals(deployEnv, PRE_PRODUCTION)) {
            return Simples.of(kafkaInstanceDos)
                    .stream()
                    .filter(kafkaInstanceDo -> instanceIsPreProduction(kafkaInstanceDo.getInstanceExt()))
                    .collect(Collectors.toList());
        }
        if (Objects.equals(deployEnv, PRODUCTION)) {
            return Simples.of(kafkaInstanceDos)
                    .stream()
                    .filter(kafkaInstanceDo -> instanceIsProduction(kafkaInstanceDo.getInstanceExt()))
                    .collect(Collectors.toList());
        }
        return kafkaInstanceDos;
    }

    /**
     * Logs an error and returns false when either argument is null; the check also keeps the
     * string switch from throwing NullPointerException.
     */
    public static boolean isCurrEnvInstance(String deployEnv, KafkaInstanceDo kafkaInstanceDo) {
        if (deployEnv == null || kafkaInstanceDo == null) {
            log.error("Should not invoke here, deployEnv:{}, kafkaInstanceDo:{}", deployEnv, JSON.toJSONString(kafkaInstanceDo));
            return false;
        }
        switch (deployEnv) {
            case PRE_PRODUCTION:
                return instanceIsPreProduction(kafkaInstanceDo.getInstanceExt());
            case PRODUCTION:
                return instanceIsProduction(kafkaInstanceDo.getInstanceExt());
            default:
                return true;
        }
    }

    private static boolean instanceIsProduction(String instanceExt) {
        // A missing ext falls back to a freshly created KafkaInstanceExt, so there is always an
        // object to read the deploy env from.
        final String deployEnv = KafkaInstanceExt.toObject(instanceExt).orElse(KafkaInstanceExt.create()).findDeployEvnValue();
        if (StringUtils.isEmpty(deployEnv)) {
            return true; // 不配置就是生产
        }
        return Objects.equals(deployEnv, PRODUCTION);
    }

    public static boolean instanceIsPreProduction(String instanceExt) {
        final String deployEnv = KafkaInstanceExt.toObject(instanceExt).orElse(KafkaInstanceExt.create()).findDeployEvnValue();
        // An empty deploy env is not pre-production, which mirrors the production default above.
        return Objects.equals(deployEnv, PRE_PRODUCTION);
    }

    public static boolean isDailyTestEnv(String deployEnv) {
        return DAILY_TEST.equals(deployEnv);
    }

    /**
     * Any failure, including a host name resolution error, returns the fixed placeholder
     * "unknow.host".
     */
    public static String getHostName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (Throwable e) {
            return "unknow.host";
        }
    }
}
