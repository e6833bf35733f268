package com.alibaba.assessment.adapter;

import com.alibaba.assessment.constant.CommandConstants;
import com.alibaba.assessment.util.CommandUtil;
import com.alibaba.assessment.util.IndexOfUtil;
import com.alibaba.kafka.open.dataobject.migrationentity.Disk;
import com.alibaba.kafka.open.dataobject.migrationentity.Network;
import com.alibaba.kafka.open.dataobject.migrationentity.NetworkData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * by sar
 *
 */
public class GetInfoBySar extends GetInfo implements InstanceResourceInfo {

    @Override
    public Network getNetwork() {
        Network network = new Network();
        NetworkData networkData = new NetworkData();
        try {
            //execute get network time by sar command
            List<String> resultTime = CommandUtil.runString(CommandConstants.SAR_GET_NET_WORK_TIME_COMMAND);
            //execute get network tx by sar command
            List<String> resultTx = CommandUtil.runString(CommandConstants.SAR_GET_NET_WORK_TX_COMMAND);
            //execute get network rx by sar command
            List<String> resultRx = CommandUtil.runString(CommandConstants.SAR_GET_NET_WORK_RX_COMMAND);
            logger.info("execute command success,resultTime:{},resultTx:{},resultRx:{}", resultTime, resultTx, resultRx);

            if (resultTime.isEmpty() || resultRx.isEmpty() || resultTx.isEmpty()) {
                logger.error("getNetwork failed, result is null");
                throw new Exception("getNetwork failed, result is null");
            } else {
                double totalTx = 0;
                for (String tx : resultTx) {
                    totalTx += Float.parseFloat(tx);
                }

                double totalRx = 0;
                for (String rx : resultRx) {
                    totalRx += Float.parseFloat(rx);
                }

                //parse values for max and min
                List<Double> rxList = new ArrayList<>();
                for (String rx : resultRx) {
                    rxList.add(Double.valueOf(rx));
                }

                List<Double> txList = new ArrayList<>();
                for (String tx : resultTx) {
                    txList.add(Double.valueOf(tx));
                }
                //Assemble network related objects
                //Average inbound
                networkData.setAvgRx(totalRx / resultRx.size() / 1024 * clusterSize);
                //Average out
                networkData.setAvgTx(totalTx / resultTx.size() / 1024 * clusterSize);
                //The largest inflow
                networkData.setMaxRx(Collections.max(rxList) / 1024 * clusterSize);
                //The smallest inflow
                networkData.setMinRx(Collections.min(rxList) / 1024 * clusterSize);
                //Maximum outbound
                networkData.setMaxTx(Collections.max(txList) / 1024 * clusterSize);
                //Minimum outbound
                networkData.setMinTx(Collections.min(txList) / 1024 * clusterSize);
                //Maximum time by inbound traffic
                networkData.setMaxTimeRx(resultTime.get(IndexOfUtil.indexOfUtilMax(resultRx)));
                //The time with the smallest inbound traffic
                networkData.setMinTimeRx(resultTime.get(IndexOfUtil.indexOfUtilMin(resultRx)));
                //Maximum time by outbound traffic
                networkData.setMaxTimeTx(resultTime.get(IndexOfUtil.indexOfUtilMax(resultTx)));
                //Minimum time by outbound traffic
                networkData.setMinTimeTx(resultTime.get(IndexOfUtil.indexOfUtilMin(resultTx)));
            }

        } catch (Exception e) {
            logger.error("GetNetwork execute command failed", e);
        }

        //Pack a piece of code that returns network information
        network.setData(networkData);
        return network;

    }

    @Override
    public Disk getDisk() {
        return new GetInfo().getDisk();
    }
}
