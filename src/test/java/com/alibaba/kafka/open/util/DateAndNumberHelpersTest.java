/*
 * Checks log-time parsing, hour truncation, formatting and parse failures of the date helpers, the
 * two-decimal rounding of DataTran, average and max over a list with a null, and that a deep clone
 * copies nested lists.
 */
package com.alibaba.kafka.open.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * K5: both DateUtils, DataTran, HealthMetricsUtils and DeepCloneUtil.
 */
class DateAndNumberHelpersTest {

    @Test
    void datesNumbersAndClones() throws Exception {
        // Parsed in the default time zone; the ",345" milliseconds in the log line are not part of
        // the result.
        long expected = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-03-05 10:37:12").getTime();
        assertEquals(expected, DateUtil.parseLogTimeStr("[2024-03-05 10:37:12,345] INFO started"));
        assertEquals(expected, com.alibaba.kafka.common.utils.DateUtil.parseLogTimeStr("x 2024-03-05 10:37:12 y"));
        assertNull(DateUtil.parseLogTimeStr("no time here"));
        // Truncating to the hour removes 37 minutes, 12 seconds and the added 500 ms.
        assertEquals(expected - (37 * 60 + 12) * 1000L, DateUtil.getHourTimeMillis(expected + 500));
        assertEquals("2024-03-05 10:37:12", DateUtil.fromLongToDate(expected));
        assertEquals(0, DateUtil.getTimestampByTimeFormat("bad"));
        assertNull(DateUtil.defaultParseIfParseExThenNull("2024/03/05"));

        // Both results round toward positive infinity at two decimals: 1.231 to 1.24, -1.234 to
        // -1.23.
        assertEquals(1.24, DataTran.dataTran(1.231));
        assertEquals(-1.23, DataTran.dataTran(-1.234));
        assertEquals(0d, DataTran.dataTran(null));

        List<Integer> values = Arrays.asList(1, 2, null);
        // The null element makes neither helper fail.
        assertEquals(1, HealthMetricsUtils.dataAvg(values, Function.identity()));
        assertEquals(2, HealthMetricsUtils.dataMax(values, Function.identity()));
        assertEquals(0, HealthMetricsUtils.dataAvg(new ArrayList<Integer>(), Function.identity()));

        List<ArrayList<String>> original = Arrays.asList(new ArrayList<>(Arrays.asList("a", "b")));
        List<ArrayList<String>> copy = DeepCloneUtil.clone(original);
        copy.get(0).add("c");
        assertEquals(2, original.get(0).size());
        assertEquals(Arrays.asList("a", "b", "c"), copy.get(0));
    }
}
