/*
 * Maps a config's global region to one of six canonical names, comparing without case and treating
 * any other value, null included, as public. Each is* check compares against that canonical name,
 * so "ALIYUN_PUBLIC_EU" counts as EU and an unlisted region counts as public. The config must not
 * be null.
 */
package com.alibaba.kafka.open.util;

import com.alibaba.kafka.open.dataobject.OnsOpenConfigDo;

public class DeployRegionUtil {
    public static final String FINANCE = "aliyun_public_finance";
    public static final String PUBLIC = "aliyun_public";
    public static final String BJGOV = "aliyun_public_bjgov";
    public static final String NEBULA = "aliyun_public_nebula";
    public static final String EU = "aliyun_public_eu";
    public static final String US = "aliyun_public_us";

    public static boolean isPublic(OnsOpenConfigDo config) {
        return PUBLIC.equalsIgnoreCase(getEnv(config));
    }

    public static boolean isFinancce(OnsOpenConfigDo config) {
        return FINANCE.equalsIgnoreCase(getEnv(config));
    }

    public static boolean isBjgov(OnsOpenConfigDo config) {
        return BJGOV.equalsIgnoreCase(getEnv(config));
    }

    public static boolean isNebula(OnsOpenConfigDo config) {
        return NEBULA.equalsIgnoreCase(getEnv(config));
    }

    public static boolean isEu(OnsOpenConfigDo config) {
        return EU.equalsIgnoreCase(getEnv(config));
    }

    public static boolean isUs(OnsOpenConfigDo config) {
        return US.equalsIgnoreCase(getEnv(config));
    }

    /**
     * The checks run in order finance, bjgov, nebula, EU, US; since the names all differ, the
     * order never changes the result.
     */
    public static String getEnv(OnsOpenConfigDo config) {
        if (FINANCE.equalsIgnoreCase(config.getGlobalRegion())) {
            return FINANCE;
        } else if (BJGOV.equalsIgnoreCase(config.getGlobalRegion())) {
            return BJGOV;
        } else if (NEBULA.equalsIgnoreCase(config.getGlobalRegion())) {
            return NEBULA;
        } else if (EU.equalsIgnoreCase(config.getGlobalRegion())) {
            return EU;
        } else if (US.equalsIgnoreCase(config.getGlobalRegion())) {
            return US;
        }else {
            return PUBLIC;
        }
    }

}
