/*
 * Identifies which ZooKeeper source a cluster uses by an integer value and flags the MSE-based
 * ones. get resolves a raw value to its constant, and isMse answers the flag for a raw value.
 */
package com.alibaba.kafka.open.enums;

public enum ZkTypeEnum {

    //0 标识用OXS 的zk
    OXS(0, false, "OXS"),
    //1 标识用MSE 的zk
    MSE(1, true, "MSE"),
    //2 标识用MSE test 的zk
    MSE_TEST(2, true, "MSE_TEST"),
    //3 用于标识 kafka serverless 模式
    MSE_SERVERLESS(3, true, "MSE_SERVERLESS"),
    //4 用于标识 kafka serverless 模式，测试版本
    MSE_TEST_SERVERLESS(4, true, "MSE_TEST_SERVERLESS");


    private int value;
    /**
     * True for every constant except OXS.
     */
    private boolean isMsE;
    private String desc;


    ZkTypeEnum(int value, boolean isMsE, String desc) {
        this.value = value;
        this.isMsE = isMsE;
        this.desc = desc;
    }

    /**
     * Returns null for any value outside 0 to 4.
     */
    public static ZkTypeEnum get(int value) {
        for (ZkTypeEnum temp : ZkTypeEnum.values()) {
            if (temp.value == value) {
                return temp;
            }
        }
        return null;
    }

    /**
     * Never returns null: an unknown value such as 7 gives false, and so does 0 (OXS).
     */
    public static boolean isMse(int value) {
        ZkTypeEnum zkTypeEnum = get(value);
        return zkTypeEnum != null && zkTypeEnum.isMsE;
    }

    public String getDesc() {
        return desc;
    }

    public int getValue() {
        return value;
    }
}
