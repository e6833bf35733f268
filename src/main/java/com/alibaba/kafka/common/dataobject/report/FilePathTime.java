/*
 * Pairs a file path with a log query time, both kept as plain strings, and prints itself as JSON.
 */
package com.alibaba.kafka.common.dataobject.report;

import com.alibaba.fastjson.JSONObject;

public class FilePathTime {

    private String filePath;
    private String queryLogTime;

    /**
     * Fills both fields at once with no checks, so a null argument passes through to the getters
     * and is left out of the JSON.
     */
    public static FilePathTime of(String filePath, String queryLogTime) {
        FilePathTime filePathTime = new FilePathTime();
        filePathTime.setFilePath(filePath);
        filePathTime.setQueryLogTime(queryLogTime);
        return filePathTime;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getQueryLogTime() {
        return queryLogTime;
    }

    public void setQueryLogTime(String queryLogTime) {
        this.queryLogTime = queryLogTime;
    }

    @Override
    public String toString() {
        return JSONObject.toJSONString(this);
    }
}
