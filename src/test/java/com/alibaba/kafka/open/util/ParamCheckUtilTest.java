/*
 * Checks that ParamCheckUtil normalises or accepts well-formed console input, and that it throws
 * KafkaRuntimeException for bad input, carrying a status and, for length checks, the field name;
 * it also checks the bounds of partition offsets.
 */
package com.alibaba.kafka.open.util;

import com.alibaba.kafka.common.response.ConsumerOffsetsResponse;
import com.alibaba.kafka.open.enums.KafkaStatusEnum;
import com.alibaba.kafka.open.exception.KafkaRuntimeException;

import java.util.Collections;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * K3: input validation and normalisation.
 */
class ParamCheckUtilTest {

    @Test
    void normalisesAndAccepts() {
        // A zone with the region prefix is shortened to "zone" plus its letter; an id already in
        // that form is returned unchanged.
        assertEquals("zoneb", ParamCheckUtil.checkZoneId("cn-hangzhou", "cn-hangzhou-b"));
        assertEquals("zonec", ParamCheckUtil.checkZoneId("cn-hangzhou", "zonec"));
        assertTrue(ParamCheckUtil.checkIPAddress("192.168.1.10"));
        // 256 is outside the octet range, so the address is invalid.
        assertFalse(ParamCheckUtil.checkIPAddress("256.1.1.1"));
        assertTrue(ParamCheckUtil.checkIPAddressCIDR("10.0.0.0/8"));
        // Letters, digits, "-", "_" and "." pass; these checks return nothing and pass by not
        // throwing.
        ParamCheckUtil.checkCharacter("my-topic_1.a", "topic");
        ParamCheckUtil.checkGroupId("GID_demo");
        Properties props = ParamCheckUtil.checkPerm("wr");
        assertEquals(1, props.size());
        assertTrue(ParamCheckUtil.checkSaslUsername("user_1"));
        assertFalse(ParamCheckUtil.checkSaslUsername("user 1"));
        assertTrue(ParamCheckUtil.checkRegionId("cn-hangzhou", "cn-hangzhou"));
        // The timestamp string is parsed as epoch milliseconds, unchanged.
        assertEquals(1700000000000L, ParamCheckUtil.checkTimeStampFormat("1700000000000"));
    }

    @Test
    void rejectsBadInput() {
        // A two-letter zone suffix is rejected with BIZ_FIELD_CHECK_INVALID, and so is "zone1".
        KafkaRuntimeException e = assertThrows(KafkaRuntimeException.class,
                () -> ParamCheckUtil.checkZoneId("cn-hangzhou", "cn-hangzhou-bb"));
        assertEquals(KafkaStatusEnum.BIZ_FIELD_CHECK_INVALID, e.getStatus());
        assertThrows(KafkaRuntimeException.class, () -> ParamCheckUtil.checkZoneId("cn-hangzhou", "zone1"));
        assertThrows(KafkaRuntimeException.class, () -> ParamCheckUtil.checkCharacter("bad topic", "topic"));
        // A name made only of the allowed punctuation is refused too.
        assertThrows(KafkaRuntimeException.class, () -> ParamCheckUtil.checkCharacter("._-", "topic"));
        // With bounds 3 and 64 a two-character value is too short, and the exception names the
        // field; the three-argument form rejects "abcd" against 3.
        e = assertThrows(KafkaRuntimeException.class, () -> ParamCheckUtil.checkLength("ab", "topic", 3, 64));
        assertEquals("topic", e.getField());
        assertThrows(KafkaRuntimeException.class, () -> ParamCheckUtil.checkLength("abcd", "topic", 3));
        assertThrows(KafkaRuntimeException.class, () -> ParamCheckUtil.checkGroupId("demo"));
        assertThrows(KafkaRuntimeException.class, () -> ParamCheckUtil.checkPerm("X"));
        assertThrows(KafkaRuntimeException.class, () -> ParamCheckUtil.checkEmpowerRelation(1));
        // The reset type "latest" fails with its own status, BIZ_RESET_OFFSET_ERROR.
        e = assertThrows(KafkaRuntimeException.class, () -> ParamCheckUtil.checkResetOffsetType("latest"));
        assertEquals(KafkaStatusEnum.BIZ_RESET_OFFSET_ERROR, e.getStatus());
        assertThrows(KafkaRuntimeException.class, () -> ParamCheckUtil.checkTimeStampFormat("x1"));
        assertThrows(KafkaRuntimeException.class, () -> ParamCheckUtil.emptyListCheck(Collections.emptyList(), "list"));
    }

    @Test
    void partitionOffsetBounds() {
        ConsumerOffsetsResponse.TopicPartitionConsumeOffset offset = new ConsumerOffsetsResponse.TopicPartitionConsumeOffset();
        offset.setPartition(2);
        offset.setOffset(0L);
        // Partition 2 lies within a count of 3 (partitions 0 to 2) but not within 2, and a null
        // offset fails too.
        assertTrue(ParamCheckUtil.checkConsoleTopicPartitionConsumeOffset(offset, 3));
        assertFalse(ParamCheckUtil.checkConsoleTopicPartitionConsumeOffset(offset, 2));
        offset.setOffset(null);
        assertFalse(ParamCheckUtil.checkConsoleTopicPartitionConsumeOffset(offset, 3));
    }
}
