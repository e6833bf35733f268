/*
 * Holds one shared Diamond environment, chosen once when the class loads, and registers config
 * listeners on it. When the system property gives an address, only the host part before the first
 * ':' is used, after being resolved to an IP address. Otherwise the library's default environment
 * is used.
 */
package com.alibaba.ons.open.util;

import com.taobao.diamond.client.impl.DiamondEnv;
import com.taobao.diamond.client.impl.DiamondEnvRepo;
import com.taobao.diamond.manager.ManagerListener;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

public class OnsDiamond {
    private static final String DIAMOND_ADDR = System.getProperty("com.aliyun.openservices.ons.diamond.addr");

    private static String diamondHost;

    private static DiamondEnv diamondEnv;
    static {
        if (StringUtils.isNotBlank(DIAMOND_ADDR)) {
            String[] split = DIAMOND_ADDR.split(":");

            diamondHost = split[0];

            InetAddress ia = null;
            try {
                ia = InetAddress.getByName(diamondHost);
                // Host names are replaced by their IP text before the environment is built.
                diamondHost = ia.getHostAddress();
            } catch (UnknownHostException e) {
                System.out.printf("convert diamond host <%s> to ip error\n", diamondHost);
                e.printStackTrace();
                // An unresolvable host ends the whole JVM with status -1 while the class is
                // loading.
                System.exit(-1);
            }
            diamondEnv = new DiamondEnv(diamondHost);
        } else {
            diamondEnv = DiamondEnvRepo.defaultEnv;
        }
    }

    public static void addListener(String dataId, String group, ManagerListener listener) {
        // Wraps the single listener in a one-item list, as addListeners expects.
        diamondEnv.addListeners(dataId, group, Arrays.asList(listener));
    }

    public static DiamondEnv getInstance(){
        return diamondEnv;
    }
}
