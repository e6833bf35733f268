/*
 * Checks VersionUtils against kernel versions published as common config, and against its plain
 * string rules. The first case registers the bean with init as its init method, so refresh runs
 * init before the production config is published. The mapping assertions run after the context is
 * closed. The other cases need no context. They cover open-source versions a spec refuses, the
 * ordering of inner broker versions, conversion between inner and open-source forms, and whether
 * an item's version admits a broker version.
 */
package com.alibaba.kafka.open.util;

import com.alibaba.kafka.open.dataobject.ConfigItem;
import com.alibaba.kafka.open.dataobject.KafkaInstanceDo;
import com.alibaba.kafka.open.dataobject.OnsOpenConfigDo;
import com.alibaba.kafka.open.diamond.KafkaCommonConfig;
import com.alibaba.kafka.open.enums.DeployEnvEnum;
import com.alibaba.kafka.open.exception.KafkaException;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import static org.junit.jupiter.api.Assertions.*;

/**
 * K4: kernel versions, read from the common config that KafkaCommonConfig copies onto CommonDiamondProperty.
 */
class VersionUtilsTest {

    @Test
    void mapsExposedVersionsFromPublishedConfig() throws Exception {
        OnsOpenConfigDo configDo = new OnsOpenConfigDo();
        configDo.setDeployEnvEnum(DeployEnvEnum.PRODUCTION);
        try (AnnotationConfigApplicationContext ctx = new AnnotationConfigApplicationContext()) {
            ctx.registerBean(OnsOpenConfigDo.class, () -> configDo);
            // init runs during refresh, so it has already run when the config is published below.
            ctx.registerBean(KafkaCommonConfig.class, bd -> bd.setInitMethodName("init"));
            ctx.refresh();
            // The four keys are separated by CRLF; the last one is a bare suffix, not a full
            // version.
            ONSDiamond.publishSingle(DeployEnvEnum.PRODUCTION, "com.alibaba.kafka.diamond.CommonConfig",
                    "KAFKA_CONSOLE_GROUP", "defaultV2Version=8.2.0.1-2021010100\r\n"
                            + "defaultOpensourceV2Version=9.2.2.1-2022010100\r\ndefaultV26Version=8.2.6.2-2022020200\r\n"
                            + "multiDiskDeploymentBaseMinorVersion=2022050500");
        }
        // 2.2.0 resolves to defaultV2Version for professional and to defaultOpensourceV2Version
        // for serverless; 2.6.2 resolves to defaultV26Version.
        assertEquals("8.2.0.1-2021010100", VersionUtils.convertInnerKernelVersion("2.2.0", "professional"));
        assertEquals("9.2.2.1-2022010100", VersionUtils.convertInnerKernelVersion("2.2.0", "serverless"));
        assertEquals("8.2.6.2-2022020200", VersionUtils.convertInnerKernelVersion("2.6.2", "professional"));
        // Only the part after the dash changes: 2021010100 is replaced by the published base
        // 2022050500.
        assertEquals("8.2.0.1-2022050500", VersionUtils.convertToMultiDiskSupportedVersion("8.2.0.1-2021010100"));
    }

    @Test
    void rejectsVersionsTheSpecCannotRun() {
        // Each pair of open-source version and spec is expected to be refused with KafkaException.
        assertThrows(KafkaException.class, () -> VersionUtils.checkOpenSourceVersionValid("2.2.0", "normal"));
        assertThrows(KafkaException.class, () -> VersionUtils.checkOpenSourceVersionValid("0.10.2", "serverless"));
        assertThrows(KafkaException.class, () -> VersionUtils.checkOpenSourceVersionValid("1.0.0", "professional"));
        assertThrows(RuntimeException.class, () -> VersionUtils.validateInnerVersion("7.0-1"));
    }

    @Test
    void comparesAndConverts() {
        assertTrue(VersionUtils.compareBrokerVersion("8.2.0.1-2021010100", "8.2.0.10-2021010100") < 0);
        // With equal segments, the later suffix 2021010200 ranks above 2021010100.
        assertTrue(VersionUtils.compareBrokerVersion("8.2.0.1-2021010200", "8.2.0.1-2021010100") > 0);
        // A version with one segment fewer ranks lower.
        assertTrue(VersionUtils.compareBrokerVersion("8.2.0-1", "8.2.0.1-1") < 0);
        // The segment x is expected to compare equal to 2.
        assertEquals(0, VersionUtils.compareBrokerVersion("8.x-1", "8.2-1"));
        assertEquals("2.2.0", VersionUtils.convertInnerVersionToOpenSourceVersion("8.2.2.0-2021"));
        assertEquals("2.6.2", VersionUtils.convertInnerVersionToOpenSourceVersion("9.2.6.2-2021"));

        ConfigItem item = new ConfigItem();
        item.setVersion("8.2.0.1-2021010100");
        VersionUtils.validateVersionOnThisItem("8.2.0.1-2021020100", "x", item);
        assertThrows(IllegalArgumentException.class,
                () -> VersionUtils.validateVersionOnThisItem("8.2.0.1-2020010100", "x", item));
        assertThrows(IllegalArgumentException.class,
                () -> VersionUtils.validateVersionOnThisItem("8.3.0.1-2021020100", "x", item));

        KafkaInstanceDo instance = new KafkaInstanceDo();
        instance.setVersion("8.2.0.1-2021010100");
        assertEquals("8.2.0.1-2022", VersionUtils.convertToFinalVersion(instance, "2022"));
    }
}
