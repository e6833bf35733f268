/*
 * Maps the public Kafka version a user picks (0.10.2, 2.2.0 or 2.6.2) to an internal kernel
 * version string of the form major-minor. It also checks such strings against a pattern, compares
 * them and rebuilds them. convertInnerKernelVersion picks a default public version from the spec
 * type when none is given, validates it with checkOpenSourceVersionValid, then reads the matching
 * internal version from CommonDiamondProperty. The convertTo helpers keep the part of a given
 * inner version before its first hyphen and append a minor part read from CommonDiamondProperty.
 * The only shared state is the static set of accepted public versions, filled once when the class
 * loads.
 */
package com.alibaba.kafka.open.util;

import com.alibaba.kafka.open.dataobject.ConfigItem;
import com.alibaba.kafka.open.dataobject.KafkaInstanceDo;
import com.alibaba.kafka.open.diamond.CommonDiamondProperty;
import com.alibaba.kafka.open.enums.KafkaStatusEnum;
import com.alibaba.kafka.open.exception.KafkaException;
import com.google.common.base.Splitter;
import com.google.common.base.Strings;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.slf4j.Logger;

public class VersionUtils {
    private static final Logger logger = OnsLoggerUtil.getLogger(VersionUtils.class);

    /**
     * Public versions accepted by checkOpenSourceVersionValid; only the static block below adds to
     * it.
     */
    private static Set<String> validExposedVersions = new HashSet<>();

    public final static String EXPOSED_VERSION_0_10 = "0.10.2";
    public final static String EXPOSED_VERSION_2_2 = "2.2.0";
    public final static String EXPOSED_VERSION_2_6_2 = "2.6.2";
    public final static String PUBLIC_MAJOR_VERSION_V22 = "8.2.2.0";
    public final static String PUBLIC_MAJOR_VERSION_V26 = "8.2.6.2";
    public final static String PRIVATE_MAJOR_VERSION_V22 = "9.2.2.0";
    public final static String PRIVATE_MAJOR_VERSION_V26 = "9.2.6.2";
    private static String innerVersionPattern = "[89].*-.*";

    static {
        validExposedVersions.add(EXPOSED_VERSION_0_10);
        validExposedVersions.add(EXPOSED_VERSION_2_2);
        validExposedVersions.add(EXPOSED_VERSION_2_6_2);
    }
    
    /**
     * Null or empty input takes a default from the spec: 2.2.0 when supportDeploy1x is false for
     * it, else 0.10.2. The result comes from CommonDiamondProperty and must pass
     * validateInnerVersion, or a RuntimeException is thrown.
     */
    public static String convertInnerKernelVersion(String opensourceVersion, String specType) throws KafkaException {
        String innerVersion;
        if (Strings.isNullOrEmpty(opensourceVersion)) {
            if (!KafkaInstanceUtil.supportDeploy1x(specType)) {
                opensourceVersion = EXPOSED_VERSION_2_2;
            } else {
                opensourceVersion = EXPOSED_VERSION_0_10;
            }
        }

        // Versions outside the accepted set, or not allowed for this spec, fail here with
        // KafkaException before any property lookup.
        checkOpenSourceVersionValid(opensourceVersion, specType);

        if (EXPOSED_VERSION_0_10.equals(opensourceVersion)) {
            innerVersion = CommonDiamondProperty.getInstance().getDefaultV0Version();
        } else if (EXPOSED_VERSION_2_2.equals(opensourceVersion)){
            // For 2.2.0 the source depends on the spec: specs where supportDeploy1x is false get
            // the opensource V2 default, the others the plain V2 default.
            if (!KafkaInstanceUtil.supportDeploy1x(specType)) {
                innerVersion = CommonDiamondProperty.getInstance().getDefaultOpensourceV2Version();
            } else {
                innerVersion = CommonDiamondProperty.getInstance().getDefaultV2Version();
            }
        } else if (EXPOSED_VERSION_2_6_2.equals(opensourceVersion)){
            innerVersion = CommonDiamondProperty.getInstance().getDefaultV26Version();
        } else {
            //理应不存在这种情况
            throw new RuntimeException("unsupported version");
        }
        // A configured value that does not match the pattern, for example one without a hyphen,
        // fails here with a RuntimeException.
        validateInnerVersion(innerVersion);
        return innerVersion;
    }

    public static String convertToMetadataIsrRemoveVersion(String innerVersion) {
        String majorVersion = innerVersion.split("-")[0];
        String minorVersion = CommonDiamondProperty.getInstance().getMetadataRemoveIsrBaseMinorVersion();
        String fullVersion = majorVersion + "-" + minorVersion;
        validateInnerVersion(fullVersion);
        return fullVersion;
    }

    /**
     * Same major-plus-configured-minor construction as above, using the pre-production base minor
     * version.
     */
    public static String convertToPreProductionVersion(String innerVersion) {
        String majorVersion = innerVersion.split("-")[0];
        String minorVersion = CommonDiamondProperty.getInstance().getPreProductionBaseMinorVersion();
        String fullVersion = majorVersion + "-" + minorVersion;
        validateInnerVersion(fullVersion);
        return fullVersion;
    }

    public static void validateVersionOnThisItem(String targetKernelVersion, String configName, ConfigItem configItem) {
        validateInnerVersion(targetKernelVersion);

        String supportBaseVersions = configItem.getVersion();

        // Guava's map split throws IllegalArgumentException for an entry without exactly one
        // hyphen or for a repeated key, so each major may appear only once in the item's text.
        Map<String, String> supportVersionMap = Splitter.on(",").omitEmptyStrings().trimResults().withKeyValueSeparator("-").split(supportBaseVersions);

        String targetMajorVersion = targetKernelVersion.split("-")[0];
        // Only the text between the first and second hyphen takes part in the check.
        String targetMinorVersion = targetKernelVersion.split("-")[1];

        String supportMinorBaseVersion = supportVersionMap.get(targetMajorVersion);
        if (supportMinorBaseVersion == null) {
            throw new IllegalArgumentException(String.format("config: %s is not supported on this version", configName));
        }

        // This is a lexicographic string comparison, so digit strings of equal length order
        // numerically: minor 2020110616 against base 2020120100 is lower and is rejected.
        if (targetMinorVersion.compareTo(supportMinorBaseVersion) < 0) {
            throw new IllegalArgumentException(String.format("config: %s is not supported on this version", configName));
        }
    }



    /**
     * Exact, null-tolerant match on 2.2.0 only; 2.6.2 is not counted here and has its own check
     * below.
     */
    public static boolean isOpenSource2xVersion(String opensourceVersion) {
        if (EXPOSED_VERSION_2_2.equals(opensourceVersion)) {
            return true;
        }
        return false;
    }
    public static boolean isOpenSource26xVersion(String opensourceVersion) {
        if (EXPOSED_VERSION_2_6_2.equals(opensourceVersion)) {
            return true;
        }
        return false;
    }
    public static boolean isOpenSource0xVersion(String opensourceVersion) {
        if (EXPOSED_VERSION_0_10.equals(opensourceVersion)) {
            return true;
        }
        return false;
    }

    /**
     * Four checks run in order, each throwing KafkaException with BIZ_INSTANCE_BASIC_INFO_ERROR:
     * the version is not null or empty; it is in the accepted set; 2.2.0 is used only where
     * isSpecSupport2X holds; and 0.10.2 is used only where supportDeploy1x holds. 2.6.2 passes the
     * set check and is not limited by spec here.
     */
    public static void checkOpenSourceVersionValid(String opensourceVersion, String specType)throws KafkaException {
        if(Strings.isNullOrEmpty(opensourceVersion)) {
            throw new KafkaException(KafkaStatusEnum.BIZ_INSTANCE_BASIC_INFO_ERROR, String.format("version info can not be null"));
        }
        if (!validExposedVersions.contains(opensourceVersion)) {
            throw new KafkaException(KafkaStatusEnum.BIZ_INSTANCE_BASIC_INFO_ERROR, String.format("only [%s] and [%s] are valid versions, %s is not an option",
                    EXPOSED_VERSION_0_10,EXPOSED_VERSION_2_2,opensourceVersion));
        }
        if(!KafkaInstanceUtil.isSpecSupport2X(specType) && EXPOSED_VERSION_2_2.equals(opensourceVersion)) {
            throw new KafkaException(KafkaStatusEnum.BIZ_INSTANCE_BASIC_INFO_ERROR, String.format("service version [%s] are not supported for non-professional kafka",opensourceVersion));
        }
        if(!KafkaInstanceUtil.supportDeploy1x(specType) && EXPOSED_VERSION_0_10.equals(opensourceVersion)){
            throw new KafkaException(KafkaStatusEnum.BIZ_INSTANCE_BASIC_INFO_ERROR, String.format("service version [%s] are not supported for current kafka",opensourceVersion));
        }
    }

    //以8或者9开头，然后其他字符，再以-分开，后面是其他字符
    //例如：8.0.1.103-2020110616
    public static void validateInnerVersion(String innerVersion) {
        if (!Pattern.matches(innerVersionPattern, innerVersion)) {
            throw new RuntimeException("" + innerVersion + " is not a valid version");
        }
    }

    /**
     * Same construction, using the multi-disk deployment base minor version.
     */
    public static String convertToMultiDiskSupportedVersion(String innerVersion) {
        String majorVersion = innerVersion.split("-")[0];
        String minorVersion = CommonDiamondProperty.getInstance().getMultiDiskDeploymentBaseMinorVersion();
        String fullVersion = majorVersion + "-" + minorVersion;
        validateInnerVersion(fullVersion);
        return fullVersion;
    }

    /**
     * Same construction, using the large-spec deployment base minor version.
     */
    public static String convertToLargeSpecVersion(String innerVersion) {
        String majorVersion = innerVersion.split("-")[0];
        String minorVersion = CommonDiamondProperty.getInstance().getLargeSpecDeploymentBaseMinorVersion();
        String fullVersion = majorVersion + "-" + minorVersion;
        validateInnerVersion(fullVersion);
        return fullVersion;
    }

    /**
     * Same construction, using the compact recommended minor version.
     */
    public static String convertToCompactSupportedVersion(String innerVersion) {
        String majorVersion = innerVersion.split("-")[0];
        String minorVersion = CommonDiamondProperty.getInstance().getCompactRecommendedMinorVersion();
        String fullVersion = majorVersion + "-" + minorVersion;
        validateInnerVersion(fullVersion);
        return fullVersion;
    }

    /**
     * Same construction, using the tiered-store minor version.
     */
    public static String convertToTieredStoreSupportedVersion(String innerVersion) {
        String majorVersion = innerVersion.split("-")[0];
        String minorVersion = CommonDiamondProperty.getInstance().getTieredStoreMinorVersion();
        String fullVersion = majorVersion + "-" + minorVersion;
        validateInnerVersion(fullVersion);
        return fullVersion;
    }

    public static String convertInnerVersionToOpenSourceVersion(String innerVersion) {
        validateInnerVersion(innerVersion);
        String majorVersion = innerVersion.split("-")[0];
        if(majorVersion.contains(EXPOSED_VERSION_0_10)){
            return EXPOSED_VERSION_0_10;
        }else if(majorVersion.contains(EXPOSED_VERSION_2_2)){
            return EXPOSED_VERSION_2_2;
        }
        return majorVersion.substring(2);
    }

    public static int compareBrokerVersion(String version1, String version2) {
        if (version1 == null || version2 == null) {
            logger.info("version compare error, version is null. version1:{}, version2:{}", version1, version2);
            return 0;
        }
        String[] versionsStr1 = version1.split("-");
        String[] versionsStr2 = version2.split("-");

        Integer lengthOuter = Math.min(versionsStr1.length, versionsStr2.length);
        for (int i = 0; i < lengthOuter; i++) {
            String versionInner1 = versionsStr1[i];
            String versionInner2 = versionsStr2[i];
            String[] versionsInnerStr1 = versionInner1.split("\\.");
            String[] versionsInnerStr2 = versionInner2.split("\\.");
            Integer length = Math.min(versionsInnerStr1.length, versionsInnerStr2.length);
            for (int j = 0; j < length; j++) {
                int split1 = 0;
                int split2 = 0;
                try {
                    // Integer.valueOf throws on an empty or non-digit part such as 0a; that
                    // exception is caught below and the method returns 0.
                    split1 = Integer.valueOf(versionsInnerStr1[j]);
                    split2 = Integer.valueOf(versionsInnerStr2[j]);
                } catch (Exception e) {
                    logger.info("version compare error, version is invalid. version1:{}, version2:{}", version1, version2);
                    return 0;
                }
                if (split1 != split2) {
                    return split1 - split2;
                }
            }
            if (versionsInnerStr1.length != versionsInnerStr2.length) {
                return versionsInnerStr1.length - versionsInnerStr2.length;
            }
        }
        return versionsStr1.length - versionsStr2.length;
    }

    public static String convertToFinalVersion(KafkaInstanceDo kafkaInstanceDo, String innerVersion) {
        String finalVersion = kafkaInstanceDo.getVersion();
        String majorVersion = finalVersion.split("-")[0];
        return String.format("%s-%s", majorVersion, innerVersion);
    }
}
