/*
 * Defines a fixed catalogue of health-check items, each carrying a metric key, two byte levels, a
 * value cap, four grading thresholds, a report type, a report value and a tip text.
 * getGradeLevel(value) places a measured value into POOR, MEDIUM or GOOD bands using the four
 * thresholds, which may run upward or downward. getMax(double) clamps a value to the item's cap,
 * and getRandomMax jitters that cap using a Random held by each constant. Apart from that Random,
 * the constants' state is set once in the constructor.
 */
package com.alibaba.kafka.open.dataobject.metrics;

import java.util.Random;

public enum HealthMetricsReportItem {
    /**
     * Ascending thresholds: for CPU a value of 85 fails the POOR test (below 100) and meets 80 <=
     * 85 < 100, so it grades MEDIUM, while 100 or more grades POOR.
     */
    CPU("cpu", (byte)4, (byte)2, 85.0, new double[]{0, 80, 100, Integer.MAX_VALUE}, ReportType.mdsKey, "", "请将相关问题修复， 可减少CPU消耗"),
    MEM("memory", (byte)4, (byte)2, 95.0, new double[]{0, 95, 100, Integer.MAX_VALUE}, ReportType.mdsKey, "", "请将相关问题修复， 可减少内存消耗"),
    DISK_UTIL("diskUtil", (byte)4, (byte)1, 90.0, new double[]{0, 80, 90, Integer.MAX_VALUE}, ReportType.mdsKey, "68165", "消息堆积导致大量冷读请求, 建议重置消费位点减少消息堆积量"),
    /**
     * With a cap of Double.MAX_VALUE, getMax(x) returns x unchanged for any finite x.
     */
    PRODUCE_TOTAL_TIME("produceTotalTime", (byte)4, (byte)2, Double.MAX_VALUE, new double[]{0, 100, 1000, Double.MAX_VALUE}, ReportType.doc, "68165", "如果耗时较大， 请优化同步发送和碎片化发送， 参考文档"),
    PRODUCE_LOCAL_TIME("produceLocalTime", (byte)4, (byte)2, Double.MAX_VALUE, new double[]{0, 100, 1000, Double.MAX_VALUE}, ReportType.doc, "68165", "如果耗时较大， 请优化同步发送， 参考文档"),
    PRODUCE_QUEUE_TIME("produceQueueTime", (byte)4, (byte)1, Double.MAX_VALUE, new double[]{0, 100, 1000, Double.MAX_VALUE}, ReportType.doc, "68165", "如果耗时较大， 请优化同步发送和碎片化发送， 参考文档"),
    PRODUCE_THROTTLE_TIME("produceThrottleTime", (byte)4, (byte)1, Double.MAX_VALUE, new double[]{0, 100, 1000, Double.MAX_VALUE}, ReportType.commonBuy, "instance:upgrade", "生成消息被限流， 请尽快进行升配"),
    PRODUCE_CONVERSION_TIME("produceConversionTime", (byte)7, (byte)2, Double.MAX_VALUE, new double[]{0, 100, 1000, Double.MAX_VALUE}, ReportType.mdsKey, "", "以下Topic存在消息格式类型转换，会带来额外CPU损耗，建议升级客户端，与服务端版本对其"),
    FETCH_SEND_TIME("fetchSendTime", (byte)4, (byte)2, Double.MAX_VALUE, new double[]{0, 100, 1000, Double.MAX_VALUE}, ReportType.doc, "68166", "客户端接收数据较慢， 请检测客户端网络环境是否正常"),
    FETCH_QUEUE_TIME("fetchQueueTime", (byte)4, (byte)1, Double.MAX_VALUE, new double[]{0, 100, 1000, Double.MAX_VALUE}, ReportType.mdsKey, "", "消费队列比较繁忙， 请减少冷读请求"),
    FETCH_LOCAL_TIME("fetchLocalTime", (byte)4, (byte)1, Double.MAX_VALUE, new double[]{0, 100, 1000, Double.MAX_VALUE}, ReportType.mdsKey, "", "消费消息读磁盘耗时较大， 请减少冷读请求"),
    FETCH_THROTTLE_TIME("fetchThrottleTime", (byte)4, (byte)1, Double.MAX_VALUE, new double[]{0, 100, 1000, Double.MAX_VALUE}, ReportType.commonBuy, "instance:upgrade", "消费消息被限流， 请尽快进行升配"),
    FETCH_CONVERSION_TIME("fetchConversionTime", (byte)4, (byte)2, Double.MAX_VALUE, new double[]{0, 100, 1000, Double.MAX_VALUE}, ReportType.mdsKey, "", "存在格式转换现象，影响整体消费性能，请将消费客户端与服务端版本对其"),
    GROUP_TOPIC_MAP("groupTopicMap", (byte)7, (byte)2, Double.MAX_VALUE, new double[]{0, 1, 10, Integer.MAX_VALUE}, ReportType.doc, "68165", "Group订阅过多的Topic，容易引发Rebalance事件，影响整体消费进度，如果非业务特殊需求，建议尽量保持Group与Topic订阅关系单一性"),
    SARAMA_CLIENT("saramaClient", (byte)7, (byte)2, Double.MAX_VALUE, new double[]{0, 1, 10, Integer.MAX_VALUE}, ReportType.doc, "266782", "不推荐使用sarama客户端，请参考文档进行优化"),
    REBALANCE_GROUP("rebalanceGroup", (byte)7, (byte)2, Double.MAX_VALUE, new double[]{0, 1, 10, Integer.MAX_VALUE}, ReportType.doc, "154454", "相关问题里的Group存在Rebalance现象，请参考文档进行优化"),
    LEAVE_GROUP("leaveGroup", (byte)7, (byte)1, Double.MAX_VALUE, new double[]{0, 1, 10, Integer.MAX_VALUE}, ReportType.doc, "154454", "相关问题里的Group存在消费客户端主动离开队列并触发了Rebalance，请参考文档进行优化"),
    SEND_TIME_GROUP("sendTimeGroup", (byte)7, (byte)2, Double.MAX_VALUE, new double[]{0, 1, 10, Integer.MAX_VALUE}, ReportType.doc, "68166", "相关问题里的Group存在消费耗时较大的现象，请参考文档进行优化"),
    /**
     * Descending thresholds: a GROUP_LEFT value of 0 lies between 0 and Integer.MIN_VALUE and
     * grades POOR, 1 satisfies 1 >= 1 > 0 and grades MEDIUM, and 5 grades GOOD.
     */
    GROUP_LEFT("groupLeft", (byte)7, (byte)2, 2147483647.0, new double[]{Integer.MAX_VALUE, 1, 0, Integer.MIN_VALUE}, ReportType.commonBuy, "instance:upgrade", "Group配额即将用完， 请尽快进行实例升配"),
    VERSION("version", (byte)7, (byte)1, 50.0, new double[]{0, 1, 15, Integer.MAX_VALUE}, ReportType.doc, "113173", "最新的小版本修复了若干的已知开源bug， " +
            "并且提升了集群整体性能和稳定性，为了您的服务稳定性， 建议您参考文档尽快升级服务端小版本。"),
    TCP_CONNECTION("tcpConnection", (byte)7, (byte)1, Double.MAX_VALUE, new double[]{0, 50, 90, Integer.MAX_VALUE}, ReportType.mdsKey, "", "连接数过多，会影响集群稳定性， 建议优化连接方式"),
    PUBLIC_TCP_CONNECTION("publicTcpConnection", (byte)7, (byte)1, Double.MAX_VALUE, new double[]{0, 50, 90, Integer.MAX_VALUE}, ReportType.mdsKey, "", "公网连接数过多，会影响集群稳定性， 建议优化连接方式"),
    CONVERSION_PRODUCE("conversionProduce", (byte)7, (byte)2, Double.MAX_VALUE, new double[]{0, 20, 60, Integer.MAX_VALUE}, ReportType.mdsKey, "", "相关问题里的Topic存在格式转换现象，影响整体发送性能，请将发送客户端与服务端版本对其"),
    SYNC_PRODUCE("syncProduce", (byte)7, (byte)1, Double.MAX_VALUE, new double[]{0, 20, 60, Integer.MAX_VALUE}, ReportType.doc, "68165", "相关问题里的Topic存在同步发送问题，请参考文档进行优化"),
    CHIP_PRODUCE("chipProduce", (byte)7, (byte)1, Double.MAX_VALUE, new double[]{0, 20, 60, Integer.MAX_VALUE}, ReportType.doc, "68165", "相关问题里的Topic存在碎片化发送问题，请参考文档进行优化"),
    SINGLE_PARTITION_TOPIC("singlePartitionTopic", (byte)7, (byte)2, 100, new double[]{0, 50, 80, Integer.MAX_VALUE}, ReportType.doc, "120676", "云存储单分区在宕机或者升级时可能导致不可用。建议新增分区，如果强依赖单分区，可以使用Local存储。"),
    TOPIC_LEAN("topicLean", (byte)7, (byte)2, 100, new double[]{0, 50, 80, Integer.MAX_VALUE}, ReportType.doc, "480639", "如下Topic的分区存在分区倾斜风险，有可能导致无法充分使用所有磁盘性能和容量，也有可能触发单节点限流风险，建议参考推荐值新增Topic分区数，具体优化方案参考文档"),
    DISK_LEAN("diskLean", (byte)7, (byte)2, 100, new double[]{0, 50, 80, Integer.MAX_VALUE}, ReportType.doc, "480639", "集群磁盘存在倾斜情况， 有可能导致无法充分使用所有磁盘性能和容量，建议参考推荐值新增Topic分区数， 或者触发集群分区均衡功能，具体优化方案参考文档"),
    INPUT_IO("inputIo", (byte)7, (byte)1, Double.MAX_VALUE, new double[]{0, 3, 10, Integer.MAX_VALUE}, ReportType.commonBuy, "instance:upgrade", "集群发送流量达到上限，为了实例的稳定性， 请尽快进行实例升配"),
    OUTPUT_IO("outputIo", (byte)7, (byte)1, Double.MAX_VALUE, new double[]{0, 3, 10, Integer.MAX_VALUE}, ReportType.commonBuy, "instance:upgrade", "集群消费流量达到上限，为了实例的稳定性， 请尽快进行实例升配"),
    DISK_USAGE("diskUsage", (byte)7, (byte)1, 100.0, new double[]{0, 81, 86, Integer.MAX_VALUE}, ReportType.commonBuy, "instance:upgrade", "磁盘容量已经达到最大安全水位，为了实例的稳定性，请尽快进行实例升配"),
    TOPIC_LEFT("topicLeft", (byte)7, (byte)1, 2147483647.0, new double[]{Integer.MAX_VALUE, 5, 1, Integer.MIN_VALUE}, ReportType.commonBuy, "instance:upgrade", "Topic配额即将用完， 请尽快进行实例升配"),
    PARTITION_LEFT("partitionLeft", (byte)7, (byte)1, 2147483647.0, new double[]{Integer.MAX_VALUE, 5, 1, Integer.MIN_VALUE}, ReportType.commonBuy, "instance:upgrade", "分区配额即将用完， 请尽快进行实例升配"),
    /**
     * Because thresholds [1] and [2] are both 1, the MEDIUM band is empty here: any value from 1
     * up grades POOR and any value below 1 grades GOOD.
     */
    MULTI_ASSIGN_GROUP("multiAssignGroup", (byte)7, (byte)1, 2147483647.0, new double[]{Integer.MIN_VALUE, 1, 1, Integer.MAX_VALUE}, ReportType.doc, "421049", "同一个分区被分配给多个消费线程进行消费, 请检查消费者分配策略是否有问题"),
    OFFSET_COMMIT_TIMES("offsetCommitTimes", (byte)7, (byte)1, Double.MAX_VALUE, new double[]{0, 100, 1000, Double.MAX_VALUE}, ReportType.doc, "68166", "消费客户端过于频繁提交消费位点， 会影响集群整体性能和稳定性， 建议改为自动提交消费位点的方式， 或者降低提交消费位点的频率"),
    /**
     * These two items use the topic and group report types and an empty report value.
     */
    TOPIC("topic", (byte)7, (byte)2, Double.MAX_VALUE, new double[]{0, 0, 0, 0}, ReportType.topic, "", "点击查看资源详情"),
    GROUP("group", (byte)7, (byte)2, Double.MAX_VALUE, new double[]{0, 0, 0, 0}, ReportType.group, "", "点击查看资源详情");

    private String name;
    private byte accessLevel;
    private byte levelType;
    /**
     * Upper bound applied by getMax(double) and the centre of the range returned by getRandomMax.
     */
    private double max;
    /**
     * Four boundaries read as [0] to [1] GOOD, [1] to [2] MEDIUM and [2] to [3] POOR, in either
     * ascending or descending order.
     */
    private double[] gradeLevel;
    private ReportType reportType;
    private String reportValue;
    private String reportTips;
    /**
     * Created once per constant, so every caller of the same item draws from the same Random
     * instance.
     */
    private Random random = new Random();

    HealthMetricsReportItem(String name, byte accessLevel, byte levelType, double max, double[] gradeLevel, ReportType reportType, String reportValue, String reportTips) {
        this.name = name;
        this.accessLevel = accessLevel;
        this.levelType = levelType;
        this.max = max;
        this.gradeLevel = gradeLevel;
        this.reportType = reportType;
        this.reportValue = reportValue;
        this.reportTips = reportTips;
    }

    public String getName() {
        return name;
    }

    public byte getAccessLevel() {
        return accessLevel;
    }

    public byte getLevelType() {
        return levelType;
    }

    public double getMax() {
        return max;
    }

    /**
     * Returns the stored array itself, so writing into it changes grading for every later
     * getGradeLevel call on this item.
     */
    public double[] getGradeLevel() {
        return gradeLevel;
    }

    // 阈值数组可升序也可降序排列
    public GradeType getGradeLevel(double value) {
        // POOR is tested first and includes both ends, so a value exactly equal to gradeLevel[2]
        // grades POOR, not MEDIUM.
        if ((value >= gradeLevel[2] && value <= gradeLevel[3]) || (value <= gradeLevel[2] && value >= gradeLevel[3])) {
            return GradeType.POOR;
        }
        // Half-open band: includes gradeLevel[1] and excludes gradeLevel[2], which the POOR test
        // has already claimed.
        if ((value >= gradeLevel[1] && value < gradeLevel[2]) || (value <= gradeLevel[1] && value > gradeLevel[2])) {
            return GradeType.MEDIUM;
        }
        if ((value >= gradeLevel[0] && value < gradeLevel[1]) || (value <= gradeLevel[0] && value > gradeLevel[1])) {
            return GradeType.GOOD;
        }
        // Values outside the whole threshold span (for example -5 for CPU) and NaN match no band
        // and fall through to GOOD.
        return GradeType.GOOD;
    }

    /**
     * Clamps the argument to the item's cap: for DISK_UTIL (cap 90) an argument of 95 gives 90 and
     * 70 gives 70.
     */
    public double getMax(double max) {
        return Math.min(max, this.max);
    }

    /**
     * The offset is 0, 1 or 2, and the parity of a second draw picks the sign, so CPU (cap 85)
     * returns a value from 83 to 87.
     */
    public double getRandomMax() {
        int offset = random.nextInt(3);
        if ((random.nextInt(100) & 1) == 0) {
            return this.max + offset;
        }
        return this.max - offset;
    }

    public ReportType getReportType() {
        return reportType;
    }

    public String getReportValue() {
        return reportValue;
    }

    public String getReportTips() {
        return reportTips;
    }

    /**
     * Tags what reportValue holds: the doc items carry numeric strings, the commonBuy items carry
     * "instance:upgrade", and the topic and group items carry an empty string.
     */
    public enum ReportType {
        doc, mdsKey, commonBuy, topic, group
    }
}
