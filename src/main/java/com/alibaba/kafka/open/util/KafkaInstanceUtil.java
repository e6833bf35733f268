package com.alibaba.kafka.open.util;

import com.alibaba.kafka.open.enums.InstanceSpecTypeEnum;

/**
 * Which kernel versions a spec type can be deployed with.
 */
public class KafkaInstanceUtil {

    /**
     * Only the specs that run the inner kernel can still be deployed with the 0.10 (1.x deploy) version; the
     * open-source local-disk and serverless specs cannot.
     */
    public static boolean supportDeploy1x(String specType) {
        return !InstanceSpecTypeEnum.OPENSOURE_FOR_LOCALDISK.getName().equals(specType)
                && !InstanceSpecTypeEnum.SERVERLESS.getName().equals(specType);
    }

    /**
     * Every spec but the normal one supports the 2.x versions.
     */
    public static boolean isSpecSupport2X(String specType) {
        return !InstanceSpecTypeEnum.NORMAL.getName().equals(specType);
    }
}
