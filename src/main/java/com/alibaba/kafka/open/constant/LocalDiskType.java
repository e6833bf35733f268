/*
 * Maps each local-disk instance spec name to a fixed hardware row and answers per-spec questions
 * from it, plus fixed answers about the local HDD disk category and the open-source local-disk
 * spec type. Every spec getter looks the name up in one static table and falls back to a fresh
 * all-zero row, so an unknown or null spec yields 0 instead of an exception. Per-node figures come
 * straight from the row, while cluster-wide totals multiply them by the row's node count.
 */
package com.alibaba.kafka.open.constant;

import com.alibaba.kafka.open.enums.InstanceSpecTypeEnum;
import com.alibaba.kafka.open.enums.KafkaDiskTypeEnum;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * 本地盘机型规格定义
 * </p>
 */
public class LocalDiskType {
    /**
     * One hardware row, with units following the suffixes of the field names; every field starts
     * at 0.
     */
    private static class TypeConf {
        public int nodeSize = 0;
        public int cpu = 0;
        public int memG = 0;
        public int diskNum = 0;
        public int diskPerDiskG = 0;
        public int ioMaxReadPerNodeM = 0;
        public int ioMaxWritePerNodeM = 0;
        public int networkG = 0;

        /**
         * The zero row is the lookup fallback, so every product derived for an unknown spec is
         * also 0.
         */
        public TypeConf() {

        }

        public TypeConf(int nodeSize,int cpu,int memG,int diskNum,int diskPerDiskG,int ioMaxReadPerNodeM,int ioMaxWritePerNodeM,int networkG) {
            this.nodeSize = nodeSize;
            this.cpu = cpu;
            this.memG = memG;
            this.diskNum = diskNum;
            this.diskPerDiskG = diskPerDiskG;
            this.ioMaxReadPerNodeM = ioMaxReadPerNodeM;
            this.ioMaxWritePerNodeM = ioMaxWritePerNodeM;
            this.networkG = networkG;
        }
    }
    /**
     * Filled once at class load by an anonymous HashMap subclass. The size prefix in each key
     * matches the row's node count; for example, ld4.12xlarge has nodeSize 12. The ld2 and ld4
     * rows differ only in CPU, memory, disk count, IO and network.
     */
    private static Map<String, TypeConf> typeConfigs  = new HashMap<String, TypeConf>(){{
        put("alikafka.ld2.3xlarge",new TypeConf(3,8,32,4,5000,50,50,3));
        put("alikafka.ld2.6xlarge",new TypeConf(6,8,32,4,5000,50,50,3));
        put("alikafka.ld2.9xlarge",new TypeConf(9,8,32,4,5000,50,50,3));
        put("alikafka.ld2.12xlarge",new TypeConf(12,8,32,4,5000,50,50,3));
        put("alikafka.ld2.15xlarge",new TypeConf(15,8,32,4,5000,50,50,3));
        put("alikafka.ld2.18xlarge",new TypeConf(18,8,32,4,5000,50,50,3));
        put("alikafka.ld4.3xlarge",new TypeConf(3,16,64,8,5000,80,80,6));
        put("alikafka.ld4.6xlarge",new TypeConf(6,16,64,8,5000,80,80,6));
        put("alikafka.ld4.9xlarge",new TypeConf(9,16,64,8,5000,80,80,6));
        put("alikafka.ld4.12xlarge",new TypeConf(12,16,64,8,5000,80,80,6));
        put("alikafka.ld4.15xlarge",new TypeConf(15,16,64,8,5000,80,80,6));
        put("alikafka.ld4.18xlarge",new TypeConf(18,16,64,8,5000,80,80,6));
    }};

    private final static String LOCAL_SATA_HDD_NAME = KafkaDiskTypeEnum.LOCAL_HDD.getName();
    private final static int LOCAL_SATA_HDD_VALUE = 3;
    private static final InstanceSpecTypeEnum SPEC_TYPE_OPENSOURE_FOR_LOCALDISK  = InstanceSpecTypeEnum.OPENSOURE_FOR_LOCALDISK;

    public static int getCpu(String ioMaxSpec) {
        return typeConfigs.getOrDefault(ioMaxSpec, new TypeConf()).cpu;
    }
    public static int getMem(String ioMaxSpec) {
        return typeConfigs.getOrDefault(ioMaxSpec, new TypeConf()).memG;
    }
    /**
     * Returns the map's live key view, so removing an element from it also removes that spec from
     * the table.
     */
    public static Set<String> getAllTypes() {
        return typeConfigs.keySet();
    }
    public static int getDiskSizePerDisk(String ioMaxSpec) {return typeConfigs.getOrDefault(ioMaxSpec, new TypeConf()).diskPerDiskG; }
    /**
     * Per-node capacity is disk size times disk count; for example, an ld4 spec gives 5000 × 8 =
     * 40000.
     */
    public static int getDiskPerNode(String ioMaxSpec) {
        TypeConf tmp = typeConfigs.getOrDefault(ioMaxSpec, new TypeConf());
        return tmp.diskPerDiskG * tmp.diskNum;
    }
    /**
     * Adds node count as a third factor, so alikafka.ld4.18xlarge gives 5000 × 8 × 18 = 720000,
     * which is well inside int range.
     */
    public static int getAllDiskSize(String ioMaxSpec) {
        TypeConf tmp = typeConfigs.getOrDefault(ioMaxSpec, new TypeConf());
        return tmp.diskPerDiskG * tmp.diskNum * tmp.nodeSize;
    }
    public static int getNodeSize(String ioMaxSpec) {
        return typeConfigs.getOrDefault(ioMaxSpec, new TypeConf()).nodeSize;
    }
    /**
     * The cluster read limit is nodes times the per-node limit, so alikafka.ld2.9xlarge gives 9 ×
     * 50 = 450; the write getter below works the same way.
     */
    public static int getIoMaxRead(String ioMaxSpec) {
        TypeConf tmp = typeConfigs.getOrDefault(ioMaxSpec, new TypeConf());
        return tmp.nodeSize * tmp.ioMaxReadPerNodeM;
    }
    public static int getIoMaxWrite(String ioMaxSpec) {
        TypeConf tmp = typeConfigs.getOrDefault(ioMaxSpec, new TypeConf());
        return tmp.nodeSize * tmp.ioMaxWritePerNodeM;
    }
    public static int getDiskNum(String ioMaxSpec) {
        return typeConfigs.getOrDefault(ioMaxSpec, new TypeConf()).diskNum;
    }
    public static int getNetworkG(String ioMaxSpec) {
        return typeConfigs.getOrDefault(ioMaxSpec, new TypeConf()).networkG;
    }
    /**
     * Unlike the getters, this tells an unknown spec apart from one whose values are zero.
     */
    public static boolean isLocalDiskIoMaxSpec(String ioMaxSpec) {
        return typeConfigs.containsKey(ioMaxSpec);
    }
    /**
     * Calls equals on the constant, so a null category returns false.
     */
    public static boolean isLocalDisk(String diskCategory) {
        return LOCAL_SATA_HDD_NAME.equals(diskCategory);
    }
    /**
     * Matches the integer form of the local HDD category, which is the fixed value 3 and not read
     * from the enum.
     */
    public static boolean isLocalDisk(int diskType) {
        return diskType == LOCAL_SATA_HDD_VALUE;
    }
    /**
     * Compares against the enum's name text, so a null spec type returns false.
     */
    public static boolean isUseOpenSource(String specType) {
        return SPEC_TYPE_OPENSOURE_FOR_LOCALDISK.getName().equals(specType);
    }

    public static String getDiskTypeName() {
        return LOCAL_SATA_HDD_NAME;
    }
    public static int getDiskTypeValue() {
        return LOCAL_SATA_HDD_VALUE;
    }

    public static InstanceSpecTypeEnum getSpecType() {
        return SPEC_TYPE_OPENSOURE_FOR_LOCALDISK;
    }
}
