/*
 * Carries one page of a message search tied to a taskId: the page counts, a message cap and the
 * messages found. The Long fields stay null until they are set.
 */
package com.alibaba.kafka.open.dataobject;

import java.util.ArrayList;
import java.util.List;

public class OnsRestMessageByPageDo {
    private String taskId;
    private Long   maxPageCount;
    private Long   currentPage;
    private Long   maxMsgCount;
    /**
     * Starts as an empty list, so getMsgFoundList is non-null unless setMsgFoundList is given
     * null. The getter hands out this same list, so callers can add to it in place.
     */
    private List<OnsRestMessageDo> msgFoundList = new ArrayList<>();

    public Long getMaxMsgCount() {
        return maxMsgCount;
    }

    public void setMaxMsgCount(Long maxMsgCount) {
        this.maxMsgCount = maxMsgCount;
    }

    public Long getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(Long currentPage) {
        this.currentPage = currentPage;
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

    public List<OnsRestMessageDo> getMsgFoundList() {
        return msgFoundList;
    }

    public void setMsgFoundList(List<OnsRestMessageDo> msgFoundList) {
        this.msgFoundList = msgFoundList;
    }
}
