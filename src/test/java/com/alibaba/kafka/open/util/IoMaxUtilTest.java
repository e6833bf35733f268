/*
 * Checks the spec catalogue lookups of IoMaxUtil, the partition ranges it fills from quota rows,
 * conversions between purchase values and cluster specs, and the spec validity checks.
 * fillPartitionRange changes what getKafkaTypeInfo returns afterwards, so the range assertions
 * rely on coming after it within the same test.
 */
package com.alibaba.kafka.open.util;

import com.alibaba.kafka.open.dataobject.QuotaInfoDo;
import com.alibaba.kafka.open.enums.InstanceSpecTypeEnum;
import com.alibaba.kafka.open.exception.KafkaException;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * K2: the spec catalogue and its conversions.
 */
class IoMaxUtilTest {

    private static QuotaInfoDo quota(String specType, int ioMax, int maxPartitionCluster, Integer newFree) {
        QuotaInfoDo q = new QuotaInfoDo();
        q.setSpecType(specType);
        q.setIoMax(ioMax);
        q.setMaxPartitionCluster(maxPartitionCluster);
        q.setNewFreePartition(newFree);
        return q;
    }

    @Test
    void catalogueAndPartitionRanges() {
        assertEquals(20, IoMaxUtil.getIoMaxNew("alikafka.hw.2xlarge"));
        assertArrayEquals(new int[]{500, 96000}, IoMaxUtil.getDiskRange("alikafka.hw.2xlarge"));
        assertArrayEquals(new int[]{3, 160}, IoMaxUtil.getEipRange("alikafka.hw.2xlarge"));
        // The test instance spec has its own EIP range of 2 to 5.
        assertArrayEquals(new int[]{2, 5}, IoMaxUtil.getEipRange(IoMaxUtil.getTestInstanceIoMaxSpec()));

        IoMaxUtil.fillPartitionRange(Arrays.asList(quota("professional", 20, 1000, 50),
                quota("serverless", 20, 9, 0)), "inst-1");
        // The range [0, 950] is the professional row's 1000 minus its 50 new free partitions; the
        // serverless row with the same io max does not replace it.
        assertArrayEquals(new int[]{0, 950}, IoMaxUtil.getKafkaTypeInfo("alikafka.hw.2xlarge").getPartitionRange());
        // An io max without a quota row gets the fallback range.
        assertArrayEquals(new int[]{0, 2000}, IoMaxUtil.getKafkaTypeInfo("alikafka.hw.6xlarge").getPartitionRange());
    }

    @Test
    void buyAndClusterSpecConversion() {
        // Purchase value "20" with PROFESSIONAL maps to hw.2xlarge and back; with the flag true
        // the cluster spec is returned as is.
        assertEquals("alikafka.hw.2xlarge", IoMaxUtil.kafkaTypeBuy2Kafka("20", InstanceSpecTypeEnum.PROFESSIONAL, false));
        assertEquals("20", IoMaxUtil.kafkaTypeKafka2Buy("alikafka.hw.2xlarge", false));
        assertEquals("alikafka.hw.2xlarge", IoMaxUtil.kafkaTypeKafka2Buy("alikafka.hw.2xlarge", true));
        // An unknown cluster spec raises an alarm but comes back unchanged.
        assertEquals("nope", IoMaxUtil.kafkaTypeKafka2Buy("nope", false));
        Exception e = assertThrows(KafkaException.class,
                () -> IoMaxUtil.kafkaTypeBuy2Kafka("7", InstanceSpecTypeEnum.NORMAL, false));
        // The error message joins the io max value and the spec type name.
        assertEquals("ioMaxSpec 7 + specType NORMAL error.", e.getMessage());

        // fixIoMaxSpec switches between the hw and hr families to match the spec type.
        assertEquals("alikafka.hr.2xlarge", IoMaxUtil.fixIoMaxSpec("alikafka.hw.2xlarge", InstanceSpecTypeEnum.PROFESSIONAL_FOR_HIGH_READ));
        assertEquals("alikafka.hw.2xlarge", IoMaxUtil.fixIoMaxSpec("alikafka.hr.2xlarge", InstanceSpecTypeEnum.PROFESSIONAL));
    }

    @Test
    void specChecks() {
        // Specs without a type accept normal and professional only.
        assertTrue(IoMaxUtil.isIoMaxSpecValid("alikafka.hw.2xlarge", InstanceSpecTypeEnum.NORMAL));
        assertFalse(IoMaxUtil.isIoMaxSpecValid("alikafka.hw.2xlarge", InstanceSpecTypeEnum.PROFESSIONAL_FOR_HIGH_READ));
        assertFalse(IoMaxUtil.isIoMaxSpecValid("nope", InstanceSpecTypeEnum.NORMAL));
        assertTrue(IoMaxUtil.isTestInstance("alikafka.hw.test"));
        assertFalse(IoMaxUtil.isLargeSpec("alikafka.hw.2xlarge"));
        assertEquals(50, IoMaxUtil.getIoMaxValueBySpecific("50"));
        // The value is parsed as a whole integer, so "50:10" throws NumberFormatException.
        assertThrows(NumberFormatException.class, () -> IoMaxUtil.getIoMaxValueBySpecific("50:10"));
        // An unknown spec gives back the default passed in.
        assertEquals(7, IoMaxUtil.getIoMaxRead("nope", 7));
    }
}
