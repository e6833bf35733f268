/*
 * Mutable bean for a connector task that adds string descriptions (task type, deploy type, remark,
 * role, source and target, owner, applier, detail) and status fields to what it inherits from
 * BaseK8sTaskDo. It holds no logic: each private field has a plain getter and setter, so callers
 * fill and read it field by field. Nothing is checked, derived or defaulted here beyond what the
 * Java field types give.
 */
package com.alibaba.kafka.open.dataobject;

public class KafkaConnectorTaskDo extends BaseK8sTaskDo {

    private String taskType;
    private String deployType;
    private String remark;
    private String sourceInfo;
    private String roleType;
    private String targetInfo;
    private String owner;
    private String applier;
    private String taskDetail;
    /**
     * Boxed Integer, so an unset sub-status reads back as null rather than 0, and any caller that
     * unboxes it must check for null first.
     */
    private Integer taskSubStatus;
    private String taskStatusExt;
    /**
     * Primitive flag, so it defaults to false when never set and can never hold null, unlike every
     * other field in this class.
     */
    private boolean isETLTask;
    private String errorStatusDesc;

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public String getDeployType() {
        return deployType;
    }

    public void setDeployType(String deployType) {
        this.deployType = deployType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getSourceInfo() {
        return sourceInfo;
    }

    public void setSourceInfo(String sourceInfo) {
        this.sourceInfo = sourceInfo;
    }

    public String getTargetInfo() {
        return targetInfo;
    }

    public void setTargetInfo(String targetInfo) {
        this.targetInfo = targetInfo;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getApplier() {
        return applier;
    }

    public void setApplier(String applier) {
        this.applier = applier;
    }

    public String getTaskDetail() {
        return taskDetail;
    }

    public void setTaskDetail(String taskDetail) {
        this.taskDetail = taskDetail;
    }

    public Integer getTaskSubStatus() {
        return taskSubStatus;
    }

    public void setTaskSubStatus(Integer taskSubStatus) {
        this.taskSubStatus = taskSubStatus;
    }

    public String getTaskStatusExt() {
        return taskStatusExt;
    }

    public void setTaskStatusExt(String taskStatusExt) {
        this.taskStatusExt = taskStatusExt;
    }

    /**
     * The accessors follow the isX/setX pattern for a boolean whose field is itself named
     * isETLTask, so getter-based bean tools derive the property name from the accessor and may
     * name it ETLTask rather than isETLTask.
     */
    public boolean isETLTask() {
        return isETLTask;
    }

    public void setETLTask(boolean ETLTask) {
        isETLTask = ETLTask;
    }

    public String getErrorStatusDesc() {
        return errorStatusDesc;
    }

    public void setErrorStatusDesc(String errorStatusDesc) {
        this.errorStatusDesc = errorStatusDesc;
    }
}
