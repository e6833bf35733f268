/*
 * Collects network throughput and disk usage from tsar output and packages them as Network and
 * Disk results. Each metric comes back as per-sample values followed by three summary entries
 * (max, avg, min). removeListByIndex strips those three so IndexOfUtil can find the peak and low
 * samples, whose positions then index the timestamp list. The summary entries are unit-converted
 * by dataTransition and scaled by the inherited clusterSize. Disk failures fall back to the base
 * GetInfo implementation.
 */
package com.alibaba.assessment.adapter;

import com.alibaba.assessment.constant.CommandConstants;
import com.alibaba.assessment.util.CommandUtil;
import com.alibaba.assessment.util.IndexOfUtil;
import com.alibaba.kafka.open.dataobject.migrationentity.Disk;
import com.alibaba.kafka.open.dataobject.migrationentity.DiskData;
import com.alibaba.kafka.open.dataobject.migrationentity.Network;
import com.alibaba.kafka.open.dataobject.migrationentity.NetworkData;

import java.util.ArrayList;
import java.util.List;

public class GetInfoByTsar extends GetInfo implements InstanceResourceInfo {
    @Override
    public Network getNetwork() {
        Network network = new Network();
        NetworkData networkData = new NetworkData();
        try {
            // The index lookups below treat the three lists as aligned by position: sample i of
            // the in and out lists belongs to resultTime.get(i).
            List<String> resultTime = CommandUtil.runString(CommandConstants.TSAR_GET_NET_WORK_TIME_COMMAND);
            List<String> resultBytIn = CommandUtil.runString(CommandConstants.TSAR_GET_NET_WORK_IN_COMMAND);
            List<String> resultBytOut = CommandUtil.runString(CommandConstants.TSAR_GET_NET_WORK_OUT_COMMAND);
            logger.info("execute tsar network command success,<resultTime:{},resultBytIn:{},resultBytOut:{}>",resultTime,resultBytIn,resultBytOut);

            // Throwing here lands in the catch, so the method still returns a Network, holding an
            // empty NetworkData.
            if (resultTime.isEmpty() || resultBytIn.isEmpty() || resultBytOut.isEmpty()) {
                logger.error("getNetwork failed, result is null");
                throw new Exception("getNetwork failed, result is null");
            }
            List<String> newResultBytIn = removeListByIndex(resultBytIn);
            List<String> newResultBytOut = removeListByIndex(resultBytOut);

            // Indexes come from the trimmed lists so the summary rows cannot win max or min, and
            // they are used directly as positions in resultTime.
            networkData.setMaxTimeRx(resultTime.get(IndexOfUtil.indexOfUtilMax(newResultBytIn)));
            networkData.setMinTimeRx(resultTime.get(IndexOfUtil.indexOfUtilMin(newResultBytIn)));
            networkData.setMaxTimeTx(resultTime.get(IndexOfUtil.indexOfUtilMax(newResultBytOut)));
            networkData.setMinTimeTx(resultTime.get(IndexOfUtil.indexOfUtilMin(newResultBytOut)));

            // Summary rows are read from the untrimmed lists: size-3 is max, size-2 avg, size-1
            // min; with tail "12.3M", "4.0M", "512K" this gives 12.3, 4.0 and 0.5 MB.
            double maxRx = dataTransition(resultBytIn.get(resultBytIn.size() - 3), "MB");
            double maxTx = dataTransition(resultBytOut.get(resultBytOut.size() - 3), "MB");
            double avgRx = dataTransition(resultBytIn.get(resultBytIn.size() - 2), "MB");
            double avgTx = dataTransition(resultBytOut.get(resultBytOut.size() - 2), "MB");
            double minRx = dataTransition(resultBytIn.get(resultBytIn.size() - 1), "MB");
            double minTx = dataTransition(resultBytOut.get(resultBytOut.size() - 1), "MB");

            // Per-host figures are multiplied by clusterSize from GetInfo, e.g. a 4.0 MB average
            // with clusterSize 3 becomes 12.0.
            networkData.setMaxRx(maxRx * clusterSize);
            networkData.setMaxTx(maxTx * clusterSize);
            networkData.setMinRx(minRx * clusterSize);
            networkData.setMinTx(minTx * clusterSize);
            networkData.setAvgRx(avgRx * clusterSize);
            networkData.setAvgTx(avgTx * clusterSize);

        } catch (Exception e) {
            // Any failure, including a parse error or a list shorter than three entries, is only
            // logged; fields already set stay in networkData.
            logger.error("GetNetwork execute command failed", e);
        }
        network.setData(networkData);
        return network;
    }

    /**
     * Converts a value with an optional K, M or G suffix to MB or GB in steps of 1024, testing K,
     * M, G in that order with contains and treating a bare number as bytes. Examples: "2G" to MB
     * is 2048, "1048576" to MB is 1, "512M" to GB is 0.5. Any other tagType returns 0, and text
     * that is not numeric after removing the suffix throws NumberFormatException.
     */
    private double dataTransition(String tagData, String tagType) {
        double resultData = 0;
        if ("MB".equals(tagType)) {
            if (tagData.contains("K")) {
                String replace = tagData.replace("K", "");
                resultData = Double.parseDouble(replace) / 1024;
            } else if (tagData.contains("M")) {
                String replace = tagData.replace("M", "");
                resultData = Double.parseDouble(replace);
            }else if (tagData.contains("G")) {
                String replace = tagData.replace("G", "");
                resultData = Double.parseDouble(replace) * 1024;
            } else {
                resultData = Double.parseDouble(tagData) / 1024 / 1024;
            }
        } else if ("GB".equals(tagType)) {
            if (tagData.contains("K")) {
                String replace = tagData.replace("K", "");
                resultData = Double.parseDouble(replace) / 1024 / 1024;
            } else if (tagData.contains("M")) {
                String replace = tagData.replace("M", "");
                resultData = Double.parseDouble(replace) / 1024;
            }else if (tagData.contains("G")) {
                String replace = tagData.replace("G", "");
                resultData = Double.parseDouble(replace);
            } else {
                resultData = Double.parseDouble(tagData) / 1024 / 1024 / 1024;
            }
        }
        return resultData;
    }

    /**
     * Works on a copy so callers can still read the summary rows from the original list; fewer
     * than three entries makes remove throw IndexOutOfBoundsException.
     */
    private List<String> removeListByIndex(List<String> resultData) {
        List<String> newResultData = new ArrayList<>(resultData);
        // Deleting the data from the last 3 sets of Max, Avg, and min
        newResultData.remove(newResultData.size() - 1);
        newResultData.remove(newResultData.size() - 1);
        newResultData.remove(newResultData.size() - 1);
        logger.info("New resultData is:{}.", newResultData);
        return newResultData;
    }

    @Override
    public Disk getDisk() {
        Disk disk = new Disk();
        DiskData diskData = new DiskData();
        try {
            List<String> resultData = CommandUtil.runString(CommandConstants.TSAR_GET_DISK_SIZE_COMMAND);
            List<String> resultTime = CommandUtil.runString(CommandConstants.TSAR_GET_DISK_SIZE_TIME_COMMAND);
            // The disk type comes from a separate non-tsar command and is mapped by the inherited
            // getDiskType.
            String resultType = CommandUtil.run(CommandConstants.GET_DISK_TYPE_COMMAND);
            logger.info("Execute tsar command disk success,<resultData:{},resultTime:{}>", resultData, resultTime);
            // Only the data list is retried with the Kafka-specific command; resultTime is not
            // refetched, so if it is still empty, resultTime.get below throws and the catch takes
            // over.
            if (resultData.isEmpty() || resultTime.isEmpty()) {
                resultData = CommandUtil.runString(CommandConstants.TSAR_GET_DISK_SIZE_COMMAND_KAFKA);
                if(resultData.isEmpty()){
                    throw new Exception("Tsar get disk failed, result is null");

                }

            }
            // Check the disk type.
            String diskType = getDiskType(resultType);
            diskData.setDiskType(diskType);

            List<String> newResultData = removeListByIndex(resultData);
            int max = IndexOfUtil.indexOfUtilMax(newResultData);
            int min = IndexOfUtil.indexOfUtilMin(newResultData);
            diskData.setMaxTime(resultTime.get(max));
            diskData.setMinTime(resultTime.get(min));


            // Summary rows are converted to GB, so "200G" gives 200.
            double diskMax = dataTransition(resultData.get(resultData.size() - 3), "GB");
            double diskAvg = dataTransition(resultData.get(resultData.size() - 2), "GB");
            double diskMin = dataTransition(resultData.get(resultData.size() - 1), "GB");

            diskData.setMin(diskMin * clusterSize);
            diskData.setAvg(diskAvg * clusterSize);
            diskData.setMax(diskMax * clusterSize);
            // Data is attached only on success; every failure returns the fallback result instead.
            disk.setData(diskData);
            logger.info("diskData: {}", diskData);

        } catch (Exception e) {
           logger.error("Tsar get disk failed. Will be obtained by df",e);
           // A new plain GetInfo instance measures the disk instead of tsar.
           return new GetInfo().getDisk();
        }
        return disk;
    }

}
