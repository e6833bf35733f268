/*
 * Holds a total memory figure for migration data; it starts at 0.0, and toString prints it.
 */
package com.alibaba.kafka.open.dataobject.migrationentity;

import com.alibaba.kafka.open.util.DataTran;

public class MemoryData {

    /**
     * 总内存
     */
    private Double totalMemory = 0D;

    public Double getTotalMemory() {
        return totalMemory;
    }

    public void setTotalMemory(Double totalMemory) {
        // Stores the result of DataTran.dataTran, not the raw argument.
        this.totalMemory = DataTran.dataTran(totalMemory);
    }

    @Override
    public String toString() {
        return "MemoryData{" +
                "totalMemory=" + totalMemory +
                '}';
    }
}
