/*
 * Holds a remaining time and a progress text, which read as -1 and "unknown" until they are set;
 * the fields are public and also have accessors.
 */
package com.alibaba.kafka.open.dataobject;

public class ProgressResult {
    public long timeLeft = -1;
    public String progress = "unknown";

    public void setTimeLeft(long timeLeft){
        this.timeLeft = timeLeft;
    }

    public void setProgress(String  progress){
        this.progress = progress;
    }

    public long getTimeLeft(){
        return this.timeLeft;
    }

    public String getProgress(){
        return this.progress;
    }
}
