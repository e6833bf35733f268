/*
 * Per-owner, per-instance record of the monitoring template names for the instance, topic, group
 * and serverless views, with creation and change timestamps. Each title field starts at a fixed
 * name. Its setter restores that same name whenever StringUtils.isEmpty says the input is empty,
 * so values set through the setters are never empty.
 */
package com.alibaba.kafka.open.dataobject;

import com.aliyuncs.utils.StringUtils;

import java.sql.Timestamp;

public class MonitorTitleDo {
    public static final String DEFAULT_INSTANCE_TITLE_V3 = "kafka-dashboard-v3";
    public static final String DEFAULT_TOPIC_TITLE_V3 = "kafka-dashboard-topic-v3";
    public static final String DEFAULT_GROUP_TITLE_V3 = "kafka-dashboard-group-v3";

    private Long id; // 主键
    private String owner; //阿里云账号userId
    private String instanceId; //阿里云实例id
    /**
     * Each title field starts at a fixed name, and its setter reverts to that name on empty input.
     */
    private String instanceMonitorTitle = "kafka-instance"; //云监控指标模版
    private String topicMonitorTitle = "kafka-topic";
    private String groupMonitorTile = "kafka-group";
    private String serverlessMonitorTitle = "kafka-serverless";
    private Timestamp createTime; //记录创建时间
    private Timestamp modifiedTime;

    /**
     * Assigns the three titles directly, without the empty check the setters apply, so empty or
     * null values can be stored this way. The serverless title keeps its starting name.
     */
    public MonitorTitleDo(String instanceMonitorTitle, String topicMonitorTitle, String groupMonitorTile) {
        this.instanceMonitorTitle = instanceMonitorTitle;
        this.topicMonitorTitle = topicMonitorTitle;
        this.groupMonitorTile = groupMonitorTile;
    }

    public MonitorTitleDo() {

    }
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getInstanceMonitorTitle() {
        return instanceMonitorTitle;
    }

    public void setInstanceMonitorTitle(String instanceMonitorTitle) {
        // Empty input restores the starting name instead of storing it. Example:
        // setInstanceMonitorTitle("") leaves "kafka-instance", while "kafka-dashboard-v3" is
        // stored as given.
        if (StringUtils.isEmpty(instanceMonitorTitle)) {

            this.instanceMonitorTitle = "kafka-instance";
        } else {
            this.instanceMonitorTitle = instanceMonitorTitle;
        }
    }

    public String getTopicMonitorTitle() {
        return topicMonitorTitle;
    }

    public void setTopicMonitorTitle(String topicMonitorTitle) {
        if (StringUtils.isEmpty(topicMonitorTitle)) {
            this.topicMonitorTitle = "kafka-topic";
        } else {
            this.topicMonitorTitle = topicMonitorTitle;
        }
    }

    public String getGroupMonitorTile() {
        return groupMonitorTile;
    }

    public void setGroupMonitorTile(String groupMonitorTile) {
        // The group field and its accessors use the name groupMonitorTile. Renaming them changes
        // the bean property name seen by anything that maps this class by its getters and setters.
        if (StringUtils.isEmpty(groupMonitorTile)) {
            this.groupMonitorTile = "kafka-group";
        } else {
            this.groupMonitorTile = groupMonitorTile;
        }
    }

    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }

    public Timestamp getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(Timestamp modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public String getServerlessMonitorTitle() {
        return serverlessMonitorTitle;
    }

    public void setServerlessMonitorTitle(String serverlessMonitorTitle) {
        if (StringUtils.isEmpty(serverlessMonitorTitle)) {
            this.serverlessMonitorTitle = "kafka-serverless";
        } else {
            this.serverlessMonitorTitle = serverlessMonitorTitle;
        }
    }

    @Override
    public String toString() {
        // Lists every field, including the group title under its field name groupMonitorTile.
        return "MonitorTitleDo{" +
            "id=" + id +
            ", owner='" + owner + '\'' +
            ", instanceId='" + instanceId + '\'' +
            ", instanceMonitorTitle='" + instanceMonitorTitle + '\'' +
            ", topicMonitorTitle='" + topicMonitorTitle + '\'' +
            ", groupMonitorTile='" + groupMonitorTile + '\'' +
            ", serverlessMonitorTitle='" + serverlessMonitorTitle + '\'' +
            ", createTime=" + createTime +
            ", modifiedTime=" + modifiedTime +
            '}';
    }
}
