/*
 * Keeps a static, in-memory registry that maps Kafka instance spec strings to their throughput
 * figures (total, read and write) and to the partition, disk and EIP bounds allowed for each spec.
 * It also converts specs between the purchase-side form and the cluster-side form. The static
 * initializer fills the registry, computes disk and EIP bounds from it, and then builds the two
 * lookup maps used for conversion; a spec whose throughput has no disk bound aborts class
 * initialization. Partition bounds are set only when a caller passes quota records to
 * fillPartitionRange, so they stay null until then. The direction of conversion depends on
 * isUseNewKafkaType, which reads the deploy environment given through setDeployEnv and a remote
 * switch.
 */
package com.alibaba.kafka.open.util;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.kafka.open.constant.ConsoleConstant;
import com.alibaba.kafka.open.constant.LocalDiskType;
import com.alibaba.kafka.open.constant.ServerlessType;
import com.alibaba.kafka.open.dataobject.QuotaInfoDo;
import com.alibaba.kafka.open.diamond.CommonDiamondProperty;
import com.alibaba.kafka.open.enums.DeployEnvEnum;
import com.alibaba.kafka.open.enums.InstanceSpecTypeEnum;
import com.alibaba.kafka.open.enums.KafkaStatusEnum;
import com.alibaba.kafka.open.exception.KafkaException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;

public class IoMaxUtil {
    private static final Logger log = OnsLoggerUtil.getLogger(IoMaxUtil.class);

    /**
     * Read by isUseNewKafkaType; it stays null until setDeployEnv runs, and while it is null only
     * the remote switch decides.
     */
    private static DeployEnvEnum deployEnvEnum;
    private static String quotaInfoListStr;

    public static void setDeployEnv(DeployEnvEnum deployEnv) {
        deployEnvEnum = deployEnv;
    }

    public static void setQuotaInfoListStr(String listStr) {
        quotaInfoListStr = listStr;
    }

    /**
     * Holds one spec's figures; a null specType marks specs open to both the NORMAL and
     * PROFESSIONAL groups (see isIoMaxSpecValid). The outer class's fill methods write the three
     * range arrays directly rather than through the constructor, and the getters return those same
     * arrays, so specs that share a throughput value share one array instance.
     */
    public static class IoMaxInteger {
        private InstanceSpecTypeEnum specType;
        private final int ioMax;
        private final int ioMaxRead;
        private final int ioMaxWrite;
        /**
         * Each range is a two-element {min, max} array. All three stay null for serverless specs;
         * partition and disk bounds also stay null for local disk specs.
         */
        private int[] partitionRange;
        private int[] diskRange;
        private int[] eipRange;

        public IoMaxInteger(InstanceSpecTypeEnum specType, int ioMax, int ioMaxRead, int ioMaxWrite) {
            this.specType = specType;
            this.ioMax = ioMax;
            this.ioMaxRead = ioMaxRead;
            this.ioMaxWrite = ioMaxWrite;
        }

        public InstanceSpecTypeEnum getSpecType() {
            return this.specType;
        }

        public int getIoMax() {
            return this.ioMax;
        }

        public int getIoMaxRead() {
            return this.ioMaxRead;
        }

        public int getIoMaxWrite() {
            return this.ioMaxWrite;
        }

        public int[] getPartitionRange() {
            return this.partitionRange;
        }

        public int[] getDiskRange() {
            return this.diskRange;
        }

        public int[] getEipRange() {
            return this.eipRange;
        }
    }

    /**
     * Registry keyed by spec string; every lookup method reads it, and getAllKafkaType hands out
     * this same mutable map.
     */
    private static Map<String, IoMaxInteger> ioMax2Value = new HashMap<String, IoMaxInteger>();
    /**
     * Maps purchase input to a cluster spec: either a bare throughput number such as "20" or a
     * "read:write" pair such as "50:10" for high-read specs.
     */
    private static Map<String, String> ioMaxSpecifyMap = new HashMap<String, String>();
    /**
     * Maps classic hw specs to nhw specs of the same throughput; it is applied only to NORMAL
     * orders under the new types.
     */
    private static Map<String, String> normal2KafkaType = new HashMap<String, String>();

    // init
    public static void fillPartitionRange(List<QuotaInfoDo> quotaInfoList, String instanceId) {
        // Builds {0, max} partition bounds per throughput from quota records and assigns them to
        // every spec except serverless and local disk ones. An empty list leaves all earlier
        // bounds untouched, which on first use means they stay null.
        if (quotaInfoList.isEmpty()) {
            log.warn("[IoMaxUtil] quotaInfoList is empty, check init");
            return;
        }

        // A per-instance override from remote config, when present, replaces each record's
        // maxPartitionCluster as the cap; the cap is then reduced by newFreePartition.
        JSONObject partitionClusterMaxNumObj = CommonDiamondProperty.getInstance().getPartitionClusterMaxNumObj();
        Integer diamondMaxNum = null;
        if (partitionClusterMaxNumObj != null) {
            diamondMaxNum = partitionClusterMaxNumObj.getInteger(instanceId);
        }

        Map<Integer, int[]> partitionRange = new HashMap<Integer, int[]>();
        for (QuotaInfoDo quotaInfoDo : quotaInfoList) {
            if (ServerlessType.isServerlessSpecType(quotaInfoDo.getSpecType())) {
                continue;
            }
            // Keyed by throughput, so a later record with the same ioMax overwrites an earlier
            // one. Example: maxPartitionCluster 1000 and newFreePartition 50 give {0, 950}; with
            // an override of 3000 the same record gives {0, 2950}.
            partitionRange.put(
                    quotaInfoDo.getIoMax(),
                    new int[]{0, diamondMaxNum != null
                            ? diamondMaxNum - quotaInfoDo.getNewFreePartition()
                            : quotaInfoDo.getMaxPartitionCluster() - quotaInfoDo.getNewFreePartition()}
            );
        }
        log.info("[IoMaxUtil] fillPartitionRange init, range size: {}", partitionRange.size());

        for (Map.Entry<String, IoMaxInteger> entry : ioMax2Value.entrySet()) {
            String kafkaType = entry.getKey();

            IoMaxInteger info = entry.getValue();

            if (info.getSpecType() == InstanceSpecTypeEnum.SERVERLESS || info.getSpecType() == InstanceSpecTypeEnum.OPENSOURE_FOR_LOCALDISK) {
                continue;
            }

            // Lookup is by throughput, so alikafka.hw.2xlarge, alikafka.nhw.2xlarge and
            // alikafka.hr.2xlarge (all ioMax 20) receive the same array.
            int[] range = partitionRange.get(info.getIoMax());
            if (range == null) {
                log.error("config error for partition range, kafkaType: {}, ioMax: {}", kafkaType, info.getIoMax());
                // A throughput with no quota record is logged and falls back to a cap of 2000
                // instead of failing.
                range = new int[]{0, 2000};
            }

            info.partitionRange = range;
        }
    }

    @SneakyThrows
    private static void fillDiskRange() {
        // Keys are throughput values as strings, matched through String.valueOf(ioMax); for
        // example the test spec has ioMax 2 and gets {200, 200}, and a high-read spec of ioMax 60
        // gets {1400, 96000}.
        Map<String, int[]> diskRange = new HashMap<String, int[]>();
        diskRange.put("2", new int[]{200, 200});
        diskRange.put("10", new int[]{500, 6100});
        diskRange.put("20", new int[]{500, 96000});
        diskRange.put("30", new int[]{800, 96000});
        diskRange.put("60", new int[]{1400, 96000});
        diskRange.put("90", new int[]{2100, 96000});
        diskRange.put("120", new int[]{2700, 96000});
        diskRange.put("160", new int[]{3600, 96000});
        diskRange.put("200", new int[]{4500, 96000});
        diskRange.put("250", new int[]{5400, 96000});
        diskRange.put("300", new int[]{3800, 96000});
        diskRange.put("400", new int[]{8700, 30000});
        diskRange.put("500", new int[]{10800, 42000});
        diskRange.put("600", new int[]{10000, 192000});
        diskRange.put("800", new int[]{14000, 256000});
        diskRange.put("1000", new int[]{18000, 320000});
        diskRange.put("1200", new int[]{20000, 384000});
        diskRange.put("1500", new int[]{27000, 480000});
        diskRange.put("1800", new int[]{33000, 576000});
        diskRange.put("2000", new int[]{37000, 640000});
        diskRange.put("2200", new int[]{20000, 700000});
        diskRange.put("3000", new int[]{20000, 760000});
        diskRange.put("4000", new int[]{20000, 820000});
        diskRange.put("5000", new int[]{20000, 880000});
        diskRange.put("6000", new int[]{20000, 940000});
        diskRange.put("7000", new int[]{44300, 1000000});
        diskRange.put("8000", new int[]{44300, 1100000});
        diskRange.put("9000", new int[]{44300, 1200000});
        diskRange.put("10000", new int[]{44300, 1300000});

        for (Map.Entry<String, IoMaxInteger> entry : ioMax2Value.entrySet()) {
            String kafkaType = entry.getKey();

            IoMaxInteger info = entry.getValue();

            if (info.getSpecType() == InstanceSpecTypeEnum.SERVERLESS || info.getSpecType() == InstanceSpecTypeEnum.OPENSOURE_FOR_LOCALDISK) {
                continue;
            }

            int[] range = diskRange.get(String.valueOf(info.getIoMax()));
            if (range == null) {
                // Any added spec that is neither serverless nor local disk needs an entry above
                // for its ioMax, or class loading fails here.
                throw new Exception("config error for disk range: " + kafkaType);
            }

            info.diskRange = range;
        }
    }

    /**
     * Assigns {min, max} EIP bounds to every spec except serverless ones, checking cases in a set
     * order: local disk or ioMax above 30 first, then the test spec, then the thresholds at 30 and
     * 10.
     */
    @SneakyThrows
    private static void fillEipRange() {
        for (Map.Entry<String, IoMaxInteger> entry : ioMax2Value.entrySet()) {
            String kafkaType = entry.getKey();

            IoMaxInteger info = entry.getValue();

            if (info.getSpecType() == InstanceSpecTypeEnum.SERVERLESS) {
                continue;
            }

            // Example: ioMax 60 lands here with {3, 1500}, but ioMax 30 does not, since the test
            // is strictly greater.
            if (info.getSpecType() == InstanceSpecTypeEnum.OPENSOURE_FOR_LOCALDISK || info.getIoMax() > 30) {
                // 本地盘规格和30以上的规格eip上限为1500
                info.eipRange = new int[]{3, 1500};
                continue;
            }

            // Must come before the threshold checks: the test spec has ioMax 2, which would
            // otherwise reach the throw below.
            if (kafkaType.equals(IoMaxUtil.getTestInstanceIoMaxSpec())) {
                info.eipRange = new int[]{2, 5};
                continue;
            }

            // Only ioMax exactly 30 can reach this branch, because larger values were handled
            // above; ioMax 10 or 20 gets {3, 160}.
            if (info.getIoMax() >= 30) {
                info.eipRange = new int[]{3, 240};
            } else if (info.getIoMax() >= 10) {
                info.eipRange = new int[]{3, 160};
            } else {
                // A spec under 10 other than the test spec aborts class initialization.
                throw new Exception("config error for eip range: " + kafkaType);
            }
        }
    }

    /**
     * Both range getters throw NullPointerException for an unregistered spec and return the shared
     * array, so a change made by one caller is seen by every spec with the same throughput.
     */
    public static int[] getDiskRange(String kafkaType) {
        return ioMax2Value.get(kafkaType).getDiskRange();
    }

    public static int[] getEipRange(String kafkaType) {
        return ioMax2Value.get(kafkaType).getEipRange();
    }

    public static IoMaxInteger getKafkaTypeInfo(String kafkaType) {
        return ioMax2Value.get(kafkaType);
    }

    /**
     * Returns the live registry rather than a copy, so changes made through it affect every
     * lookup.
     */
    public static Map<String, IoMaxInteger> getAllKafkaType() {
        return ioMax2Value;
    }

    /**
     * Only registered specs of the hw2 and hr2 series count. For example, alikafka.hw.2xlarge does
     * not match the prefix alikafka.hw2 because of the dot after hw, and an unregistered
     * alikafka.hw2.x fails the registry check.
     */
    public static boolean isLargeSpec(String ioMaxSpec) {
        if (ioMax2Value.containsKey(ioMaxSpec) && (ioMaxSpec.startsWith("alikafka.hw2") || ioMaxSpec.startsWith("alikafka.hr2"))) {
            return true;
        }

        return false;
    }

    public static String kafkaTypeBuy2Kafka(String orgKafkaType, InstanceSpecTypeEnum typeGroup) {
        // Uses the current environment and switch to decide whether NORMAL orders map to nhw
        // specs.
        return kafkaTypeBuy2Kafka(orgKafkaType, typeGroup, isUseNewKafkaType());
    }

    /**
     * Turns a purchase-side spec into a registry key in two steps: numeric or read:write input
     * becomes a cluster spec, then NORMAL orders under the new types go from hw to nhw. It fails
     * if the result is not registered. Example: "20" with NORMAL and new types becomes
     * alikafka.hw.2xlarge, then alikafka.nhw.2xlarge; with PROFESSIONAL it stays
     * alikafka.hw.2xlarge. Input already in key form passes both maps unchanged when it is absent
     * from them.
     */
    @SneakyThrows
    public static String kafkaTypeBuy2Kafka(String orgKafkaType, InstanceSpecTypeEnum typeGroup, boolean useNewKafkaType) {
        String kafkaType = orgKafkaType;

        // 化规格转成集群规格
        kafkaType = ioMaxSpecifyMap.getOrDefault(kafkaType, kafkaType);

        // 使用新规格时，普通版转换为nhw规格
        if (useNewKafkaType && InstanceSpecTypeEnum.NORMAL.equals(typeGroup)) {
            kafkaType = normal2KafkaType.getOrDefault(kafkaType, kafkaType);
        }

        // typeGroup is used only for the nhw step and the error message; the resulting spec's own
        // type is not compared with it here.
        if (!ioMax2Value.containsKey(kafkaType)) {
            throw new KafkaException(KafkaStatusEnum.BIZ_FIELD_CHECK_INVALID, String.format("ioMaxSpec %s + specType %s error.", orgKafkaType, typeGroup.name()));
        }

        return kafkaType;
    }

    public static String kafkaTypeKafka2Buy(String kafkaType) {
        // Uses the current environment and switch to decide between returning the key as is and
        // the old numeric form.
        return kafkaTypeKafka2Buy(kafkaType, isUseNewKafkaType());
    }

    /**
     * Reverse of kafkaTypeBuy2Kafka for the old scheme: with the new types the key is returned as
     * is; otherwise some specs are reported as their bare throughput number.
     */
    public static String kafkaTypeKafka2Buy(String kafkaType, boolean useNewKafkaType) {
        if (useNewKafkaType) {
            return kafkaType;
        }

        // An unknown spec raises an alarm but is still returned unchanged, so callers get no
        // error.
        if (!ioMax2Value.containsKey(kafkaType)) {
            NotifyUtil.alarm(ConsoleConstant.Monitor.KafkaBuyOrders, ConsoleConstant.Monitor.KafkaBuyOrders, "kafkaTypeKafka2Buy error:" + kafkaType);
            return kafkaType;
        } else {
            IoMaxInteger typeInfo = ioMax2Value.get(kafkaType);

            // 事业群逻辑或者大于2000的，直接使用接口传递过来的规格
            if (typeInfo.getSpecType() == InstanceSpecTypeEnum.NORMAL || ((typeInfo.getSpecType() == null || typeInfo.getSpecType() == InstanceSpecTypeEnum.PROFESSIONAL) && typeInfo.getIoMax() <= 2000)) {
                // Reached when the spec is NORMAL, or when it is null or PROFESSIONAL with ioMax
                // up to 2000; for example alikafka.nhw.2xlarge gives "20" and
                // alikafka.hw.200xlarge gives "2000".
                return String.valueOf(typeInfo.getIoMax());
            }

            // High-read specs, PROFESSIONAL specs above 2000 such as alikafka.hw2.220xlarge, and
            // all other types keep their key form.
            return kafkaType;
        }
    }

    public static boolean isIoMaxSpecValidNew(String ioMaxSpecific) {
        // True when the key is registered; getOrDefault with a null default behaves like get here.
        return ioMax2Value.getOrDefault(ioMaxSpecific, null) != null;
    }

    /**
     * These three getters throw NullPointerException for unregistered specs; check
     * isIoMaxSpecValidNew first, as getIoMaxRead and getIoMaxWrite do.
     */
    public static int getIoMaxNew(String ioMaxSpec) {
        return ioMax2Value.get(ioMaxSpec).getIoMax();
    }

    public static int getIoMaxReadNew(String ioMaxSpec) {
        return ioMax2Value.get(ioMaxSpec).getIoMaxRead();
    }

    public static int getIoMaxWriteNew(String ioMaxSpec) {
        return ioMax2Value.get(ioMaxSpec).getIoMaxWrite();
    }

    /**
     * Checks that a spec exists and fits the requested group. Example: alikafka.hw.2xlarge (null
     * type) is valid for NORMAL and PROFESSIONAL but not for high-read; alikafka.hw.16xlarge
     * (PROFESSIONAL) is invalid for NORMAL.
     */
    public static boolean isIoMaxSpecValid(String ioMaxSpec, InstanceSpecTypeEnum specType) {
        IoMaxInteger info = ioMax2Value.getOrDefault(ioMaxSpec, null);
        if (info == null) {
            return false;
        }

        // 等于null的为普通和专业版
        if (info.getSpecType() == null) {
            return specType == InstanceSpecTypeEnum.NORMAL || specType == InstanceSpecTypeEnum.PROFESSIONAL;
        } else {
            return specType == info.getSpecType();
        }
    }

    /**
     * Registered specs give their stored ioMax; anything else is parsed as a plain integer, so
     * "20" gives 20, while "50:10" or a null spec throws NumberFormatException.
     */
    public static Integer getIoMaxValueBySpecific(String ioMaxSpecific) {
        IoMaxInteger ioMaxInteger = ioMax2Value.get(ioMaxSpecific);
        if (null != ioMaxInteger) {
            return ioMaxInteger.ioMax;
        }

        Integer result = Integer.parseInt(ioMaxSpecific);
        return result;
    }

    /**
     * Falls back to the caller's ioMax for unregistered specs such as a bare number;
     * alikafka.hr.2xlarge gives a read rate of 50 here and a write rate of 10 below.
     */
    public static Integer getIoMaxRead(String ioMaxSpec, Integer ioMax) {
        if (isIoMaxSpecValidNew(ioMaxSpec)) {
            return getIoMaxReadNew(ioMaxSpec);
        }
        return ioMax;
    }

    public static Integer getIoMaxWrite(String ioMaxSpec, Integer ioMax) {
        if (isIoMaxSpecValidNew(ioMaxSpec)) {
            return getIoMaxWriteNew(ioMaxSpec);
        }
        return ioMax;
    }

    public static final String TEST_INSTANCE_IO_MAX_SPEC = "alikafka.hw.test";

    public static String getTestInstanceIoMaxSpec() {
        return TEST_INSTANCE_IO_MAX_SPEC;
    }

    /**
     * Exact match only; fillEipRange also treats this spec specially.
     */
    public static boolean isTestInstance(String ioMaxSpec) {
        return TEST_INSTANCE_IO_MAX_SPEC.equals(ioMaxSpec);
    }

    /**
     * 根据规格类型，转换为对应的规格
     */
    public static String fixIoMaxSpec(String ioMaxSpec, InstanceSpecTypeEnum curSpecType) {
        // Swaps the alikafka.hw. and alikafka.hr. prefixes so a spec matches the requested group:
        // high-read gets hr, and every other group, including null, gets hw. Example:
        // alikafka.hw.6xlarge becomes alikafka.hr.6xlarge. Only the dotted prefixes match, so hw2
        // and hr2 specs pass through unchanged. The result is not checked against the registry;
        // for example alikafka.hw.xlarge becomes alikafka.hr.xlarge, which is not registered. Null
        // or empty input is returned as given.
        String retIoMaxSpec = ioMaxSpec;

        try {
            final String hw_prefix = "alikafka.hw.";
            final String hr_prefix = "alikafka.hr.";
            if (StringUtils.isEmpty(ioMaxSpec)) {
                return retIoMaxSpec;
            }

            // 如果是高读，则走hr规格
            if (InstanceSpecTypeEnum.PROFESSIONAL_FOR_HIGH_READ.equals(curSpecType)) {
                if (ioMaxSpec.startsWith(hw_prefix)) {
                    // 替换为hr规格
                    retIoMaxSpec = hr_prefix + ioMaxSpec.substring(hw_prefix.length());
                }
            }

            // 其他规格类型走hw规格
            else {
                if (ioMaxSpec.startsWith(hr_prefix)) {
                    // 替换为hw规格
                    retIoMaxSpec = hw_prefix + ioMaxSpec.substring(hr_prefix.length());
                }
            }
        } catch (Exception e) {
            // Any unexpected exception leaves the input unchanged as the result.
            e.printStackTrace();
            retIoMaxSpec = ioMaxSpec;
        }

        return retIoMaxSpec;
    }

    /**
     * Always true while the environment is PRE_PRODUCTION; elsewhere the remote switch decides,
     * and it is read on each call rather than cached.
     */
    public static boolean isUseNewKafkaType() {
        // 预发环境或配置开关打开时使用新购的配置
        return DeployEnvEnum.PRE_PRODUCTION.equals(deployEnvEnum) || CommonDiamondProperty.getInstance().isUseNewKafkaType();
    }

    static {
        // Order matters: every spec must be in the registry before fillDiskRange and fillEipRange
        // run, since those see only entries present at that time. The two conversion maps are
        // filled afterwards and are not read by the fill methods.
        ioMax2Value.put("alikafka.hw.test", new IoMaxInteger(InstanceSpecTypeEnum.NORMAL, 2, 2, 2));
        ioMax2Value.put("alikafka.hw.xlarge", new IoMaxInteger(null, 10, 10, 10));
        ioMax2Value.put("alikafka.hw.2xlarge", new IoMaxInteger(null, 20, 20, 20));
        ioMax2Value.put("alikafka.hw.3xlarge", new IoMaxInteger(null, 30, 30, 30));
        ioMax2Value.put("alikafka.hw.6xlarge", new IoMaxInteger(null, 60, 60, 60));
        ioMax2Value.put("alikafka.hw.9xlarge", new IoMaxInteger(null, 90, 90, 90));
        ioMax2Value.put("alikafka.hw.12xlarge", new IoMaxInteger(null, 120, 120, 120));
        ioMax2Value.put("alikafka.hw.16xlarge", new IoMaxInteger(InstanceSpecTypeEnum.PROFESSIONAL, 160, 160, 160));
        ioMax2Value.put("alikafka.hw.20xlarge", new IoMaxInteger(InstanceSpecTypeEnum.PROFESSIONAL, 200, 200, 200));
        ioMax2Value.put("alikafka.hw.25xlarge", new IoMaxInteger(InstanceSpecTypeEnum.PROFESSIONAL, 250, 250, 250));
        ioMax2Value.put("alikafka.hw.30xlarge", new IoMaxInteger(InstanceSpecTypeEnum.PROFESSIONAL, 300, 300, 300));
        ioMax2Value.put("alikafka.hw.40xlarge", new IoMaxInteger(InstanceSpecTypeEnum.PROFESSIONAL, 400, 400, 400));
        ioMax2Value.put("alikafka.hw.50xlarge", new IoMaxInteger(InstanceSpecTypeEnum.PROFESSIONAL, 500, 500, 500));
        ioMax2Value.put("alikafka.hw.60xlarge", new IoMaxInteger(InstanceSpecTypeEnum.PROFESSIONAL, 600, 600, 600));
        ioMax2Value.put("alikafka.hw.80xlarge", new IoMaxInteger(InstanceSpecTypeEnum.PROFESSIONAL, 800, 800, 800));
        ioMax2Value.put("alikafka.hw.100xlarge", new IoMaxInteger(InstanceSpecTypeEnum.PROFESSIONAL, 1000, 1000, 1000));
        ioMax2Value.put("alikafka.hw.120xlarge", new IoMaxInteger(InstanceSpecTypeEnum.PROFESSIONAL, 1200, 1200, 1200));
        ioMax2Value.put("alikafka.hw.150xlarge", new IoMaxInteger(InstanceSpecTypeEnum.PROFESSIONAL, 1500, 1500, 1500));
        ioMax2Value.put("alikafka.hw.180xlarge", new IoMaxInteger(InstanceSpecTypeEnum.PROFESSIONAL, 1800, 1800, 1800));
        ioMax2Value.put("alikafka.hw.200xlarge", new IoMaxInteger(InstanceSpecTypeEnum.PROFESSIONAL, 2000, 2000, 2000));
        ioMax2Value.put("alikafka.hw2.220xlarge", new IoMaxInteger(InstanceSpecTypeEnum.PROFESSIONAL, 2200, 2200, 2200));
        ioMax2Value.put("alikafka.hw2.300xlarge", new IoMaxInteger(InstanceSpecTypeEnum.PROFESSIONAL, 3000, 3000, 3000));
        ioMax2Value.put("alikafka.hw2.400xlarge", new IoMaxInteger(InstanceSpecTypeEnum.PROFESSIONAL, 4000, 4000, 4000));
        ioMax2Value.put("alikafka.hw2.500xlarge", new IoMaxInteger(InstanceSpecTypeEnum.PROFESSIONAL, 5000, 5000, 5000));
        ioMax2Value.put("alikafka.hw2.600xlarge", new IoMaxInteger(InstanceSpecTypeEnum.PROFESSIONAL, 6000, 6000, 6000));
        ioMax2Value.put("alikafka.hw2.700xlarge", new IoMaxInteger(InstanceSpecTypeEnum.PROFESSIONAL, 7000, 7000, 7000));
        ioMax2Value.put("alikafka.hw2.800xlarge", new IoMaxInteger(InstanceSpecTypeEnum.PROFESSIONAL, 8000, 8000, 8000));
        ioMax2Value.put("alikafka.hw2.900xlarge", new IoMaxInteger(InstanceSpecTypeEnum.PROFESSIONAL, 9000, 9000, 9000));
        ioMax2Value.put("alikafka.hw2.1000xlarge", new IoMaxInteger(InstanceSpecTypeEnum.PROFESSIONAL, 10000, 10000, 10000));
        ioMax2Value.put("alikafka.nhw.xlarge", new IoMaxInteger(InstanceSpecTypeEnum.NORMAL, 10, 10, 10));
        ioMax2Value.put("alikafka.nhw.2xlarge", new IoMaxInteger(InstanceSpecTypeEnum.NORMAL, 20, 20, 20));
        ioMax2Value.put("alikafka.nhw.3xlarge", new IoMaxInteger(InstanceSpecTypeEnum.NORMAL, 30, 30, 30));
        ioMax2Value.put("alikafka.nhw.6xlarge", new IoMaxInteger(InstanceSpecTypeEnum.NORMAL, 60, 60, 60));
        ioMax2Value.put("alikafka.nhw.9xlarge", new IoMaxInteger(InstanceSpecTypeEnum.NORMAL, 90, 90, 90));
        ioMax2Value.put("alikafka.nhw.12xlarge", new IoMaxInteger(InstanceSpecTypeEnum.NORMAL, 120, 120, 120));
        ioMax2Value.put("alikafka.nhw.16xlarge", new IoMaxInteger(InstanceSpecTypeEnum.NORMAL, 160, 160, 160));
        ioMax2Value.put("alikafka.nhw.20xlarge", new IoMaxInteger(InstanceSpecTypeEnum.NORMAL, 200, 200, 200));
        ioMax2Value.put("alikafka.nhw.25xlarge", new IoMaxInteger(InstanceSpecTypeEnum.NORMAL, 250, 250, 250));
        ioMax2Value.put("alikafka.nhw.30xlarge", new IoMaxInteger(InstanceSpecTypeEnum.NORMAL, 300, 300, 300));

        // 高读产品规格
        ioMax2Value.put("alikafka.hr.2xlarge", new IoMaxInteger(InstanceSpecTypeEnum.PROFESSIONAL_FOR_HIGH_READ, 20, 50, 10));
        // High-read specs store ioMax, then read, then write; write is half of ioMax throughout,
        // and the pair for hr.3xlarge, 75 and 15, is the key that ioMaxSpecifyMap maps back to it.
        ioMax2Value.put("alikafka.hr.3xlarge", new IoMaxInteger(InstanceSpecTypeEnum.PROFESSIONAL_FOR_HIGH_READ, 30, 75, 15));
        ioMax2Value.put("alikafka.hr.6xlarge", new IoMaxInteger(InstanceSpecTypeEnum.PROFESSIONAL_FOR_HIGH_READ, 60, 150, 30));
        ioMax2Value.put("alikafka.hr.9xlarge", new IoMaxInteger(InstanceSpecTypeEnum.PROFESSIONAL_FOR_HIGH_READ, 90, 180, 45));
        ioMax2Value.put("alikafka.hr.12xlarge", new IoMaxInteger(InstanceSpecTypeEnum.PROFESSIONAL_FOR_HIGH_READ, 120, 240, 60));
        ioMax2Value.put("alikafka.hr.16xlarge", new IoMaxInteger(InstanceSpecTypeEnum.PROFESSIONAL_FOR_HIGH_READ, 160, 240, 80));
        ioMax2Value.put("alikafka.hr.20xlarge", new IoMaxInteger(InstanceSpecTypeEnum.PROFESSIONAL_FOR_HIGH_READ, 200, 300, 100));
        ioMax2Value.put("alikafka.hr.25xlarge", new IoMaxInteger(InstanceSpecTypeEnum.PROFESSIONAL_FOR_HIGH_READ, 250, 375, 125));
        ioMax2Value.put("alikafka.hr.30xlarge", new IoMaxInteger(InstanceSpecTypeEnum.PROFESSIONAL_FOR_HIGH_READ, 300, 450, 150));
        ioMax2Value.put("alikafka.hr.60xlarge", new IoMaxInteger(InstanceSpecTypeEnum.PROFESSIONAL_FOR_HIGH_READ, 600, 900, 300));
        ioMax2Value.put("alikafka.hr.80xlarge", new IoMaxInteger(InstanceSpecTypeEnum.PROFESSIONAL_FOR_HIGH_READ, 800, 1200, 400));
        ioMax2Value.put("alikafka.hr.100xlarge", new IoMaxInteger(InstanceSpecTypeEnum.PROFESSIONAL_FOR_HIGH_READ, 1000, 1500, 500));
        ioMax2Value.put("alikafka.hr.120xlarge", new IoMaxInteger(InstanceSpecTypeEnum.PROFESSIONAL_FOR_HIGH_READ, 1200, 1800, 600));
        ioMax2Value.put("alikafka.hr.150xlarge", new IoMaxInteger(InstanceSpecTypeEnum.PROFESSIONAL_FOR_HIGH_READ, 1500, 2250, 750));
        ioMax2Value.put("alikafka.hr.180xlarge", new IoMaxInteger(InstanceSpecTypeEnum.PROFESSIONAL_FOR_HIGH_READ, 1800, 2700, 900));
        ioMax2Value.put("alikafka.hr.200xlarge", new IoMaxInteger(InstanceSpecTypeEnum.PROFESSIONAL_FOR_HIGH_READ, 2000, 3000, 1000));
        ioMax2Value.put("alikafka.hr2.220xlarge", new IoMaxInteger(InstanceSpecTypeEnum.PROFESSIONAL_FOR_HIGH_READ, 2200, 3300, 1100));
        ioMax2Value.put("alikafka.hr2.300xlarge", new IoMaxInteger(InstanceSpecTypeEnum.PROFESSIONAL_FOR_HIGH_READ, 3000, 4500, 1500));
        ioMax2Value.put("alikafka.hr2.400xlarge", new IoMaxInteger(InstanceSpecTypeEnum.PROFESSIONAL_FOR_HIGH_READ, 4000, 6000, 2000));
        ioMax2Value.put("alikafka.hr2.500xlarge", new IoMaxInteger(InstanceSpecTypeEnum.PROFESSIONAL_FOR_HIGH_READ, 5000, 7500, 2500));
        ioMax2Value.put("alikafka.hr2.600xlarge", new IoMaxInteger(InstanceSpecTypeEnum.PROFESSIONAL_FOR_HIGH_READ, 6000, 9000, 3000));
        ioMax2Value.put("alikafka.hr2.700xlarge", new IoMaxInteger(InstanceSpecTypeEnum.PROFESSIONAL_FOR_HIGH_READ, 7000, 10500, 3500));
        ioMax2Value.put("alikafka.hr2.800xlarge", new IoMaxInteger(InstanceSpecTypeEnum.PROFESSIONAL_FOR_HIGH_READ, 8000, 12000, 4000));
        ioMax2Value.put("alikafka.hr2.900xlarge", new IoMaxInteger(InstanceSpecTypeEnum.PROFESSIONAL_FOR_HIGH_READ, 9000, 13500, 4500));
        ioMax2Value.put("alikafka.hr2.1000xlarge", new IoMaxInteger(InstanceSpecTypeEnum.PROFESSIONAL_FOR_HIGH_READ, 10000, 15000, 5000));

        // 本地盘规格
        for (String localType : LocalDiskType.getAllTypes()) {
            // Local disk entries take the write rate as their ioMax; they get no partition or disk
            // bounds and get {3, 1500} EIP bounds.
            ioMax2Value.put(localType, new IoMaxInteger(LocalDiskType.getSpecType(), LocalDiskType.getIoMaxWrite(localType), LocalDiskType.getIoMaxRead(localType), LocalDiskType.getIoMaxWrite(localType)));
        }

        // Serverless规格
        for (String serverlessType : ServerlessType.getAllTypes()) {
            // Serverless entries get no range arrays, so the range getters return null for them.
            ioMax2Value.put(serverlessType, new IoMaxInteger(ServerlessType.getSpecType(), ServerlessType.getIoMax(serverlessType), ServerlessType.getIoMaxRead(serverlessType), ServerlessType.getIoMaxWrite(serverlessType)));
        }

        fillDiskRange();
        fillEipRange();

        // Numeric keys map only to hw or hw2 specs; NORMAL orders reach nhw specs afterwards
        // through normal2KafkaType.
        ioMaxSpecifyMap.put("10", "alikafka.hw.xlarge");
        ioMaxSpecifyMap.put("20", "alikafka.hw.2xlarge");
        ioMaxSpecifyMap.put("30", "alikafka.hw.3xlarge");
        ioMaxSpecifyMap.put("60", "alikafka.hw.6xlarge");
        ioMaxSpecifyMap.put("90", "alikafka.hw.9xlarge");
        ioMaxSpecifyMap.put("120", "alikafka.hw.12xlarge");
        ioMaxSpecifyMap.put("160", "alikafka.hw.16xlarge");
        ioMaxSpecifyMap.put("200", "alikafka.hw.20xlarge");
        ioMaxSpecifyMap.put("250", "alikafka.hw.25xlarge");
        ioMaxSpecifyMap.put("300", "alikafka.hw.30xlarge");
        ioMaxSpecifyMap.put("400", "alikafka.hw.40xlarge");
        ioMaxSpecifyMap.put("500", "alikafka.hw.50xlarge");
        ioMaxSpecifyMap.put("600", "alikafka.hw.60xlarge");
        ioMaxSpecifyMap.put("800", "alikafka.hw.80xlarge");
        ioMaxSpecifyMap.put("1000", "alikafka.hw.100xlarge");
        ioMaxSpecifyMap.put("1200", "alikafka.hw.120xlarge");
        ioMaxSpecifyMap.put("1500", "alikafka.hw.150xlarge");
        ioMaxSpecifyMap.put("1800", "alikafka.hw.180xlarge");
        ioMaxSpecifyMap.put("2000", "alikafka.hw.200xlarge");
        ioMaxSpecifyMap.put("2200", "alikafka.hw2.220xlarge");
        ioMaxSpecifyMap.put("3000", "alikafka.hw2.300xlarge");
        ioMaxSpecifyMap.put("4000", "alikafka.hw2.400xlarge");
        ioMaxSpecifyMap.put("5000", "alikafka.hw2.500xlarge");
        ioMaxSpecifyMap.put("6000", "alikafka.hw2.600xlarge");
        ioMaxSpecifyMap.put("7000", "alikafka.hw2.700xlarge");
        ioMaxSpecifyMap.put("8000", "alikafka.hw2.800xlarge");
        ioMaxSpecifyMap.put("9000", "alikafka.hw2.900xlarge");
        ioMaxSpecifyMap.put("10000", "alikafka.hw2.1000xlarge");

        // 高读样例
        ioMaxSpecifyMap.put("50:10", "alikafka.hr.2xlarge");
        // Only three read:write pairs are mapped; any other pair reaches the registry check
        // unchanged and fails there.
        ioMaxSpecifyMap.put("75:15", "alikafka.hr.3xlarge");
        ioMaxSpecifyMap.put("150:30", "alikafka.hr.6xlarge");

        // 新老套餐规格对应
        normal2KafkaType.put("alikafka.hw.xlarge", "alikafka.nhw.xlarge");
        // Covers only alikafka.hw.xlarge through alikafka.hw.30xlarge; larger hw specs keep their
        // name for NORMAL orders, so "400" with NORMAL still gives alikafka.hw.40xlarge.
        normal2KafkaType.put("alikafka.hw.2xlarge", "alikafka.nhw.2xlarge");
        normal2KafkaType.put("alikafka.hw.3xlarge", "alikafka.nhw.3xlarge");
        normal2KafkaType.put("alikafka.hw.6xlarge", "alikafka.nhw.6xlarge");
        normal2KafkaType.put("alikafka.hw.9xlarge", "alikafka.nhw.9xlarge");
        normal2KafkaType.put("alikafka.hw.12xlarge", "alikafka.nhw.12xlarge");
        normal2KafkaType.put("alikafka.hw.16xlarge", "alikafka.nhw.16xlarge");
        normal2KafkaType.put("alikafka.hw.20xlarge", "alikafka.nhw.20xlarge");
        normal2KafkaType.put("alikafka.hw.25xlarge", "alikafka.nhw.25xlarge");
        normal2KafkaType.put("alikafka.hw.30xlarge", "alikafka.nhw.30xlarge");
    }
}
