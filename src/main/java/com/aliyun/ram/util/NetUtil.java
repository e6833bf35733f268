package com.aliyun.ram.util;

import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NetUtil {
    private static Logger logger = LoggerFactory.getLogger(NetUtil.class);
    private static final String HTTPS_PROTOCOL= "https://";

    public static boolean reachable(String endpoint, int timeoutInMs) {
        String urlAddress = HTTPS_PROTOCOL + endpoint;
        try {

            URL url = new URL(urlAddress);
            URLConnection co =  url.openConnection();
            co.setConnectTimeout(timeoutInMs);
            co.connect();
            return true;
        } catch (Exception e) {
            logger.info("endpoint:{} connection test error: {},{}",urlAddress,e.getClass().getName(),e.getMessage());
            return false;
        }
    }

    /**
     * Makes up to retryTimes attempts, and returns false without trying when retryTimes is 0 or
     * less. An UnknownHostException ends the loop at once; other failures move on to the next
     * attempt. Example: with retryTimes 3, a host that times out gets 3 attempts, each bounded by
     * timeoutInMs.
     */
    public static boolean reachableWithRetry(String endpoint, int timeoutInMs,int retryTimes) {
        String urlAddress = HTTPS_PROTOCOL + endpoint;
        int i = 0;
        while (i < retryTimes) {
            try {
                URL url = new URL(urlAddress);
                URLConnection co = url.openConnection();
                co.setConnectTimeout(timeoutInMs);
                co.connect();
                return true;
            } catch (Exception e) {
                logger.info("endpoint:{} connection test error: {},{}", urlAddress, e.getClass().getName(), e.getMessage());
                if (e instanceof UnknownHostException) {
                    return false;
                }
            }
            i++;
        }
        return false;
    }


}
