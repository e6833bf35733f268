package com.aliyun.ram;

import com.aliyun.ram.evaluator.PolicyEvaluator;

/**
 * The outcome of one permission check: the effect, the decision report (JSON, empty unless
 * decision reports are enabled) and, for a denial, the access-denied detail as object and string.
 */
public class RamAuthResult {

    private final PolicyEvaluator.Effect effect;
    private final String decisionReport;
    private final AccessDeniedDetailImpl accessDeniedDetail;
    private final String accessDeniedDetailString;

    public RamAuthResult(PolicyEvaluator.Effect effect, String decisionReport) {
        this(effect, decisionReport, null, "");
    }

    public RamAuthResult(PolicyEvaluator.Effect effect, String decisionReport,
                         AccessDeniedDetailImpl accessDeniedDetail, String accessDeniedDetailString) {
        this.effect = effect;
        this.decisionReport = decisionReport;
        this.accessDeniedDetail = accessDeniedDetail;
        this.accessDeniedDetailString = accessDeniedDetailString;
    }

    public PolicyEvaluator.Effect getEffect() {
        return effect;
    }

    public String getDecisionReport() {
        return decisionReport;
    }

    public AccessDeniedDetailImpl getAccessDeniedDetail() {
        return accessDeniedDetail;
    }

    public String getAccessDeniedDetailString() {
        return accessDeniedDetailString;
    }

    @Override
    public String toString() {
        return "RamAuthResult{effect=" + effect + ", accessDeniedDetail=" + accessDeniedDetailString + "}";
    }
}
