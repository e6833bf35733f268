/*
 * Describes a command to run: the command string, a working directory defaulting to /home/admin, a
 * timeoutS defaulting to 10, a force flag that is false unless set, and an optional timestamp.
 */
package com.alibaba.kafka.common.request;

public class ExecCmdRequest extends AgentRequest {
    /**
     * Boxed Long, so it stays null when no timestamp is set.
     */
    private Long timestamp;
    private String cmd;
    private String directory = "/home/admin";
    /**
     * Defaults to 10. The setter takes any int, including zero or negative values, without a
     * check.
     */
    private int timeoutS = 10;
    private boolean force;

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public int getTimeoutS() {
        return timeoutS;
    }

    public void setTimeoutS(int timeoutS) {
        this.timeoutS = timeoutS;
    }

    public String getDirectory() {
        return directory;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    @Override
    public String toString() {
        return "ExecCmdRequest{" +
                "timestamp=" + timestamp +
                ", cmd='" + cmd + '\'' +
                ", directory='" + directory + '\'' +
                ", timeoutS=" + timeoutS +
                ", force=" + force +
                "} " + super.toString();
    }
}
