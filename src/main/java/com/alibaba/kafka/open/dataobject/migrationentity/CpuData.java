/*
 * Holds a CPU core count for migration data; it starts at 0, and toString prints it as
 * CpuData{cpuNum=...}.
 */
package com.alibaba.kafka.open.dataobject.migrationentity;

public class CpuData {

    /**
     * CPU核数
     */
    private Integer cpuNum = 0;

    public Integer getCpuNum() {
        return cpuNum;
    }

    public void setCpuNum(Integer cpuNum) {
        this.cpuNum = cpuNum;
    }

    @Override
    public String toString() {
        return "CpuData{" +
                "cpuNum=" + cpuNum +
                '}';
    }
}
