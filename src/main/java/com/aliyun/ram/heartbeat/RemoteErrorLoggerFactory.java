package com.aliyun.ram.heartbeat;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Creates the RemoteErrorLogger of a class. The loggers are kept by class name, so every create
 * for the same class returns the same logger and its errors are collected once, whichever
 * component registers it with the heartbeat.
 */
public class RemoteErrorLoggerFactory {
    private static final ConcurrentMap<String, RemoteErrorLogger> LOGGERS =
            new ConcurrentHashMap<String, RemoteErrorLogger>();

    private RemoteErrorLoggerFactory() {
    }

    public static RemoteErrorLogger create(Class<?> clazz) {
        String name = clazz.getName();
        RemoteErrorLogger logger = LOGGERS.get(name);
        if (logger == null) {
            RemoteErrorLogger created = new RemoteErrorLogger(name);
            logger = LOGGERS.putIfAbsent(name, created);
            if (logger == null) {
                logger = created;
            }
        }
        return logger;
    }
}
