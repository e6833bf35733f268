package com.aliyun.ram.decision;

import com.aliyun.ram.evaluator.PolicyEngineConfig;

import java.util.Map;

/**
 * An {@link Evaluator} that leaves control policies out, for checkers built with control policies
 * switched off.
 */
public class EvaluatorWithCPDisabled extends Evaluator {

    public EvaluatorWithCPDisabled(Map<String, String> authRequest, DecisionContext context,
                                   PolicyEngineConfig policyEngineConfig, boolean enableRecordMatchedAllowPolicy) {
        super(authRequest, context, policyEngineConfig, enableRecordMatchedAllowPolicy);
    }

    @Override
    protected boolean isControlPolicyApplied() {
        return false;
    }
}
