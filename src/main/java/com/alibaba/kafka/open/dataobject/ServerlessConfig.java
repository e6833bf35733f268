package com.alibaba.kafka.open.dataobject;

/**
 * Settings of a serverless task, stored as JSON with the task; the defaults come from newConf.
 */
public class ServerlessConfig {

    public static ServerlessConfig newConf() {
        return new ServerlessConfig();
    }
}
