/*
 * Finds the server.properties of a running Kafka broker from process command lines and reads its
 * ZooKeeper connect string and listener address out of that file with shell pipelines. The
 * constructor tries a chain of strategies and stops at the first one that works. First it takes
 * the argument after kafka.Kafka. Next it searches every command-line token that mentions
 * server.properties, from three process queries in turn. Each search falls back to
 * kafkaHome/config/server.properties. If all of these fail, it uses the loopback defaults. getZk
 * and getBootstrap read the kafkaConfigPath field, so every caller sets that field before calling
 * them.
 */
package com.alibaba.assessment.util;

import com.alibaba.assessment.constant.CommandConstants;
import com.aliyuncs.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description:用于解析kafka搭建好的broker的server.properties信息
 */
public class FindConnectionAddressUtil {

    protected static Logger logger = LoggerFactory.getLogger(FindConnectionAddressUtil.class);

    /**
     * Defaults used when nothing is found; the getters also return them for a null or empty field
     * and store them there.
     */
    private final String LOCALHOST_ZK = "127.0.0.1:2181";
    private final String LOCALHOST_KAFKA = "127.0.0.1:9092";
    /**
     * These markers label log lines. KAFKA_KAFKA and KAFKA also match command-line tokens.
     */
    private final String KAFKA_KAFKA = "kafka.Kafka";
    private final String SERVER_PROPERTIES = "server.properties";
    private final String SLASH = "/";
    private final String D_KAFKA = "-D kafka";
    private final String KAFKA = "kafka";

    /**
     * Left null when the first strategy finds a config file without zookeeper.connect;
     * getZkConnect then supplies the default.
     */
    private String zkConnect;

    private String bootstrapServers;

    /**
     * Set as a side effect of each process scan, so the value from the last scanned process
     * remains.
     */
    private String kafkaHome;

    /**
     * The file that getZk and getBootstrap currently read; the strategies overwrite it as they try
     * candidates.
     */
    private String kafkaConfigPath;

    public FindConnectionAddressUtil() {
        try {
            this.kafkaConfigPath = getKafkaConfigPathThroughKafka(CommandConstants.GET_KAFKA_KAFKA_PROCESS_INFO);
            logger.info("Start Through kafka.Kafka. search properties file.{}.", kafkaConfigPath);
            if (kafkaConfigPath != null) {
                String zk = getZk();
                String bootstrap = getBootstrap();
                // A found file with neither key leaves both fields null, so the getters later
                // return the loopback defaults.
                if (zk == null && bootstrap == null) {
                    logger.info("Through kafka.Kafka. get config path success. zk connect: " + LOCALHOST_ZK + ". bootstrap servers: " + LOCALHOST_KAFKA + ".");
                    return;
                }
                // If only one key is present, the other field stays null and its getter
                // substitutes the default.
                zkConnect = zk;
                bootstrapServers = bootstrap;
                logger.info("Through kafka.Kafka. get config path success. config path:{}. zk connect:{}. kafka home:{}. bootstrap servers:{}.", kafkaConfigPath, zkConnect, kafkaHome, bootstrapServers);
                return;
            }

            //通过kafka.Kafka方式无法获取路径时执行
            List<String> kafkaKafkaConfigPathList = getKafkaConfigPath(CommandConstants.GET_KAFKA_KAFKA_PROCESS_INFO);
            // Reached only when the first strategy yields no path at all, for example when the
            // kafka.Kafka token is the last one on the line.
            logger.info("Start Through kafka.Kafka. global Search properties file.{}.", kafkaKafkaConfigPathList);
            if (globalSearchServerProperties(kafkaKafkaConfigPathList, KAFKA_KAFKA)) {
                return;
            }

            List<String> dKafkaConfigPathList = getKafkaConfigPath(CommandConstants.GET_KAFKA_D_KAFKA_LOGS_PROCESS_INFO);
            logger.info("Start Through -D kafka. global Search properties file.{}.", dKafkaConfigPathList);
            if (globalSearchServerProperties(dKafkaConfigPathList, D_KAFKA)) {
                return;
            }

            List<String> kafkaConfigPathList = getKafkaConfigPath(CommandConstants.GET_KAFKA_PROCESS_INFO);
            logger.info("Start Through kafka. global Search properties file.{}.", kafkaConfigPathList);
            if (globalSearchServerProperties(kafkaConfigPathList, KAFKA)) {
                return;
            }

        } catch (Exception e) {
            // Any exception that escapes a strategy skips the remaining strategies and goes
            // straight to the defaults.
            logger.error("Auto getServerProperties ip address failed.", e);
        }
        // Reached after every strategy, including the kafkaHome fallbacks, failed to find a
        // zookeeper.connect value.
        this.zkConnect = LOCALHOST_ZK;
        this.bootstrapServers = LOCALHOST_KAFKA;
        logger.info("Auto getServerProperties ip address failed.");
    }

    private boolean getServerProperties(String type) {
        // Success depends only on zookeeper.connect being found; a missing listeners entry still
        // counts as a hit.
        this.kafkaConfigPath = kafkaHome + "/config/server.properties";
        String zk = getZk();
        if (zk != null) {
            this.zkConnect = zk;
            this.bootstrapServers = getBootstrap();
            logger.info("Through {}. kafka root directory find server.properties file success. config path:{}. zk connect:{}. kafka home:{}. bootstrap servers:{}.", type, kafkaConfigPath, zkConnect, kafkaHome, bootstrapServers);
            return true;
        }
        return false;
    }

    private String getZk() {
        try {
            String getZkConnectCommand = "grep -Ev '^$|^#' " + kafkaConfigPath + " | grep 'zookeeper.connect=' | awk -F= '{print $2}'";
            String resultZkIp = CommandUtil.run(getZkConnectCommand);
            // Removing newlines and spaces joins the values if several lines match; blank output
            // becomes null.
            String zkIp = resultZkIp.replace("\n", "").replace(" ", "");
            if (StringUtils.isEmpty(zkIp)) {
                return null;
            }
            return zkIp;
        } catch (Exception e) {
            logger.error("Get zk ip failed", e);
        }
        return null;
    }

    private String getBootstrap() {
        try {
            // Only uncommented lines that start with "listeners=" are used, so
            // advertised.listeners is not picked up.
            String getBootstrapServersCommand = "grep -Ev '^#' " + kafkaConfigPath + " | grep -E '^listeners=' | awk -F= '{print $2}'";
            String resultBootstrap = CommandUtil.run(getBootstrapServersCommand);
            String[] arr = resultBootstrap.split(",");
            for (String str : arr) {
                if (str.startsWith("PLAINTEXT")) {
                    String bootStrap = str.substring(str.indexOf("//") + 2);
                    return bootStrap;
                }
            }
            return arr[0];
        } catch (Exception e) {
            logger.error("Execute getBootstrap command failed", e);
        }
        return null;
    }


    //获取kafka的本地路径
    private List<String> getKafkaConfigPath(String command) {
        try {
            List<String[]> resultProcessInfo = CommandUtil.runStringList(command);
            List<String> listKafkaConfig = new ArrayList<>();
            for (String[] splitProcessInfo : resultProcessInfo) {
                // One entry with at most one token discards the whole scan, including paths
                // already collected.
                if (splitProcessInfo.length <= 1) {
                    return null;
                }
                this.kafkaHome = getKafkaDirectory(splitProcessInfo);
                // The second token is taken as the process id and is used to resolve relative
                // paths through /proc/<pid>/cwd.
                String kafkaPidInfo = getKafkaPidInfo(splitProcessInfo);
                // Every token containing server.properties is kept, so a process can add more than
                // one candidate.
                for (String processInfo : splitProcessInfo) {
                    if (processInfo.contains(SERVER_PROPERTIES)) {
                        String kafkaConfigPath  = processInfo;
                        // 相对路径转绝对路径
                        if (!kafkaConfigPath.startsWith(SLASH)) {
                            String resultReadLink = CommandUtil.run("readlink -f /proc/" + kafkaPidInfo + "/cwd/");
                            String replace = resultReadLink.replace("\n", "");
                            kafkaConfigPath = replace + SLASH + kafkaConfigPath;
                        }
                        listKafkaConfig.add(kafkaConfigPath);
                    }
                }
            }
            return listKafkaConfig;
        } catch (Exception e) {
            logger.error("Get -D kafka proc fail.", e);
        }
        return null;
    }

    private boolean globalSearchServerProperties(List<String> kafkaConfigPathList, String type){
        // Candidates are tried in list order; the first that has zookeeper.connect sets both
        // fields.
        if (kafkaConfigPathList != null && kafkaConfigPathList.size() > 0) {
            for (String dKafka :kafkaConfigPathList) {
                this.kafkaConfigPath = dKafka;
                String zkD = getZk();
                if (zkD != null) {
                    this.zkConnect = zkD;
                    this.bootstrapServers = getBootstrap();
                    logger.info("Through {}. global search server.properties file path success. config path:{}. zk connect:{}. kafka home:{}. bootstrap servers:{}.",type, kafkaConfigPath, zkConnect, kafkaHome, bootstrapServers);
                    return true;
                }
            }
        }
        // A null, empty or unmatched list still falls back to the config path under kafkaHome.
        if (getServerProperties( type)) {
            return true;
        }
        return false;
    }

    //获取kafka的本地路径
    private String getKafkaConfigPathThroughKafka(String command) {
        try {
            String resultProcessInfo = CommandUtil.run(command);
            // The output is split on any whitespace, and the token after the one containing
            // kafka.Kafka is taken as the config file. If that marker is the last token, the index
            // throws and the catch returns null.
            String[] splitProcessInfo = resultProcessInfo.split("\\s+");
            if (splitProcessInfo.length <= 1) {
                return null;
            }
            this.kafkaHome = getKafkaDirectory(splitProcessInfo);
            String kafkaPidInfo = getKafkaPidInfo(splitProcessInfo);
            for (int i = 0; i < splitProcessInfo.length; i++) {
                if (splitProcessInfo[i].contains(KAFKA_KAFKA)) {
                    String kafkaConfigPath  = splitProcessInfo[i + 1];
                    return isAbsolutePath(kafkaConfigPath, kafkaPidInfo);
                }
            }
        } catch (Exception e) {
            logger.error("Get kafka proc fail.", e);
        }
        return null;
    }

    /**
     * A relative path is joined to the process's resolved working directory. For example, cwd
     * "/opt/kafka" and "config/server.properties" give "/opt/kafka/config/server.properties". If
     * the readlink call fails, the input is returned unchanged.
     */
    private String isAbsolutePath(String kafkaConfigPath, String kafkaPidInfo) {
        try {
            if(kafkaConfigPath.startsWith(SLASH)) {
                return kafkaConfigPath;
            }
            String resultReadLink = CommandUtil.run("readlink -f /proc/" + kafkaPidInfo + "/cwd/");
            String replace = resultReadLink.replace("\n", "");
            kafkaConfigPath = replace + SLASH + kafkaConfigPath;
            return kafkaConfigPath;
        } catch (Exception e) {
            logger.error("Failed to obtain the CWD. Procedure" , e);
        }
        return kafkaConfigPath;
    }

    private String getKafkaPidInfo(String[] splitProcessInfo) {
        return splitProcessInfo[1];
    }

    /**
     * The home directory is cut from a classpath-style token, from the last ":/" up to the last
     * "bin/../libs/". For example, "a.jar:/opt/kafka/bin/../libs/b.jar" gives "/opt/kafka/". A
     * token without "bin/../libs/" throws inside the try and the next token is tried.
     */
    private String getKafkaDirectory(String[] splitProcessInfo) {
        for (String processInfo : splitProcessInfo) {
            if (processInfo.contains(KAFKA)) {
                try {
                    return processInfo.substring(processInfo.lastIndexOf(":/")+1, processInfo.lastIndexOf("bin/../libs/"));
                } catch (Exception e) {
                }
            }
        }
        return null;
    }

    /**
     * Storing the default means later reads of the field agree with what was returned.
     */
    public String getZkConnect() {
        if (StringUtils.isEmpty(zkConnect)) {
            zkConnect = LOCALHOST_ZK;
            return LOCALHOST_ZK;
        }
        return zkConnect;
    }

    public String getBootstrapServers() {
        if (StringUtils.isEmpty(bootstrapServers)) {
            bootstrapServers = LOCALHOST_KAFKA;
            return LOCALHOST_KAFKA;
        }
        return bootstrapServers;
    }

    public String getKafkaHome() {
        if (StringUtils.isEmpty(kafkaHome)) {
            kafkaHome = "/opt/kafka";
            return "/opt/kafka";
        }
        return kafkaHome;
    }

    /**
     * Builds from the kafkaHome field as it stands, not from the "/opt/kafka" default that
     * getKafkaHome applies.
     */
    public String getKafkaConfigPath() {
        if (StringUtils.isEmpty(kafkaConfigPath)) {
            return kafkaConfigPath = kafkaHome + "/config/server.properties";
        }
        return kafkaConfigPath;
    }
}
