/*
 * Captures what AliKafkaLogger hands to a logback logger in an in-memory ListAppender, and checks
 * the formatted message and level of each line and the constructor's refusal of a bad backend.
 */
package com.alibaba.kafka.open.util;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;

import static org.junit.jupiter.api.Assertions.*;

/**
 * K1: lines written through AliKafkaLogger, as the backend receives them.
 */
class AliKafkaLoggerTest {

    /**
     * Holds every event the backend receives once logger() has attached and started it.
     */
    private final ListAppender<ILoggingEvent> appender = new ListAppender<>();

    private AliKafkaLogger logger() throws Exception {
        ch.qos.logback.classic.Logger backend = (ch.qos.logback.classic.Logger) LoggerFactory.getLogger("k1");
        // Level DEBUG keeps the backend's threshold from dropping any of the lines checked below.
        backend.setLevel(Level.DEBUG);
        backend.addAppender(appender);
        appender.start();
        return new AliKafkaLogger("k1", backend);
    }

    private String last() {
        // Reads the newest event with its placeholders already filled in.
        return appender.list.get(appender.list.size() - 1).getFormattedMessage();
    }

    @Test
    void formatsLocationMetricBizAndMessage() throws Exception {
        AliKafkaLogger log = logger();
        log.info("a {} b {}", 1, "x");
        // Fields are separated by "|"; the first is null in these calls, and plain info puts
        // "info" in the next two.
        assertEquals("null|info|info|a 1 b x", last());
        // An escaped placeholder stays literal; arguments left over are appended in brackets.
        log.info("esc \\{} {} extra", 1, 2, 3);
        assertEquals("null|info|info|esc {} 1 extra[2,3]", last());
        log.warnBizFormat("order", "id={}", 7);
        assertEquals("null|warn|order|id=7", last());
        log.error("boom", new IllegalStateException("bad"));
        assertTrue(last().startsWith("null|throwable_throwable_bad|throwable|boom throwable:java.lang.IllegalStateException: bad"));
        assertTrue(last().contains("at com.alibaba.kafka.open.util.AliKafkaLoggerTest"));
        // elapse logs at INFO with "elapse" and the given name, followed by the number.
        log.elapse("call", 15);
        assertEquals("null|elapse|call|15", last());
        assertEquals(ch.qos.logback.classic.Level.INFO, appender.list.get(appender.list.size() - 1).getLevel());
    }

    @Test
    void refusesWrappedOrMissingBackend() throws Exception {
        AliKafkaLogger log = logger();
        // An AliKafkaLogger is not accepted as the backend of another, and neither is null.
        assertThrows(Exception.class, () -> new AliKafkaLogger("x", log));
        assertThrows(Exception.class, () -> new AliKafkaLogger("x", null));
    }
}
