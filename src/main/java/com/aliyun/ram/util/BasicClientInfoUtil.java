/*
 * Lazily creates a single shared BasicClientInfo, using double-checked locking on a volatile
 * field.
 */
package com.aliyun.ram.util;

import com.aliyun.ram.BasicClientInfo;
import com.aliyun.ram.ext.tag.RamTagAuthExtProcessorImpl;

public class BasicClientInfoUtil {
    private static volatile BasicClientInfo basicClientInfo;

    public static BasicClientInfo getBasicInfoSingleton() {
        if (basicClientInfo == null) {
            synchronized (RamTagAuthExtProcessorImpl.class) {
                // This second check inside the lock stops threads that raced past the first check
                // from creating another instance.
                if (basicClientInfo == null) {
                    basicClientInfo = new BasicClientInfo();
                }
            }
        }
        return basicClientInfo;
    }
}
