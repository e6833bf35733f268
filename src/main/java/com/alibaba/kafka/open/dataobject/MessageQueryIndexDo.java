/*
 * Pairs a task id with a MessageQueryTaskDo and a page-count limit. The no-argument constructor
 * leaves all three fields null.
 */
package com.alibaba.kafka.open.dataobject;

public class MessageQueryIndexDo{

    private String taskId;

    private Long maxPageCount;

    private MessageQueryTaskDo task;

    public MessageQueryTaskDo getTask() {
        return task;
    }

    public void setTask(MessageQueryTaskDo task) {
        this.task = task;
    }

    public MessageQueryIndexDo(){

    }

    /**
     * The primitive maxPageCount is boxed into the Long field, so an object built here never holds
     * a null page count.
     */
    public MessageQueryIndexDo(String taskId, long maxPageCount, MessageQueryTaskDo task) {
        this.taskId = taskId;
        this.maxPageCount = maxPageCount;
        this.task = task;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public Long getMaxPageCount() {
        return maxPageCount;
    }

    public void setMaxPageCount(Long maxPageCount) {
        this.maxPageCount = maxPageCount;
    }
}
