package com.aliyun.ram.evaluator;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * The Date operators. Values are ISO-8601 times: "2024-05-01T08:00:00Z" or with an offset
 * ("...+08:00"); a time without offset, or a plain date ("2024-05-01", at midnight), is read as
 * UTC. Times are compared as instants, so "2024-05-01T08:00:00+08:00" equals
 * "2024-05-01T00:00:00Z". A value that is not such a time matches nothing.
 */
public class DateConditionEvaluator implements BaseEvaluator {

    public enum EvaluateMethods {
        DateEquals,
        DateNotEquals,
        DateLessThan,
        DateLessThanEquals,
        DateGreaterThan,
        DateGreaterThanEquals
    }

    /**
     * The numeric operator of the same name, run on epoch milliseconds.
     */
    private final NumericConditionEvaluator numericEvaluator;

    public DateConditionEvaluator(EvaluateMethods method) {
        this.numericEvaluator = new NumericConditionEvaluator(
                NumericConditionEvaluator.EvaluateMethods.valueOf(method.name().replaceFirst("^Date", "Numeric")));
    }

    @Override
    public boolean evaluate(List<String> valueList, String requestValue) {
        String request = toEpochMillis(requestValue);
        if (request == null) {
            return false;
        }
        List<String> bounds = new ArrayList<String>(valueList.size());
        for (String value : valueList) {
            bounds.add(toEpochMillis(value));
        }
        return numericEvaluator.evaluate(bounds, request);
    }

    private static String toEpochMillis(String value) {
        if (value == null) {
            return null;
        }
        String text = value.trim();
        try {
            if (text.length() == 10) {
                return String.valueOf(LocalDate.parse(text).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli());
            }
            try {
                return String.valueOf(OffsetDateTime.parse(text).toInstant().toEpochMilli());
            } catch (DateTimeParseException e) {
                return String.valueOf(LocalDateTime.parse(text).toInstant(ZoneOffset.UTC).toEpochMilli());
            }
        } catch (DateTimeParseException e) {
            return null;
        }
    }
}
