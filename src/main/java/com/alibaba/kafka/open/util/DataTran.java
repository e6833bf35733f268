/*
 * Rounds toward positive infinity to two decimals, e.g. 1.234 gives 1.24 and -1.239 gives -1.23,
 * while null gives 0.
 */
package com.alibaba.kafka.open.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DataTran {
    public static Double dataTran(Double data) {
        if (data == null) {
            return 0d;
        }

        BigDecimal bigDecimal = new BigDecimal(data);
        return bigDecimal.setScale(2, RoundingMode.CEILING).doubleValue();
    }
}
