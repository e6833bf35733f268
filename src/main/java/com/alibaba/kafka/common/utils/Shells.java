/*
 * Collects shell command strings for inspecting a Kafka broker host. Some are fixed pipelines that
 * mine the broker's request and server logs. Others are format templates whose %s slots must be
 * filled, in order, before running. The rest are system and JVM probes such as df, netstat, ss,
 * iostat, jstack and jstat. shell() hands out a fresh Shell, and checkRiskCmd screens a command
 * string against a short list of destructive substrings.
 */
package com.alibaba.kafka.common.utils;

public class Shells {
    /**
     * 获取health-checker的检查结果
     */
    public static final String HEALTH_CHECKER_CMD = "java -jar /home/admin/kafka-tools/KafkaHealthChecker.jar broker -pt '-KafkaMetadata'";
    /**
     * 用来找出以acks=-1同步写入的topic
     */
    public static final String SYNC_PRODUCE_CMD = "tail -n 10000 /home/admin/logs/alikafka/kafka-request.log|egrep 'PRODUCE|Produce'|grep acks=-1|awk -F 'partitionSizes=\\\\[' '{print $2}'|awk -F '-[0-9]*=' '{print $1}'|sort|uniq|tr -t '\\n' ','";
    /**
     * 用来找出频繁以小批量（分区大小小于4000）写入的topic
     */
    public static final String CHIP_PRODUCE_CMD = "tail -n 10000 /home/admin/logs/alikafka/kafka-request.log|egrep 'PRODUCE|Produce'|sed -r 's/.*partitionSizes=\\[//;s/\\].*//'|tr -t ',' '\\n'|awk -F '-[0-9]*=' '{for(i=1;i<NF;i++){if ($2<4000){print $1}}}'|sort|uniq -c|sort -nr|awk '{for(i=1;i<NF;i++){if ($1>10){print $2}}}'|tr -t '\\n' ','";
    /**
     * 用来找出写入时发生消息格式转换的topic
     */
    public static final String MESSAGE_CONVERSION_CMD = "tail -n 10000 /home/admin/logs/alikafka/kafka-request.log|egrep 'PRODUCE|Produce'|grep messageConversionsTime|awk -F 'partitionSizes=\\\\[' '{print $2}'|awk -F '-[0-9]*=' '{print $1}'|sort|uniq|tr -t '\\n' ','";
    /**
     * 用来找出发送了LeaveGroup请求的group
     */
    public static final String LEAVE_GROUP_CMD = "tail -n 10000 /home/admin/logs/alikafka/kafka-request.log|egrep 'LEAVE_GROUP|LeaveGroup'|awk -F 'group_id=' '{print $2}'|awk -F ',' '{print $1}'|sort|uniq|tr -t '\\n' ','";
    /**
     * 用来找出使用sarama客户端提交位点的group
     */
    public static final String SARAMA_GROUP_CMD = "tail -n 10000 /home/admin/logs/alikafka/kafka-request.log|grep sarama|egrep 'OFFSET_COMMIT|OffsetCommit'|awk -F 'group_id=' '{print $2}'|awk -F ',' '{print $1}'|sort|uniq|tr -t '\\n' ','";
    /**
     * 用来找出最近发生Rebalance的group
     */
    public static final String REBALANCE_CMD = " tail -n 10000 /home/admin/logs/alikafka/server.log|grep Preparing|awk '{print $10}'|sort|uniq";
    /**
     * 用来列出每个group最近一次Rebalance的信息
     */
    public static final String REBALANCE_DETAIL_CMD = "grep Preparing /home/admin/logs/alikafka/server.log|awk '{print $1,$2,$10,%s}'|sort -k 1,2 -nr|awk '{if(!a[$3]){a[$3]=1;print $1,$2,$3,$4}}'";
    /**
     * 收集2.X版本的再平衡信息
     */
    public static final String REBALANCE_INFO_CMD_2_X = "egrep 'Preparing to rebalance group|Stabilized group | is now empty' /home/admin/logs/alikafka/server.log";
    /**
     * 收集普通版本的再平衡信息
     */
    public static final String REBALANCE_INFO_CMD = "egrep ' on heartbeat timeout| on leave group|Join a new member |Preparing to restabilize group | is now empty|Stabilized group ' /home/admin/logs/alikafka/server.log";
    /**
     * 用来找出sendTime较大的请求的客户端地址
     */
    public static final String SEND_TIME_CMD = "tail -n 10000 /home/admin/logs/alikafka/kafka-request.log|egrep 'sendTime:[0-9]{4}'|tail|sed -r 's/.*connection.*:909[2-5]-//;s/:.*//'|sort|uniq";
    /**
     * kafka-request.log 全路径
     */
    public static final String KAFKA_REQUEST_LOG = "/home/admin/logs/alikafka/kafka-request.log";

    /**
     * kafka server.log 全路径
     */
    public static final String KAFKA_SERVER_LOG = "/home/admin/logs/alikafka/server.log";
    /**
     * Four slots in order: a first grep pattern, the log file path, a second pattern, and the row
     * limit for head. Both apiKey=PRODUCE and name:Produce line styles are matched; e.g. ("x",
     * "/a.log", "t1", 50) yields "grep 'x' '/a.log' | ... | grep 't1' | head -50".
     */
    public static final String PRODUCER_REQUEST_CMD_HEAD_ROW = "grep '%s' '%s' | egrep 'apiKey=PRODUCE|name:Produce'| grep '%s' | head -%s";
    /**
     * The extra totalTime filter keeps only lines whose value starts with at least three digits,
     * so totalTime:100 passes and totalTime:99 does not.
     */
    public static final String PRODUCER_REQUEST_EXCEPTION_TIME_CMD_HEAD_ROW = "grep '%s' '%s' | egrep 'apiKey=PRODUCE|name:Produce' | egrep 'totalTime:[0-9]{3}' | grep '%s' | head -%s";
    /**
     * Six slots: pattern, file, the topic name placed after topic=, two further extended regexes,
     * and the head limit.
     */
    public static final String FETCH_REQUEST_CMD_HEAD_ROW = "grep '%s' '%s' | egrep 'apiKey=FETCH|name:Fetch'| grep 'topic=%s' | egrep '%s' | egrep '%s' | head -%s";
    /**
     * Same slots as the fetch template, but only lines where localTime or sendTime has three or
     * more digits survive.
     */
    public static final String FETCH_REQUEST_EXCEPTION_TIME_CMD_HEAD_ROW = "grep '%s' '%s' | egrep 'apiKey=FETCH|name:Fetch' | egrep 'localTime:[0-9]{3}|sendTime:[0-9]{3}' | grep 'topic=%s' | egrep '%s' | egrep '%s' | head -%s";
    /**
     * Six slots: pattern, file, group id, two alternatives joined as topic=%s|name=%s, and the
     * head limit.
     */
    public static final String OFFSET_COMMIT_REQUEST_CMD_HEAD_ROW = "grep '%s' '%s' | egrep 'apiKey=OFFSET_COMMIT|name:OffsetCommit'| grep 'group_id=%s' |egrep 'topic=%s|name=%s' | head -%s";
    public static final String OFFSET_COMMIT_REQUEST_EXCEPTION_TIME_CMD_HEAD = "grep '%s' '%s' | egrep 'apiKey=OFFSET_COMMIT|name:OffsetCommit' | egrep 'localTime:[0-9]{3}|sendTime:[0-9]{3}' | grep 'group_id=%s' |egrep 'topic=%s|name=%s' | head -%s";
    /**
     * Generic form: pattern, file, three extended regexes applied one after another, then the head
     * limit.
     */
    public static final String GET_REQUEST_LOG = "grep '%s' '%s' | egrep '%s'| egrep '%s' |egrep '%s' | head -%s";
    public static final String SERVER_CMD_WARN_HEAD_ROW = "grep '%s' '%s' | egrep 'WARN' | grep '%s' | head -%s";
    /**
     * Matches lines containing ERROR, errors or Exception anywhere in the line, not just in the
     * level field.
     */
    public static final String SERVER_CMD_ERROR_HEAD_ROW = "grep '%s' '%s' | egrep 'ERROR|errors|Exception' | grep '%s' | head -%s";
    /**
     * Keeps lines with Analyze records but drops any that also mention NoCompressionCodec.
     */
    public static final String SERVER_CMD_NO_COMPRESSION_CODEC_HEAD_ROW = "grep '%s' '%s' | grep 'Analyze records'|grep -v NoCompressionCodec | grep '%s' | head -%s";
    /**
     * 收集2.X版本的再平衡信息
     */
    public static final String SERVER_CMD_REBALANCE_ROW_2_X = "grep '%s' '%s' | egrep 'Preparing to rebalance group|Stabilized group | is now empty'";
    /**
     * 收集普通版本的再平衡信息
     */
    public static final String SERVER_CMD_REBALANCE_ROW = "grep '%s' '%s' | egrep ' on heartbeat timeout| on leave group|Join a new member |Preparing to restabilize group | is now empty|Stabilized group'";

    /**
     * In df output, column 6 is the mount point and column 5 the use percentage, printed only for
     * lines containing alidata.
     */
    public static final String DF_L = "df -l|grep alidata|awk '{print $6,$5}'";
    public static final String TSAR_D = "tsar -d %s";
    /**
     * Picks the first PID whose ps line contains kafka.Kafka, whereas NETSTAT and FULL_GC take the
     * last. It prints each matching thread header with ten following stack lines.
     */
    public static final String KAFKA_THREAD = "jstack $(ps -ef|grep kafka.Kafka|grep -v grep|awk '{print $2}'|head -n 1) | egrep 'kafka-request|kafka-network' -A 10";
    /**
     * Slots: file, then two grep patterns. sed keeps the text after apiKey= up to the first comma,
     * and uniq -c with sort -nr ranks each API by line count, highest first.
     */
    public static final String GET_API_KEY = "cat %s| grep '%s' | grep '%s'|sed -r 's/.*apiKey=//;s/,.*//'|sort|uniq -c|sort -nr";
    /**
     * Same ranking for lines in the name: style, where the API name ends at the first space.
     */
    public static final String GET_API_KEY_0_10_2 = "cat %s| grep '%s' | grep '%s'|sed -r 's/.*name://;s/ .*//' | sort |uniq -c | sort -nr";
    public static final String GET_TCP_INFO = "cat %s | grep '%s' | grep '%s' | sed -r 's/.*connection.*:909//;s/:.*//'|sort|uniq -c | sort -nr";
    /**
     * Same reduction, limited to fetch and offset-commit lines for the given group_id.
     */
    public static final String FETCH_OFFSET_COMMIT = "cat %s | grep '%s' | grep 'group_id=%s' | egrep 'apiKey=FETCH|name:Fetch|apiKey=OFFSET_COMMIT|name:OffsetCommit'| sed -r 's/.*connection.*:909//;s/:.*//'|sort|uniq -c | sort -nr";
    public static final String PRODUCE = "cat %s | grep '%s' | grep '%s' | egrep 'apiKey=PRODUCE|name:Produce' | sed -r 's/.*connection.*:909//;s/:.*//'|sort|uniq -c | sort -nr";
    /**
     * Takes the last matching PID and keeps netstat lines containing it. It then counts
     * connections per remote host, taken from column 5 before the colon.
     */
    public static final String NETSTAT = "netstat -antp|grep $(ps -ef|grep -w kafka.Kafka|grep -v grep|awk '{print $2}'|tail -n 1)|awk '{print $5}'|awk -F: '{print $1}'|sort|uniq -c|sort -nr";
    public static final String NETWORK_EXCEPTION = "netstat -s |egrep -i \"drop|route|overflow|filter|retran|fails|listen\"";
    public static final String OVERALL_CONNECTION = "ss -s";
    public static final String SEMI_CONNECTION = "ss -anlt";
    public static final String INSTANTANEOUS_DISK = "iostat -mx";
    public static final String FULL_GC = "jstat -gcutil $(ps -ef|grep -w kafka.Kafka|grep -v grep|awk '{print $2}'|tail -n 1)\n";

    public static final String PRODUCER_IP = "cat %s | grep '%s' | egrep 'apiKey=PRODUCE|name:Produce' | sed -r 's/.*connection.*:909//;s/:.*//'|sort|uniq -c | sort -nr";
    /**
     * Keeps the text after the last " -- " up to the next semicolon, and counts each distinct
     * value.
     */
    public static final String PRODUCER_IP_TOPIC = "cat %s | grep '%s' | egrep 'apiKey=PRODUCE|name:Produce' | sed -r 's/.* -- //;s/;.*//' |sort|uniq -c | sort -nr";
    public static final String CONSUMER_IP = "cat %s | grep '%s' | egrep 'apiKey=FETCH|name:Fetch|apiKey=OFFSET_COMMIT|name:OffsetCommit' | sed -r 's/.*connection.*:909//;s/:.*//'|sort|uniq -c | sort -nr";
    /**
     * A second sed cuts from ",generation_id" through "connection" before counting.
     */
    public static final String CONSUMER_IP_GROUP = "cat %s | grep '%s' | egrep 'apiKey=OFFSET_COMMIT|name:OffsetCommit' | sed -r 's/.* -- //;s/;.*//' | sed -r 's/,generation_id.*connection//;' | sort | uniq -c | sort -nr";

    public static final String TOP_INFO = "top -b -n 1";
    public static final String KAFKA_CONFIG = "cat /home/admin/kafka-config/$(hostname).server.properties";
    /**
     * Example: "  <version>1.2.3-SNAPSHOT</version>" becomes "  1.2.3"; without -SNAPSHOT, the
     * closing tag remains in the output.
     */
    public static final String GET_AGENT_VERSION = "cat /home/admin/agent/pom.xml | egrep '<version>' | head -1 | sed -r 's/<version>//;s/-SNAPSHOT.*//'";
    /**
     * The slot takes a whole pipeline stage appended after cat, not a single pattern.
     */
    public static final String GET_AGENT_REQUEST_LOG = "cat /home/admin/logs/alikafka/agent.log | %s ";
    public static final String GET_AGENT_REQUEST_LOG_HEAD = "cat /home/admin/logs/alikafka/agent.log | head -%s";

    /**
     * Returns a new Shell on every call; no instance is shared.
     */
    public static Shell shell() {
        return new Shell();
    }

    /**
     * Returns false when cmd contains any listed substring and true otherwise. The match is exact
     * and case-sensitive, so "ls; rm -f x" gives false, and a null cmd throws
     * NullPointerException.
     */
    public static boolean checkRiskCmd(String cmd) {
        String [] forbiddenKey = new String[]{"rm -rf", "rm -f", "kill -9"};
        for (String fk : forbiddenKey) {
            if (cmd.contains(fk)) {
                return false;
            }
        }
        return true;
    }

}
