/*
 * Maps a config's cloud environment to one of four canonical names, comparing without case and
 * treating any other value, null included, as public. Each isCloudEnv check compares against that
 * canonical result, so an unlisted value such as "private" counts as public.
 */
package com.alibaba.kafka.open.util;

import com.alibaba.kafka.open.dataobject.OnsOpenConfigDo;

public class CloudEnvUtil {

    private static final String FINANCE = "finance";
    private static final String PUBLIC = "public";
    private static final String BJGOV = "bjgov";
    private static final String NEBULA = "nebula";

    public static boolean isCloudEnvPublic(OnsOpenConfigDo config) {
        return PUBLIC.equalsIgnoreCase(getCloudEnv(config));
    }

    public static boolean isCloudEnvFinance(OnsOpenConfigDo config) {
        return FINANCE.equalsIgnoreCase(getCloudEnv(config));
    }

    public static boolean isCloudEnvBjgov(OnsOpenConfigDo config) {
        return BJGOV.equalsIgnoreCase(getCloudEnv(config));
    }

    public static boolean isCloudEnvNebula(OnsOpenConfigDo config) {
        return NEBULA.equalsIgnoreCase(getCloudEnv(config));
    }

    /**
     * The config itself must not be null; only its cloud env value may be.
     */
    public static String getCloudEnv(OnsOpenConfigDo config) {
        if (FINANCE.equalsIgnoreCase(config.getCloudEnv())) {
            return FINANCE;
        } else if (BJGOV.equalsIgnoreCase(config.getCloudEnv())) {
            return BJGOV;
        } else if (NEBULA.equalsIgnoreCase(config.getCloudEnv())) {
            return NEBULA;
        } else {
            return PUBLIC;
        }
    }

}
