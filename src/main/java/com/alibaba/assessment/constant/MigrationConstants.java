package com.alibaba.assessment.constant;

/**
 *  Some constants needed when using
 */
public class MigrationConstants {

    /**
     * Generated metadata export file name
     */
    public final static String FILE_NAME = "kafka-metadata-export.json";

    public final static String CONFIG = "config";

    /**
     * Topic info dir
     */
    public final static String BROKER_TOPIC_PATH = "/brokers/topics";

    public final static String TOPIC_CONFIG_PATH = "/config/topics";

    public final static int DEFAULT_PARTITION_NUM = 12;

    public final static String SSD = "SSD";

    public final static String SATA = "SATA";
}
