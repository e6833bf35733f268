/*
 * Collects non-null ProfessionalReport entries in insertion order and can sort them with
 * ProfessionalReport.compareTo. toString renders the holder and its list as JSON through fastjson.
 */
package com.alibaba.kafka.open.dataobject.metrics;

import com.alibaba.fastjson.JSON;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ProfessionalReportResult {
    //professional report
    private List<ProfessionalReport> relationList = new LinkedList<>();

    public ProfessionalReportResult(){}

    public ProfessionalReportResult add(ProfessionalReport report) {
        if (null != report) {
            relationList.add(report);
        }
        return this;
    }

    public List<ProfessionalReport> getRelationList() {
        return relationList;
    }

    public void setRelationList(List<ProfessionalReport> relationList) {
        this.relationList = relationList;
    }

    public ProfessionalReportResult sort() {
        // Sorts the list in place; Collections.sort is stable, so reports that compare equal keep
        // their insertion order.
        Collections.sort(relationList);
        return this;
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
