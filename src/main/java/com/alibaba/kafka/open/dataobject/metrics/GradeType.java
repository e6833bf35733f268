/*
 * Grades a diagnosis as good, medium or poor, each tied to a one-letter code.
 */
package com.alibaba.kafka.open.dataobject.metrics;

/**
 * 诊断类型
 *
 */
public enum GradeType {
    /**
     * 好
     */
    GOOD("A"),
    /**
     * 中
     */
    MEDIUM("B"),
    /**
     * 差
     */
    POOR("F");

    private String name;

    GradeType(String name) {
        this.name = name;
    }

    /**
     * Compares letter codes against GOOD, so MEDIUM and POOR both return true and only GOOD
     * returns false.
     */
    public boolean isNotGood() {
        if (GOOD.name.equals(this.name)) {
            return false;
        }
        return true;
    }

    public String getName() {
        return this.name;
    }
}
