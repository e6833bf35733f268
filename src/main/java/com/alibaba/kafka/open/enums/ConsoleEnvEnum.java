/*
 * Pairs each console with a deploy environment string and a cloud environment string. Several
 * constants share "production" and two share "public", so neither string alone identifies a
 * constant; the pair does, since every pair differs.
 */
package com.alibaba.kafka.open.enums;

/**
 * A console's deploy environment together with its cloud environment (the strings of DeployEnvUtil and ConsoleEnvUtil).
 */
public enum ConsoleEnvEnum {

    DAILY_TEST("daily_test", "daily_test"),
    PRE_PUBLIC("pre_production", "public"),
    PUBLIC("production", "public"),
    PUBLIC_EU("production", "public-eu"),
    PUBLIC_US("production", "public-us"),
    FINANCE("production", "finance"),
    BJGOV("production", "bjgov"),
    NEBULA("production", "nebula");

    private final String deployEnv;
    private final String consoleEnv;

    ConsoleEnvEnum(String deployEnv, String consoleEnv) {
        this.deployEnv = deployEnv;
        this.consoleEnv = consoleEnv;
    }

    public String getDeployEnv() {
        return deployEnv;
    }

    public String getConsoleEnv() {
        return consoleEnv;
    }
}
