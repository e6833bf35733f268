/*
 * Holds three profile name strings, each equal to its constant's own name.
 */
package com.alibaba.ons.open.constant;

public class OnsProfileConstant {

    public static final String IAAS_ALIYUN = "IAAS_ALIYUN";

    public static final String OPS_ADMIN = "OPS_ADMIN";

    public static final String AFTER_SALES = "AFTER_SALES";
}
