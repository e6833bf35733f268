/*
 * Describes a message query over one topic and time range, paged by pageSize, which defaults to
 * 20. addQueueOffset builds two parallel lists, queues and their offset ranges, at the same index
 * and adds each range's size to maxMsgCount. This gives one combined message count across all
 * queues.
 */
package com.alibaba.kafka.open.dataobject;

import com.alibaba.rocketmq.common.message.MessageQueue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageQueryTaskDo implements Serializable{

    /**
     * topic
     */
    private String topic;

    /**
     * 开始时间
     */
    private long beginTime;

    /**
     * 结束时间
     */
    private long endTime;

    /**
     * 最大消息条数
     */
    private long maxMsgCount = 0;

    /**
     * 最大页码
     */
    private long maxPageCount = 0;

    /**
     * 每页个数
     */
    private int pageSize = 20;

    /**
     * queueList.get(i) and offsetList.get(i) describe the same queue, as long as entries are added
     * only through addQueueOffset.
     */
    private List<MessageQueue> queueList = new ArrayList<MessageQueue>();
    private List<QueueOffsetDo> offsetList = new ArrayList<QueueOffsetDo>();

    public MessageQueryTaskDo(){}

    public MessageQueryTaskDo(String topic, int pageSize, long beginTime, long endTime){
        this.pageSize = pageSize;
        this.topic = topic;
        this.beginTime = beginTime;
        this.endTime = endTime;
    }

    public static void main(String[] args){
        MessageQueryTaskDo taskDo = new MessageQueryTaskDo();
        taskDo.addQueueOffset(new MessageQueue("a", "b", 1), 1, 1);
        taskDo.addQueueOffset(new MessageQueue("a", "b", 2), 1, 1);
        taskDo.addQueueOffset(new MessageQueue("a", "b", 3), 1, 1);
        QueueOffsetDo temp = taskDo.getOffsetList().get(0);
        System.exit(1);
    }

    /**
     * The count is the inclusive range size, or zero when endOffset is below beginOffset. Each
     * QueueOffsetDo receives the running total before its queue. Example: from maxMsgCount 0,
     * adding (5, 9) stores count 5 with start 0, and the total becomes 5. Adding (10, 12) next
     * stores count 3 with start 5, and the total becomes 8.
     */
    public void addQueueOffset(MessageQueue mq, long beginOffset, long endOffset){
        this.queueList.add(mq);
        long count = 0;
        if (endOffset >= beginOffset){
            count = endOffset - beginOffset + 1;
        }
        this.offsetList.add(new QueueOffsetDo(beginOffset, endOffset, count, this.maxMsgCount));
        this.maxMsgCount = this.maxMsgCount + count;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }


    public long getMaxPageCount() {
        return maxPageCount;
    }

    public void setMaxPageCount(long maxPageCount) {
        this.maxPageCount = maxPageCount;
    }

    public long getMaxMsgCount() {
        return maxMsgCount;
    }

    public void setMaxMsgCount(long maxMsgCount) {
        this.maxMsgCount = maxMsgCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Returns the live list, so changes made by the caller affect this task. No setter exists for
     * either list.
     */
    public List<MessageQueue> getQueueList() {
        return queueList;
    }


    public List<QueueOffsetDo> getOffsetList() {
        return offsetList;
    }

}
