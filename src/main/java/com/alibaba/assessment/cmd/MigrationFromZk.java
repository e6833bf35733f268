/*
 * Exports source cluster metadata reached through ZooKeeper to a JSON file by way of
 * CreateAssessment. JCommander fills the option fields. run normalizes the output directory,
 * substitutes CommandConstants defaults for missing connection strings, and writes the file only
 * when the inherited commit flag is set. Several options are static so other classes, such as the
 * resource factory, can read them through the static getters.
 */
package com.alibaba.assessment.cmd;

import com.alibaba.assessment.CreateAssessment;
import com.alibaba.assessment.constant.CommandConstants;
import com.alibaba.assessment.util.CommandUtil;
import com.aliyuncs.utils.StringUtils;
import com.beust.jcommander.Parameter;
import com.beust.jcommander.Parameters;

import java.io.IOException;

@Parameters(commandDescription = "Migration from zk")
public class MigrationFromZk extends Cmd.MigrationCmd {

    @Parameter(names = "--sourceZkConnect", description = "zk connect of the source cluster.  If this parameter is not specified, it is automatically obtained.")
    protected String sourceZkConnect;
    /**
     * Static, so the parsed value is shared by every instance and readable through
     * getSourceBootstrapServers without an instance.
     */
    @Parameter(names = "--sourceBootstrapServers", description = "bootstrap connect of the source cluster.  If this parameter is not specified, it is automatically obtained.")
    protected static String sourceBootstrapServers;
    /**
     * The default runs pwd when the object is constructed, so each new instance shells out once.
     */
    @Parameter(names = "--targetDirectory", description = "metadata file output target directory.  If this parameter is not specified, the output is to the current directory.")
    protected String targetDirectory = getCurrentDirectory();
    @Parameter(names = "--fileName", description = "metadata file name.  If no value is specified, the default value is used kafka-metadata-export.json.")
    protected String fileName = "kafka-metadata-export.json";
    /**
     * Read by the tsar check in InstanceResourceInfoFactory through getInstallTsar.
     */
    @Parameter(names = "--installTsar", description = "specify whether to install TSAR automatically.")
    protected static Boolean installTsar = false;
    @Parameter(names = "--evaluate", description = "whether the machine is evaluated, No evaluation by default.")
    protected static Boolean evaluate = true;
    @Override
    public String cmdName() {
        return "MigrationFromZk";
    }

    @Override
    public Cmd newCmd() {
        return new MigrationFromZk();
    }

    @Override
    public void run() {
        try {
            // Forces a leading and trailing slash, so "out" becomes "/out/" and targetDirectory +
            // fileName forms a path; a null from getCurrentDirectory makes endsWith throw, which
            // the catch below logs.
            if (!targetDirectory.endsWith("/")) {
                targetDirectory = targetDirectory + "/";
            }
            if (!targetDirectory.startsWith("/")) {
                targetDirectory = "/" + targetDirectory ;
            }
            // If ZkConnect is empty, use the detected default
            if (StringUtils.isEmpty(sourceZkConnect)) {
                sourceZkConnect = CommandConstants.ZK_CONNECT;
            }

            // If the bootstrap servers are empty, use the detected default
            if (StringUtils.isEmpty(sourceBootstrapServers)) {
                sourceBootstrapServers = CommandConstants.BOOTSTRAP_SERVERS;
            }
            logger.info("\n" +
                    "The ZK address is {}. \n " +
                    "The Kafka address is {}. \n " +
                    "The target directory is {}. \n " +
                    "The file name is {}. \n " +
                    "The Kafka home is {}. ",
                    sourceZkConnect, sourceBootstrapServers, targetDirectory, fileName, CommandConstants.KAFKA_HOME);
            CreateAssessment createAssessment = new CreateAssessment();
            // commit comes from Cmd.MigrationCmd; without it the command only logs the resolved
            // settings.
            if (commit) {
                createAssessment.createJsonFile(sourceZkConnect, sourceBootstrapServers, targetDirectory, fileName,evaluate);
                logger.info("File Location: {}", targetDirectory + fileName);

            }
        } catch (Exception e) {
            logger.error("Error occur while migrate.", e);
        }
    }

    /**
     * Returns pwd's output with newlines stripped and a trailing slash added, e.g. "/home/app\n"
     * becomes "/home/app/" while "/" stays "/". Returns null if the command fails.
     */
    private String getCurrentDirectory() {
        try {
            String pwd = CommandUtil.run("pwd");
            String replace = pwd.replace("\n", "");
            if ("/".equals(replace)){
                return replace;
            }
            return replace + "/" ;
        } catch (IOException e) {
            logger.error("Failed to get the current directory.", e);
            return null;
        }
    }

    public static String getSourceBootstrapServers() {
        return sourceBootstrapServers;
    }

    public static boolean getInstallTsar() {
        return installTsar;
    }
}
