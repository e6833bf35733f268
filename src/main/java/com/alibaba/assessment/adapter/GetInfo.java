/*
 * Default InstanceResourceInfo. getNetwork returns an empty network record. getDisk runs the disk
 * size and disk type commands from CommandConstants, parses each output line as a number, and
 * reports the average, largest and smallest values scaled by the cluster node count. That count is
 * read once per instance from GetClusterNodeSize and is also used by subclasses such as
 * GetInfoBySar.
 */
package com.alibaba.assessment.adapter;

import com.alibaba.assessment.constant.CommandConstants;
import com.alibaba.assessment.util.CommandUtil;
import com.alibaba.assessment.util.GetClusterNodeSize;
import com.alibaba.kafka.open.dataobject.migrationentity.Disk;
import com.alibaba.kafka.open.dataobject.migrationentity.DiskData;
import com.alibaba.kafka.open.dataobject.migrationentity.Network;
import com.alibaba.kafka.open.dataobject.migrationentity.NetworkData;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The instance gets the resource information
 *
 */
public class GetInfo implements InstanceResourceInfo {
    //Logger log
    protected static Logger logger = LoggerFactory.getLogger(GetInfo.class);
    //Cluster node size
    protected Integer clusterSize = GetClusterNodeSize.getNodeSize();

    //Network resource information
    @Override
    public Network getNetwork() {
        // The result always carries a NetworkData object with nothing set on it, never null.
        Network network = new Network();
        //Empty network data
        NetworkData networkData = new NetworkData();
        network.setData(networkData);
        return network;
    }

    //Disk resource information
    @Override
    public Disk getDisk() {
        Disk disk = new Disk();
        DiskData diskData = new DiskData();

        try {
            //Execute the disk space command
            List<String> result = CommandUtil.runString(CommandConstants.GET_DISK_SIZE_COMMAND);
            //execute disk type command
            String resultType = CommandUtil.run(CommandConstants.GET_DISK_TYPE_COMMAND);
            logger.info("Execute df command success,result:{}", result);
            if (result.isEmpty()) {
                logger.error("getNetwork failed, result is null");
                // When the size command prints nothing, the caller receives null rather than a
                // Disk.
                return null;
            } else {
                //Get disk type
                String diskType = getDiskType(resultType);
                // Lines are compared by their numeric value, so "900" ranks below "1000" even
                // though it is greater as a string.
                String max = Collections.max(result, Comparator.comparingDouble(Double::parseDouble));
                String min = Collections.min(result, Comparator.comparingDouble(Double::parseDouble));

                // Example: with lines "1048576" and "3145728" and a cluster size of 3, the total
                // is 4194304 and the average is 4194304 / 2 / 1024 / 1024 * 3 = 6; the max is 3 *
                // 3 = 9 and the min is 1 * 3 = 3.
                double total = 0;
                for (String str : result) {
                    total += Double.parseDouble(str);
                }

                //Pack a piece of code that returns disk information
                diskData.setDiskType(diskType);
                //Average volume
                diskData.setAvg(total / result.size() / 1024 / 1024 * clusterSize);
                //Maximum volume
                diskData.setMax(Double.parseDouble(max) / 1024 / 1024 * clusterSize);
                //Minimum volume
                diskData.setMin(Double.parseDouble(min) / 1024 / 1024 * clusterSize);
                disk.setData(diskData);
            }

        } catch (IOException e) {
            logger.error("Df get disk command failed",e);
            // An IOException can only come from the two commands, which run before any field is
            // filled, so the Disk returned here holds an empty DiskData.
            disk.setData(diskData);
        }
        return disk;
    }

    /**
     *
     * @param resultType output of the disk type command
     * @return disk type
     */
    public String getDiskType(String resultType) {
        String diskType;
        // Newlines are removed so output "1\n" still matches "1"; any other output, including
        // empty output, is reported as SSD.
        String replaceDiskType = resultType.replace("\n","");
        if ("1".equals(replaceDiskType)) {
            diskType = "SATA";
        } else {
            diskType = "SSD";
        }
        return diskType;
    }
}
