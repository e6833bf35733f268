/*
 * Keeps the status history of each broker, keyed by broker id, and converts it to and from a
 * stored string. setStoreData reads either a JSON map or a line format that starts with
 * "version:". getStoreData writes that line format: a minTime header, a table that numbers status
 * names, then one "broker:" line per broker holding status numbers and time offsets, and finally
 * "END". Reading reverses every shift applied on writing, so the two round-trip, and a failed read
 * leaves a message in error.
 */
package com.alibaba.kafka.open.bean_object.serverless_controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

public class AllBrokerStatusDo {
    /**
     * Set to null by the String constructor when setStoreData returns false.
     */
    Map<Integer, BrokerStatusHistoryDo> allStatusData = new HashMap<>();
    String error;
    
    public AllBrokerStatusDo() {
        
    }
    
    public AllBrokerStatusDo(String data) {
        if (!setStoreData(data)) {
            allStatusData = null;
        }
    }
    
    /**
     * Null or empty input returns true and keeps the current map. The line format is collected
     * into local maps and assigned only at the end, so a false return leaves the map as it was.
     */
    public boolean setStoreData(String data) {
        if (data == null || data.isEmpty()) {
            return true;
        }
        if (data.startsWith("{")) {
            allStatusData = JSON.parseObject(data, new TypeReference<Map<Integer, BrokerStatusHistoryDo>>() {
            });
            return true;
        } else if (data.startsWith("version:")) {
            long curMinTime = -1L;
            Map<Integer, BrokerStatusHistoryDo> curAllStatusData = new HashMap<>();
            Map<String, String> statusIdsIndex = new HashMap<>();
            // Lines are keyed by the text before the first colon. The minTime and statusIds lines
            // must appear before any broker line, and unmatched lines such as END are skipped.
            for (String line : data.split("\n")) {
                String[] fields = line.split(":", 2);
                switch (fields[0]) {
                    case "version":
                        break;
                    case "minTime":
                        curMinTime = Long.parseLong(fields[1]);
                        break;
                    case "statusIds":
                        // The table is stored as name to number and is inverted here, so a field
                        // like "0" looks up its status name.
                        statusIdsIndex = JSON
                                .parseObject(fields[1], new TypeReference<Map<String, String>>() {
                                })
                                .entrySet()
                                .stream()
                                .collect(Collectors.toMap(o -> o.getValue(), o -> o.getKey()));
                        break;
                    case "broker":
                        // Example: "5:0:1:0-0,1-30," gives id 5, current 0, watch 1 and history
                        // "0-0,1-30,"; any count other than four parts fails.
                        fields = fields[1].split(":");
                        if (fields.length != 4) {
                            error = "fields error " + fields.length;
                            return false;
                        } else if (curMinTime == -1L) {
                            error = "curMinTime error";
                            return false;
                        }
                        BrokerStatusHistoryDo curDo = new BrokerStatusHistoryDo();
                        int idx = 0;
                        Integer broker = 100 + Integer.valueOf(fields[idx++]);
                        // An empty field is how getStoreData writes a null status.
                        if (!fields[idx].isEmpty()) {
                            curDo.setCurStatus(BrokerStatusEnum.valueOf(statusIdsIndex.get(fields[idx])));
                        }
                        idx++;
                        
                        if (!fields[idx].isEmpty()) {
                            curDo.setWatchStatus(BrokerStatusEnum.valueOf(statusIdsIndex.get(fields[idx])));
                        }
                        idx++;
                        
                        // status-time
                        for (String his : fields[idx].split(",")) {
                            if (his.isEmpty()) {
                                continue;
                            }
                            String[] fs = his.split("-");
                            // Each entry is number-offset; with minTime 1000, "1-30" restores
                            // status number 1 at time 1030.
                            curDo.getHisTime().put(BrokerStatusEnum.valueOf(statusIdsIndex.get(fs[0])), curMinTime + Long.valueOf(fs[1]));
                        }
                        curAllStatusData.put(broker, curDo);
                        break;
                }
            }
            allStatusData = curAllStatusData;
            return true;
        }
        return false;
    }
    
    public String getStoreData() {
        // An empty map yields null, not a header-only string.
        if (allStatusData.isEmpty()) {
            return null;
        }
        
        // The first pass gives each status name the next number in the order it is first seen, and
        // finds the earliest history time; with no history time at all, the minimum stays
        // Long.MAX_VALUE.
        AtomicLong curMinTime = new AtomicLong(Long.MAX_VALUE);
        Map<String, Integer> statusIds = new HashMap<>();
        allStatusData.forEach((brokerId, statusDo) -> {
            if (statusDo.getCurStatus() != null) {
                statusIds.putIfAbsent(statusDo.getCurStatus().name(), statusIds.size());
            }
            if (statusDo.getWatchStatus() != null) {
                statusIds.putIfAbsent(statusDo.getWatchStatus().name(), statusIds.size());
            }
            statusDo.getHisTime().forEach((status, time) -> {
                statusIds.putIfAbsent(status.name(), statusIds.size());
                curMinTime.set(Math.min(curMinTime.get(), time));
            });
        });
        
        StringBuilder strData = new StringBuilder();
        int version = 1;
        strData.append("version:").append(version).append("\n");
        strData.append("minTime:").append(curMinTime.get()).append("\n");
        strData.append("statusIds:").append(JSON.toJSONString(statusIds)).append("\n");
        
        // Example: a single broker 105 with current RUN, watch WATCH_STOP and history RUN 1000,
        // WATCH_STOP 1030 gets the numbers RUN 0 and WATCH_STOP 1, and the line
        // "broker:5:0:1:0-0,1-30,".
        allStatusData.forEach((brokerId, statusDo) -> {
            strData
                    // broker id is stored minus 100, parsing adds it back
                    .append("broker").append(":")
                    .append((brokerId - 100)).append(":");
            
            if (statusDo.getCurStatus() != null) {
                strData.append(statusIds.get(statusDo.getCurStatus().name()));
            }
            strData.append(":");
            if (statusDo.getWatchStatus() != null) {
                strData.append(statusIds.get(statusDo.getWatchStatus().name()));
            }
            strData.append(":");
            statusDo.getHisTime().forEach((status, time) -> {
                strData.append(statusIds.get(status.name())).append("-").append((time - curMinTime.get())).append(",");
            });
            strData.append("\n");
        });
        strData.append("END");
        
        return strData.toString();
    }
    
    public void setAllStatusData(Map<Integer, BrokerStatusHistoryDo> allStatusData) {
        this.allStatusData = allStatusData;
    }
    
    public void setError(String error) {
        this.error = error;
    }
    
    public Map<Integer, BrokerStatusHistoryDo> getAllStatusData() {
        return allStatusData;
    }
    
    public String getError() {
        return error;
    }
}
