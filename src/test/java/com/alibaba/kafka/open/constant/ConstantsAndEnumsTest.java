/*
 * Checks, against fixed expected values, the constants computed by helper methods and the lookup
 * methods of several enums; the two test methods share no state.
 */
package com.alibaba.kafka.open.constant;

import com.alibaba.kafka.open.enums.ConsoleEnvEnum;
import com.alibaba.kafka.open.enums.KafkaStatusEnum;
import com.alibaba.kafka.open.enums.UpgradeTypeEnum;
import com.alibaba.kafka.open.enums.ViperChannelEnum;

import java.io.File;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * K12: constants that compute and the enums' lookups.
 */
class ConstantsAndEnumsTest {

    @Test
    void computedConstants() {
        // The expected path joins "console/config" with File.separator, so the assertion holds
        // whichever separator the platform uses.
        assertEquals("console/config" + File.separator + "production.public-eu.config.txt",
                ConsoleConstant.Path.getOssConfigFilePath(ConsoleEnvEnum.PUBLIC_EU));
        assertEquals(6, LocalDiskType.getNodeSize("alikafka.ld4.6xlarge"));
        assertEquals(720000, LocalDiskType.getAllDiskSize("alikafka.ld4.18xlarge"));
        assertTrue(LocalDiskType.isLocalDisk("local_hdd"));
        assertTrue(LocalDiskType.isUseOpenSource("opensourceForLocaldisk"));
        assertEquals(20, ServerlessType.getIoMax("alikafka.serverless.2xlarge"));
        assertEquals(800, ServerlessType.getIoMaxRead("alikafka.serverless.2xlarge"));
        assertTrue(ServerlessType.isServerlessSpecType("serverless"));
        assertEquals("kafka-monitor-v3-cn-hangzhou", SlsProjectConstant.projectMapForV3Monitor.get("cn-hangzhou").getProject());

        // The region is passed in upper case; its server is what the lower-case VIP below is
        // expected to map to.
        ZK beijing = ZK.fromRegion("CN-BEIJING");
        // An unknown region falls back to ZK.TEST rather than null.
        assertSame(ZK.TEST, ZK.fromRegion("nowhere"));
        String vip = ZK.region2Vip.get("cn-beijing");
        // Only a VIP at the start is replaced and the "/x" after it is kept; a string not starting
        // with the VIP comes back unchanged.
        assertEquals(beijing.getZkServer() + "/x", ZK.zkVip2Direct(vip + "/x", "cn-beijing"));
        assertEquals("other/x", ZK.zkVip2Direct("other/x", "cn-beijing"));
    }

    @Test
    void enumLookups() {
        assertEquals(KafkaStatusEnum.BIZ_FIELD_CHECK_INVALID, KafkaStatusEnum.valueOf(-2101));
        // Code 0 has no constant, so the numeric lookup gives null.
        assertNull(KafkaStatusEnum.valueOf(0));
        assertSame(ViperChannelEnum.RESELLER_CN, ViperChannelEnum.getEnumById("reseller_cn"));
        // The id lookup is case-sensitive: the upper-case id misses, the defaulting lookup returns
        // OFFICIAL, and the no-default variant returns null.
        assertSame(ViperChannelEnum.OFFICIAL, ViperChannelEnum.getEnumById("RESELLER_CN"));
        assertNull(ViperChannelEnum.getEnumNoDefaultById("RESELLER_CN"));
        assertSame(ViperChannelEnum.BIDTEST, ViperChannelEnum.getEnumByCode(10000));
        assertSame(UpgradeTypeEnum.UPGRADE_CONFIG, UpgradeTypeEnum.fromValue("upgradeConfig"));
        // Unknown values throw instead of returning null.
        assertThrows(IllegalArgumentException.class, () -> UpgradeTypeEnum.fromValue("x"));
    }
}
