/*
 * Describes an instance's VIP setup: VPC and vSwitch ids, domain-to-VIP maps, and one action
 * (create, delete or clear) whose status moves from initial to pending to success. checkPreStatus
 * enforces that order through PRE_STATUS_MAP.
 */
package com.alibaba.kafka.open.dataobject;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class KafkaInstanceVipInfo {
    // action类型
    public static final String CREATE = "create";
    public static final String DELETE = "delete";
    public static final String CLEAR = "clear";
    // 状态
    public static final String INITIAL = "initial";
    public static final String PENDING = "pending";
    public static final String SUCCESS = "success";
    public static final String SINGLETUNNEL = "SingleTunnel";
    public static final String ANYTUNNEL = "AnyTunnel";
    public static final String VPC_ENDPOINT_NAME = "VPC_MODE";
    /**
     * The key is the target status and the value is the status that must come before it; initial
     * has no entry, so no transition into initial passes checkPreStatus.
     */
    public static final Map<String, String> PRE_STATUS_MAP = new HashMap<>();


    static {
        PRE_STATUS_MAP.put(SUCCESS, PENDING);
        PRE_STATUS_MAP.put(PENDING, INITIAL);
    }

    /**
     * vip 类型
     */
    private String vipType;

    /**
     * vpc的id
     */
    private String vpcId;

    /**
     * vsw的id
     */
    private String vswId;

    /**
     * 执行的操作
     */
    private String action;

    /**
     * action执行的状态，包含initial/pending/success
     */
    private String actionStatus = INITIAL;

    /**
     * 专有网络下实例的域名和vip的映射
     */
    private volatile Map<String, String> endPointMap = new HashMap<>();

    /**
     * 实例的域名和vip的映射
     */
    private volatile Map<String, String> vipMap = new HashMap<>();

    /**
     * checkPreStatus
     *
     * @param oldStatus old status
     * @param newStatus new status
     * @return 校验前置状态是否合法
     */
    public static boolean checkPreStatus(String oldStatus, String newStatus) {
        // oldStatus must be non-null, since equals is called on it. Example: (pending, success)
        // gives true, but (initial, success) gives false, and any newStatus without an entry gives
        // false.
        if (!oldStatus.equals(PRE_STATUS_MAP.get(newStatus))) {
            return false;
        }
        return true;
    }

    public String getVipType() {
        return vipType;
    }

    public void setVipType(String vipType) {
        this.vipType = vipType;
    }

    public String getVpcId() {
        return vpcId;
    }

    public void setVpcId(String vpcId) {
        this.vpcId = vpcId;
    }

    public Map<String, String> getEndPointMap() {
        return endPointMap;
    }

    public void setEndPointMap(Map<String, String> endPointMap) {
        this.endPointMap = endPointMap;
    }

    public String getActionStatus() {
        return actionStatus;
    }

    public void setActionStatus(String actionStatus) {
        this.actionStatus = actionStatus;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Map<String, String> getVipMap() {
        return vipMap;
    }

    public void setVipMap(Map<String, String> vipMap) {
        this.vipMap = vipMap;
    }

    public String getVswId() {
        return vswId;
    }

    public void setVswId(String vswId) {
        this.vswId = vswId;
    }

    @Override
    public String toString() {
        // Leaves out both endpoint maps and prints only the scalar fields.
        return new ToStringBuilder(this).append("action", action).append("vipType", vipType).append("vpcId", vpcId)
                .append("vswId", vswId).append("actionStatus", actionStatus).toString();
    }
}
