/*
 * Checks that IndexOfUtil picks the index of the largest and smallest value by number, counting
 * tsar unit suffixes.
 */
package com.alibaba.assessment.util;

import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class IndexOfUtilTest {

    @Test
    void comparesValuesAsNumbersWithTsarUnits() {
        List<String> plain = List.of("9.50", "12.50", "0.50", "12.50");
        assertEquals(1, IndexOfUtil.indexOfUtilMax(plain));
        assertEquals(2, IndexOfUtil.indexOfUtilMin(plain));
        List<String> units = List.of("980.0K", "1.2M", "900.0", "1.0G");
        // Index 3 wins only because units count: 1.0G outranks 1.2M.
        assertEquals(3, IndexOfUtil.indexOfUtilMax(units));
        assertEquals(2, IndexOfUtil.indexOfUtilMin(units));
    }
}
