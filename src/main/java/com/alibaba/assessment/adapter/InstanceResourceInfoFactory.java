/*
 * Chooses how host resources are measured: tsar if it is present or can be installed, otherwise
 * sar, otherwise the plain GetInfo collector. The tsar check installs tsar only when
 * MigrationFromZk's --installTsar option is set. After a successful install it blocks for fifteen
 * minutes so tsar has samples to report.
 */
package com.alibaba.assessment.adapter;

import com.alibaba.assessment.cmd.MigrationFromZk;
import com.alibaba.assessment.constant.CommandConstants;
import com.alibaba.assessment.util.CommandUtil;
import com.aliyuncs.utils.StringUtils;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InstanceResourceInfoFactory {
    protected static Logger logger = LoggerFactory.getLogger(InstanceResourceInfoFactory.class);
    public static InstanceResourceInfo build() {
        // Order matters: sar is only probed when tsar is unavailable or was not installed.
        if (tsarJudgeCommand()){
            return new GetInfoByTsar();
        }
        if (sarJudgeCommand()){
            return new GetInfoBySar();
        }
        return new GetInfo();
    }

    /**
     * Runs sar through the shell; a non-empty result without the "sar: not found" message means
     * sar can be used.
     */
    private static boolean sarJudgeCommand(){
        final String[] command = new String[]{ "/bin/sh","-c","sar"};
        try {
            String result = CommandUtil.run(command);
            logger.info("execute command sar success");
            if (StringUtils.isEmpty(result)){
                logger.error("sar getNetwork or disk failed, result is null");
                return false;
            }

            if (!result.contains("sar: not found")){
                return true;
            }
            // When sar is missing, tries to install the sysstat package with yum.
            final String[] commandInstall = new String[]{ "/bin/sh","-c","yum install sysstat -y"};
            String resultInstall = CommandUtil.run(commandInstall);
            if (resultInstall.contains("Complete!")){
                new GetInfoBySar();
            }
        } catch (IOException e) {
            // An IOException from running sar returns true, so build picks GetInfoBySar.
            logger.error("execute sar command failed", e);
            return true;
        }
        return false;
    }

    private static boolean tsarJudgeCommand(){
        try {
            String isTsar = CommandUtil.run(CommandConstants.TSAR_EXIST_COMMAND);
            logger.info("Tsar is: {}.", isTsar);
            // Any non-empty output from the existence check counts as tsar being available.
            if (!isTsar.isEmpty()) { return true; }

            String system = CommandUtil.isCommandExists(CommandConstants.SYSTEM);
            // Alpine systems are excluded from automatic installation.
            if (system.contains("Alpine")){
                logger.error("Automatic installation of TSAR failed. Please install tsar manually.");
                return false;
            }
            logger.info("Detected that TSAR is not installed on the system. " +
                    "install TSAR need 15 min." +
                    "Do you need to install TSAR automatically? true/false");
            // The answer comes from the static --installTsar option, which defaults to false, so
            // installation happens only when it is passed.
            boolean install = MigrationFromZk.getInstallTsar();
            logger.info("{}.", install);
            if (!install){
                logger.info("You have chosen not to install TSAR automatically.");
                return false;
            }
            logger.info("Start installation of TSAR. It will take about 5 minutes" );
            String installTsar = CommandUtil.executingCommands(CommandConstants.INSTALL_TSAR_COMMAND);
            // Install output containing "make" counts as success; otherwise the install is tried
            // exactly once more.
            if (installTsar.contains("make")){
                // The following 900000 ms sleep is the 15 minutes announced in this log line.
                logger.info("Tsar install success. pleases wait 15 min, produce data");
                // Ensure that there are tsar data.
                Thread.sleep(900000);
                return true;
            }
            logger.info("Tsar install again.");
            String executingCommands = CommandUtil.executingCommands(CommandConstants.INSTALL_TSAR_COMMAND);
            logger.info(executingCommands);
            if(executingCommands.contains("make")){
                logger.info("Tsar install success. pleases wait 15 min, produce data");
                // Ensure that there are tsar data.
                Thread.sleep(900000);
            }else {
                logger.error("Automatic installation of TSAR failed. Please install tsar manually.");
                return false;
            }
            return true;
        } catch (Exception e) {
            // Any exception, including an interrupted sleep, returns false so build goes on to sar
            // detection.
            logger.error("JudgeTsar execute command tsar failed", e);
            return false;
        }
    }
}
