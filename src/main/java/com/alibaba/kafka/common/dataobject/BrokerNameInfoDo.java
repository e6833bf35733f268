/*
 * Carries a disk name and a broker name together as one result value.
 */
package com.alibaba.kafka.common.dataobject;

/**
 * 获取磁盘名、Broker名出参DO
 *
 */
public class BrokerNameInfoDo {

    /**
     * 磁盘名
     */
    private String diskName;

    /**
     * Broker名
     */
    private String brokerName;

    /**
     * 构造函数
     *
     * @param diskName
     * @param brokerName
     */
    public BrokerNameInfoDo(String diskName, String brokerName) {
        // There is no no-argument constructor, so callers must supply both names up front; neither
        // argument is checked, so null or empty strings are stored as given.
        this.diskName = diskName;
        this.brokerName = brokerName;
    }

    /**
     * 设置diskName的值
     *
     */
    public void setDiskName(String diskName) {
        // Setters replace a single field and leave the other untouched.
        this.diskName = diskName;
    }

    /**
     * 返回diskName值
     *
     * @return
     */
    public String getDiskName() {
        return this.diskName;
    }

    /**
     * 设置brokerName的值
     *
     */
    public void setBrokerName(String brokerName) {
        this.brokerName = brokerName;
    }

    /**
     * 返回brokerName值
     *
     * @return
     */
    public String getBrokerName() {
        return this.brokerName;
    }
}
