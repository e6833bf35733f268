/*
 * Holds a consumer's online flag, which starts true, and its list of ConnectionDo entries, which
 * starts empty rather than null.
 */
package com.alibaba.kafka.open.dataobject;

import java.util.ArrayList;
import java.util.List;

public class ConsumerConnectionDo {
    /**
     * 是否在线
     */
    private boolean online = true;
    /**
     * 连接方列表
     */
    private List<ConnectionDo> connectionList = new ArrayList<>();

    public List<ConnectionDo> getConnectionList() {
        return connectionList;
    }

    /**
     * Stores the given list itself rather than a copy, so later changes through either reference
     * are shared.
     */
    public void setConnectionList(List<ConnectionDo> connectionList) {
        this.connectionList = connectionList;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

}
