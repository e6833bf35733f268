/*
 * Builds one graded finding of a health report from a HealthMetricsReportItem, a grade and a
 * measured value, and can hold nested ProfessionalReport entries as supporting detail. The shorter
 * constructors all lead into the five-argument one. That constructor copies the item's name,
 * levels and report fields and takes health from the grade unless the caller passes it. Health
 * then shifts the effective level that getLevelType returns, and compareTo uses that level to
 * order reports of the same grade.
 */
package com.alibaba.kafka.open.dataobject.metrics;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public class ProfessionalReport implements Comparable{
    /**
     * 职能/意见名称
     */
    private String name;

    /**
     * 接入等级
     */
    private byte accessLevel;

    /**
     * 优化等级
     */
    private byte levelType;

    /**
     * 优化/职能提供的建议报警等级
     */
    private byte originLevelType;

    /**
     * Stays true for the no-argument constructor; the grading constructors set it, and while it is
     * false getLevelType reports one below the stored levelType.
     */
    private boolean health = true;
    /**
     * 优化/职能提供的当前测量对比值
     */
    private String value;

    /**
     * 报警等级
     */
    private String gradeType;

    /**
     * 素材类型
     */
    private String reportType;

    /**
     * 素材
     */
    private String reportValue;

    /**
     * 关键事件提示
     */
    private String reportTips;

    /**
     * 提供具体报警多个 链接列表
     */
    private List<ProfessionalReport> relationList = new LinkedList<>();

    public ProfessionalReport(){}

    /**
     * Lets the item turn the raw number into a grade and stores the number as text, e.g. 0.85
     * becomes "0.85", with no related reports; health then follows from that grade.
     */
    public ProfessionalReport(HealthMetricsReportItem metricsReportItem, double value) {
        this(metricsReportItem, metricsReportItem.getGradeLevel(value), null, String.valueOf(value));
    }

    public ProfessionalReport(HealthMetricsReportItem metricsReportItem, GradeType gradeType,
                              List<ProfessionalReport> relationList, String value) {
        // Only a POOR grade yields health false; any other grade counts as healthy.
        this(metricsReportItem, gradeType, relationList, value, !GradeType.POOR.equals(gradeType));
    }

    public ProfessionalReport(HealthMetricsReportItem metricsReportItem, GradeType gradeType,
                              List<ProfessionalReport> relationList, String value, boolean health) {

        this.name = metricsReportItem.getName();
        this.accessLevel = metricsReportItem.getAccessLevel();
        this.levelType = metricsReportItem.getLevelType();
        // Both level fields start from the item's level; originLevelType keeps that value even
        // after setLevelType changes levelType.
        this.originLevelType = metricsReportItem.getLevelType();
        this.reportType = metricsReportItem.getReportType().name();
        this.reportValue = metricsReportItem.getReportValue();
        this.reportTips = metricsReportItem.getReportTips();
        this.value = value;
        this.gradeType = gradeType.getName();
        // A null list is replaced by an empty ArrayList so addRelation and addRelationList can
        // append; a non-null list is kept by reference, so appends here also appear in the
        // caller's list.
        this.relationList = ((null == relationList) ? new ArrayList<ProfessionalReport>() : relationList);
        this.health = health;

        // A GOOD grade clears the tips copied from the item to an empty string.
        if (gradeType.equals(GradeType.GOOD)) {
            this.reportTips = "";
        }
    }

    public boolean isHealth() {
        return health;
    }

    public void setHealth(boolean health) {
        this.health = health;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public byte getAccessLevel() {
        return accessLevel;
    }

    public void setAccessLevel(byte accessLevel) {
        this.accessLevel = accessLevel;
    }

    public byte getLevelType() {
        // Effective level: the stored levelType when healthy, one less when not; e.g. a stored 3
        // reads as 2 on an unhealthy report.
        return (this.isHealth() ? this.levelType : ((byte)(this.levelType - 1)));
    }

    public void setLevelType(byte levelType) {
        this.levelType = levelType;
    }

    public byte getOriginLevelType() {
        return originLevelType;
    }

    public void setOriginLevelType(byte originLevelType) {
        this.originLevelType = originLevelType;
    }

    public String getGradeType() {
        return gradeType;
    }

    public void setGradeType(String gradeType) {
        this.gradeType = gradeType;
    }

    public List<ProfessionalReport> getRelationList() {
        return relationList;
    }

    public void setRelationList(List<ProfessionalReport> relationList) {
        this.relationList = relationList;
    }

    /**
     * Appends every entry of the given list, ignores a null list, and returns this for chaining.
     */
    public ProfessionalReport addRelationList(List<ProfessionalReport> relationList) {
        if (null != relationList) {
            this.relationList.addAll(relationList);
        }

        return this;
    }

    public ProfessionalReport addRelation(ProfessionalReport report) {
        if (null != report) {
            this.relationList.add(report);
        }

        return this;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public String getReportValue() {
        return reportValue;
    }

    public void setReportValue(String reportValue) {
        this.reportValue = reportValue;
    }

    public String getReportTips() {
        return reportTips;
    }

    public void setReportTips(String reportTips) {
        this.reportTips = reportTips;
    }

    @Override
    public String toString() {
        // fastjson serializes through the getters, so the levelType in the JSON is the
        // health-adjusted value.
        return JSON.toJSONString(this);
    }

    @Override
    public int compareTo(Object o) {
        // Anything that is not a ProfessionalReport compares as equal to this one.
        if (!(o instanceof ProfessionalReport)) {
            return 0;
        }

        ProfessionalReport report = (ProfessionalReport)o;
        if (Objects.equals(this.getGradeType(), report.getGradeType())) {
            // Same grade name: ascending by effective level, e.g. levels 2 and 4 give -2, so level
            // 2 sorts first; the bytes are widened to int before subtracting.
            return (this.getLevelType() - report.getLevelType());
        } else {
            // Different grade names: reversed string order, so the name that comes later
            // alphabetically sorts first.
            return (report.getGradeType().compareTo(this.getGradeType()));
        }
    }
}
