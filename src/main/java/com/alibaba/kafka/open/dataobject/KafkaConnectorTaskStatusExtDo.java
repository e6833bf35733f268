/*
 * Plain mutable bean grouping extra task status data. It holds four saved earlier status codes
 * (before update, delete, deploy and freeze), a replica count, three per-operation failure texts
 * plus a general fail reason, external task identity and state strings, project and file ids, a
 * job configuration path and a sync timestamp. Every field is a boxed number or a String with a
 * plain getter and setter, so any of them may be null when unset. Nothing is validated or derived
 * inside the class.
 */
package com.alibaba.kafka.open.dataobject;

public class KafkaConnectorTaskStatusExtDo {
    /**
     * Boxed status codes, where null means no earlier status was stored, so code that restores a
     * status from one of these must check for null before unboxing.
     */
    private Integer statusBeforeUpdate;
    private Integer statusBeforeDelete;
    private Integer statusBeforeDeploy;
    private Integer statusBeforeFrozen;
    /**
     * Boxed Integer, so an unset replica count is null, not 0.
     */
    private Integer replicas;
    /**
     * Failure texts are kept per operation, apart from failReason, and the class does not link
     * them: setting one leaves the others and failReason unchanged.
     */
    private String updateFailure;
    private String deleteFailure;
    private String createFailure;
    private String failReason;
    private String taskId;
    private String taskStatus;
    private String taskUrl;
    private String message;
    /**
     * Ids are kept as Long, so they may be null, and two ids should be compared with equals, since
     * == on Long compares object references.
     */
    private Long projectId;
    private Long fileId;
    private String jobConfOssPath;
    /**
     * Boxed Long with no unit or range enforced here, and null until a caller sets it.
     */
    private Long syncTimestamp;

    public Integer getStatusBeforeUpdate() {
        return statusBeforeUpdate;
    }

    public void setStatusBeforeUpdate(Integer statusBeforeUpdate) {
        this.statusBeforeUpdate = statusBeforeUpdate;
    }

    public String getUpdateFailure() {
        return updateFailure;
    }

    public void setUpdateFailure(String updateFailure) {
        this.updateFailure = updateFailure;
    }

    public Integer getStatusBeforeDelete() {
        return statusBeforeDelete;
    }

    public void setStatusBeforeDelete(Integer statusBeforeDelete) {
        this.statusBeforeDelete = statusBeforeDelete;
    }

    public Integer getStatusBeforeDeploy() {
        return statusBeforeDeploy;
    }

    public void setStatusBeforeDeploy(Integer statusBeforeDeploy) {
        this.statusBeforeDeploy = statusBeforeDeploy;
    }

    public Integer getStatusBeforeFrozen() {
        return statusBeforeFrozen;
    }

    public void setStatusBeforeFrozen(Integer statusBeforeFrozen) {
        this.statusBeforeFrozen = statusBeforeFrozen;
    }

    public Integer getReplicas() {
        return replicas;
    }

    public void setReplicas(Integer replicas) {
        this.replicas = replicas;
    }

    public String getDeleteFailure() {
        return deleteFailure;
    }

    public void setDeleteFailure(String deleteFailure) {
        this.deleteFailure = deleteFailure;
    }

    public String getCreateFailure() {
        return createFailure;
    }

    public void setCreateFailure(String createFailure) {
        this.createFailure = createFailure;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getTaskUrl() {
        return taskUrl;
    }

    public void setTaskUrl(String taskUrl) {
        this.taskUrl = taskUrl;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public Long getFileId() {
        return fileId;
    }

    public void setFileId(Long fileId) {
        this.fileId = fileId;
    }

    public String getJobConfOssPath() {
        return jobConfOssPath;
    }

    public void setJobConfOssPath(String jobConfOssPath) {
        this.jobConfOssPath = jobConfOssPath;
    }

    public Long getSyncTimestamp() {
        return syncTimestamp;
    }

    public void setSyncTimestamp(Long syncTimestamp) {
        this.syncTimestamp = syncTimestamp;
    }
}
