/*
 * Holds the shell command strings used to survey a Kafka host: its processes, config values,
 * memory, CPU, disk and network traffic through sar or tsar. Commands that do not depend on the
 * install are literals. The rest are built in the static initializer once
 * FindConnectionAddressUtil has resolved the Kafka home, config path, ZooKeeper connect string and
 * bootstrap servers. First use of the class triggers those lookups, and the built commands embed
 * whatever the getters returned at that moment.
 */
package com.alibaba.assessment.constant;

import com.alibaba.assessment.util.FindConnectionAddressUtil;

/**
 *  We define all commands here
 */
public class CommandConstants {

    /**
     * 获取 kafka 进程信息
     */
    public static String GET_KAFKA_KAFKA_PROCESS_INFO = "ps -ef | grep kafka.Kafka | grep -v grep";

    /**
     * 获取 kafka 进程信息
     */
    public static String GET_KAFKA_PROCESS_INFO = "ps -ef | grep kafka | grep -v grep";

    /**
     * 获取包含 -Dkafka.logs.dir 的 kafka 进程信息
     */
    public static String GET_KAFKA_D_KAFKA_LOGS_PROCESS_INFO = "ps -ef | grep kafka | grep '\\(-Dkafka.logs.dir\\)' | grep -v grep";

    /**
     * kafka home, 用于获取 kafka_version
     */
    public static String KAFKA_HOME;

    /**
     * kafka conf, 配置文件
     */
    public static String KAFKA_CONFIG;

    /**
     * zkConnect
     */
    public static String ZK_CONNECT;

    /**
     * kafkaBrokerConnections
     */
    public static String BOOTSTRAP_SERVERS;

    /**
     * 配置生命周期时间
     */
    public static String GET_OFFSET_INFO_COMMAND;

    /**
     * Kafka 版本
     */
    public static String GET_KAFKA_VERSION_COMMAND;

    /**
     * 内存配置
     */
    public static String GET_MEMORY_INFO_COMMAND;

    /**
     * CPU 信息
     */
    public static String GET_CPU_INFO_COMMAND;

    /**
     * 获取磁盘空间大小
     */
    public static String GET_DISK_SIZE_COMMAND;

    /**
     * 获取磁盘类型
     */
    public static String GET_DISK_TYPE_COMMAND;

    /**
     * Linux 网络带宽命令
     */
    public static String SAR_GET_NET_WORK_TIME_COMMAND;
    /**
     * The three sar commands filter the same output the same way, so their rows line up by index:
     * $1 and $2 give time and interface, $6 the transmit column and $5 the receive column.
     */
    public static String SAR_GET_NET_WORK_TX_COMMAND;
    public static String SAR_GET_NET_WORK_RX_COMMAND;

    /**
     * Linux 网络带宽命令
     */
    public static String TSAR_GET_NET_WORK_TIME_COMMAND;
    /**
     * Reads column $2 of the tsar traffic table; OUT below drops header rows before taking column
     * $3.
     */
    public static String TSAR_GET_NET_WORK_IN_COMMAND;
    public static String TSAR_GET_NET_WORK_OUT_COMMAND;

    // 获取磁盘空间 tsar
    public static String TSAR_GET_DISK_SIZE_COMMAND;

    // 获取 kafka 的磁盘空间 tsar
    public static String TSAR_GET_DISK_SIZE_COMMAND_KAFKA;

    // 获取 tsar 磁盘对应得时间 tsar
    public static String TSAR_GET_DISK_SIZE_TIME_COMMAND;

    /**
     * 检查 tsar 是否存在
     */
    public static String TSAR_EXIST_COMMAND;

    /**
     * 检查系统版本
     */
    public static String SYSTEM;

    /**
     * 下载命令的时候需要将命令执行路径转换为全路径
     */
    public static String INSTALL_TSAR_COMMAND;

    public final static String ONE = "1";

    public final static String MB = "MB";

    public final static String GB = "GB";

    public final static String K = "K";

    public final static String G = "G";

    public final static String M = "M";

    static {
        // KAFKA_HOME and KAFKA_CONFIG must be assigned here before the commands that concatenate
        // them are built.
        FindConnectionAddressUtil findConnectionAddressUtil = new FindConnectionAddressUtil();
        KAFKA_HOME = findConnectionAddressUtil.getKafkaHome();
        KAFKA_CONFIG = findConnectionAddressUtil.getKafkaConfigPath();
        ZK_CONNECT = findConnectionAddressUtil.getZkConnect();
        BOOTSTRAP_SERVERS = findConnectionAddressUtil.getBootstrapServers();

        // Drops blank and comment lines, then keeps only the number after the key, e.g.
        // "offsets.retention.minutes=10080" yields "10080"; if the key is absent the output is
        // empty.
        GET_OFFSET_INFO_COMMAND = "grep -Ev '^$|^#' " + KAFKA_CONFIG + " | grep -o -E 'offsets.retention.minutes=[0-9]*' | awk -F= '{print $2}'";
        // KAFKA_HOME is joined directly to "libs/", so it needs a trailing separator:
        // "/opt/kafka/" gives "/opt/kafka/libs/".
        GET_KAFKA_VERSION_COMMAND = "find " + KAFKA_HOME + "libs/ -name \\*kafka_\\* | head -1 | grep -o '\\kafka[^\\n]*'";
        GET_MEMORY_INFO_COMMAND = "cat /proc/meminfo | grep MemTotal | awk -F: '{print $2}'";
        // Prints each logical processor's index, so the number of output lines equals the CPU
        // count.
        GET_CPU_INFO_COMMAND = "cat /proc/cpuinfo | grep processor | awk -F: '{print $2}'";
        // Column three of df is the used space of each filesystem whose line contains "dev".
        GET_DISK_SIZE_COMMAND = "df| grep -v Filesystem | grep dev| awk '{print $3}'";
        // Reads only the device vda; 1 means a rotating disk and 0 a non-rotating one.
        GET_DISK_TYPE_COMMAND = "cat /sys/block/vda/queue/rotational";

        SAR_GET_NET_WORK_TIME_COMMAND = "LC_ALL=C sar -n DEV | grep -v Linux | grep -v Average | grep -v IFACE | awk '{print $1,$2}' ";
        SAR_GET_NET_WORK_TX_COMMAND = "LC_ALL=C sar -n DEV | grep -v Linux | grep -v Average | grep -v IFACE | awk '{print $6}' ";
        SAR_GET_NET_WORK_RX_COMMAND = "LC_ALL=C sar -n DEV | grep -v Linux | grep -v Average | grep -v IFACE | awk '{print $5}'";

        TSAR_GET_NET_WORK_TIME_COMMAND = "tsar  --traffic |awk '{print $1}' | grep -v Time | grep -v MAX | grep -v MEAN | grep -v MIN  ";
        TSAR_GET_NET_WORK_IN_COMMAND = "tsar  --traffic |awk '{print $2}'| grep -v bytin | grep -v traffic";
        TSAR_GET_NET_WORK_OUT_COMMAND = "tsar  --traffic | grep -v bytout | grep -v traffic | awk '{print $3}'";
        TSAR_GET_DISK_SIZE_COMMAND = "tsar --partition -I / | grep -v Time |awk '{print $3}'";
        // Same as the root-partition query but for the /kafka mount.
        TSAR_GET_DISK_SIZE_COMMAND_KAFKA = "tsar --partition -I /kafka | grep -v Time |awk '{print $3}'";
        // Timestamps for the partition rows, excluding the MAX, MEAN and MIN summary lines.
        TSAR_GET_DISK_SIZE_TIME_COMMAND = "tsar --partition -I / | grep -v Time | grep -v MAX | grep -v MEAN | grep -v MIN |awk '{print $1}'";

        // Prints tsar's path when it is installed and nothing otherwise.
        TSAR_EXIST_COMMAND = "command -v tsar";

        SYSTEM = "cat /etc/issue";

        // Steps are chained with &&, so a failed download, unzip or build stops the rest; it runs
        // in the current working directory.
        INSTALL_TSAR_COMMAND = "wget -O tsar.zip https://tools.example/Kafka/migration%20tool/2022-01-21/tsar.zip" +
                "&& unzip $(pwd)/tsar.zip" +
                "&& cd $(pwd)/tsar-master" +
                "&& make" +
                "&& make install";
    }

}
