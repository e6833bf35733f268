/*
 * Parses the request value and every policy value with BigDecimal and compares them with
 * compareTo, which ignores scale. NumericNotEquals is computed as the negation of NumericEquals
 * over the whole value list, and every other operator is passed to compares directly.
 */
package com.aliyun.ram.evaluator;

import java.math.BigDecimal;
import java.util.List;

/**
 * The Numeric operators. Values are read as decimal numbers, so "1.0" equals "1". A policy value
 * that is not a number matches nothing.
 */
public class NumericConditionEvaluator implements BaseEvaluator {

    public enum EvaluateMethods {
        NumericEquals,
        NumericNotEquals,
        NumericLessThan,
        NumericLessThanEquals,
        NumericGreaterThan,
        NumericGreaterThanEquals
    }

    private final EvaluateMethods method;

    public NumericConditionEvaluator(EvaluateMethods method) {
        this.method = method;
    }

    @Override
    public boolean evaluate(List<String> valueList, String requestValue) {
        BigDecimal request = parse(requestValue);
        // An unreadable request value gives false for every operator, NumericNotEquals included,
        // while unreadable policy values are only skipped.
        if (request == null) {
            return false;
        }
        // NumericNotEquals holds only when no value equals the request: request 5 against ["5",
        // "6"] gives false. Against ["x"] it gives true, because "x" does not parse and is
        // skipped.
        if (method == EvaluateMethods.NumericNotEquals) {
            return !anyMatch(valueList, request, EvaluateMethods.NumericEquals);
        }
        return anyMatch(valueList, request, method);
    }

    private static boolean anyMatch(List<String> valueList, BigDecimal request, EvaluateMethods method) {
        for (String value : valueList) {
            BigDecimal bound = parse(value);
            if (bound != null && compares(request.compareTo(bound), method)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the request compared to one value (negative, zero, positive) passes the method.
     */
    private static boolean compares(int cmp, EvaluateMethods method) {
        switch (method) {
        case NumericEquals:
            return cmp == 0;
        case NumericLessThan:
            return cmp < 0;
        case NumericLessThanEquals:
            return cmp <= 0;
        case NumericGreaterThan:
            return cmp > 0;
        case NumericGreaterThanEquals:
            return cmp >= 0;
        default:
            return cmp != 0;
        }
    }

    private static BigDecimal parse(String value) {
        if (value == null) {
            return null;
        }
        try {
            // Trimming lets " 10 " parse, and BigDecimal also reads exponent forms, so "1E3"
            // compares equal to "1000".
            return new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
