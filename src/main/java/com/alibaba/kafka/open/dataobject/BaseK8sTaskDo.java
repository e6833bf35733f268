package com.alibaba.kafka.open.dataobject;

/**
 * Base of the container task records: the task's id and its status as stored.
 */
public class BaseK8sTaskDo {

    private Long id;
    private String taskStatus;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(String taskStatus) {
        this.taskStatus = taskStatus;
    }

    @Override
    public String toString() {
        return "BaseK8sTaskDo{id=" + id + ", taskStatus='" + taskStatus + "'}";
    }
}
