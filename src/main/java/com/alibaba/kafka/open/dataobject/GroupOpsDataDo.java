/*
 * Carries operational data for one consumer group: its name, consume type, online and
 * subscription-consistency flags, a version string, consume-queue offsets grouped under string
 * keys, and its connection list. It is a plain bean filled and read only through its accessors.
 */
package com.alibaba.kafka.open.dataobject;

import com.alibaba.kafka.common.dataobject.ConsumeQueueOffset;
import java.util.HashMap;
import java.util.List;

public class GroupOpsDataDo {
    private String group;
    private String consumeType;
    /**
     * Written through setIsOnline and read through isOnline(). It starts false, unlike the online
     * flag in ConsumerStatusDo, which starts true.
     */
    private boolean isOnline;
    /**
     * Starts true, so it reads as consistent until a caller clears it.
     */
    private boolean subscriptionSame = true;
    private String version;
    /**
     * Maps a string key to that key's list of offsets. It starts as an empty map, so lookups on a
     * fresh object return null rather than throwing.
     */
    private HashMap<String, List<ConsumeQueueOffset>> consumeQueueMap = new HashMap<String, List<ConsumeQueueOffset>>();
    /**
     * Unlike consumeQueueMap, this starts null, so callers must check for null before iterating
     * it.
     */
    private List<ConnectionDo> connectionSet;


    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getConsumeType() {
        return consumeType;
    }

    public void setConsumeType(String consumeType) {
        this.consumeType = consumeType;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public boolean isSubscriptionSame() {
        return subscriptionSame;
    }

    public void setSubscriptionSame(boolean subscriptionSame) {
        this.subscriptionSame = subscriptionSame;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public HashMap<String, List<ConsumeQueueOffset>> getConsumeQueueMap() {
        return consumeQueueMap;
    }

    public void setConsumeQueueMap(
            HashMap<String, List<ConsumeQueueOffset>> consumeQueueMap) {
        this.consumeQueueMap = consumeQueueMap;
    }

    public List<ConnectionDo> getConnectionSet() {
        return connectionSet;
    }

    public void setConnectionSet(List<ConnectionDo> connectionSet) {
        this.connectionSet = connectionSet;
    }
}
