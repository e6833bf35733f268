/*
 * Holds the switches that steer PolicyEvaluator: case sensitivity for action and resource
 * matching, whether only exact Allow/Deny effects count, whether unknown operators fail a
 * statement, and whether empty value lists on reserved operators are evaluated. Values come from
 * field defaults, from a RamBuilder, or from the fluent with* methods, which change and return
 * this same instance. clone yields a separate instance, so one caller's later changes do not reach
 * another's copy.
 */
package com.aliyun.ram.evaluator;

import com.aliyun.ram.RamBuilder;

public class PolicyEngineConfig implements Cloneable {

    /**
     * Null means unset. It is a Boolean rather than a boolean because only an explicitly set value
     * overrides sensitiveMatchForAction.
     */
    private Boolean actionIgnoreCase = null;
    /**
     * When true, PolicyEvaluator grants ALLOW only for matched statements whose effect equals
     * Allow, ignoring case. When false, any matched statement that is not Deny allows.
     */
    private Boolean exactlyMatchAllow = true;
    /**
     * When true, a condition whose operator has no registered evaluator makes its statement fail.
     * When false, such a condition is skipped.
     */
    private Boolean failMatchForIllegalOperator = false;
    /**
     * When false, ARN-style operators with an empty value list are skipped instead of being
     * evaluated against the request.
     */
    private Boolean matchNullValueList = true;
    /**
     * When true, PolicyEvaluator rewrites ResourceEquals and ResourceNotEquals to their
     * #CaseSensitive variants.
     */
    private Boolean sensitiveMatchForResource = true;
    private Boolean sensitiveMatchForAction = true;

    public PolicyEngineConfig() {
    }

    /**
     * Copies four settings from the builder. Both sensitiveMatch flags keep their true defaults,
     * but any non-null builder value for actionIgnoreCase then decides action case sensitivity.
     */
    public PolicyEngineConfig(RamBuilder ramBuilder) {
        actionIgnoreCase = ramBuilder.isPolicyActionConditionIgnoreCase();
        exactlyMatchAllow = ramBuilder.isExactlyMatchAllowEffect();
        failMatchForIllegalOperator = ramBuilder.isFailMatchForIllegalOperatorEnabled();
        matchNullValueList = ramBuilder.isMatchNullValueListEnabled();
    }

    public PolicyEngineConfig withActionIgnoreCaseEnabled(boolean actionIgnoreCase) {
        this.actionIgnoreCase = actionIgnoreCase;
        return this;
    }

    /**
     * Reads an unset value as false, so callers never get null from here.
     */
    public Boolean isActionIgnoreCase() {
        return this.actionIgnoreCase != null && this.actionIgnoreCase;
    }

    public void setActionIgnoreCase(boolean actionIgnoreCase) {
        this.actionIgnoreCase = actionIgnoreCase;
    }


    /**
     * Stores the argument into exactlyMatchAllow whatever the parameter is called.
     */
    public PolicyEngineConfig withExactlyMatchAllowEnabled(boolean checkDenyOnly) {
        this.exactlyMatchAllow = checkDenyOnly;
        return this;
    }

    public Boolean isExactlyMatchAllowEnabled() {
        return this.exactlyMatchAllow;
    }

    public void setExactlyMatchAllowEnabled(boolean tolerateWrongOperatorEnabled) {
        this.exactlyMatchAllow = tolerateWrongOperatorEnabled;
    }

    public PolicyEngineConfig withFailMatchForIllegalOperatorEnabled(boolean failMatchForIllegalOperatorEnabled) {
        this.failMatchForIllegalOperator = failMatchForIllegalOperatorEnabled;
        return this;
    }

    public Boolean isFailMatchForIllegalOperatorEnabled() {
        return this.failMatchForIllegalOperator;
    }

    public void setFailMatchForIllegalOperatorEnabled(boolean failMatchForIllegalOperatorEnabled) {
        this.failMatchForIllegalOperator = failMatchForIllegalOperatorEnabled;
    }

    public PolicyEngineConfig withMatchNullValueListEnabled(boolean matchNullValueListEnabled) {
        this.matchNullValueList = matchNullValueListEnabled;
        return this;
    }

    public Boolean isMatchNullValueListEnabled() {
        return this.matchNullValueList;
    }

    public void setMatchNullValueListEnabled(boolean matchNullValueListEnabled) {
        this.matchNullValueList = matchNullValueListEnabled;
    }

    public Boolean isSensitiveMatchForResource() {
        return this.sensitiveMatchForResource;
    }

    public PolicyEngineConfig withSensitiveMatchForResource(boolean sensitiveMatchForResource) {
        this.sensitiveMatchForResource = sensitiveMatchForResource;
        return this;
    }

    /**
     * Example: with actionIgnoreCase true this returns false even though sensitiveMatchForAction
     * defaults to true. With actionIgnoreCase unset, that default applies.
     */
    public Boolean isSensitiveMatchForAction() {
        // an explicitly set actionIgnoreCase takes precedence
        if (this.actionIgnoreCase != null) {
            return !this.actionIgnoreCase;
        }
        return this.sensitiveMatchForAction;
    }

    public PolicyEngineConfig withSensitiveMatchForAction(boolean sensitiveMatchForAction) {
        this.sensitiveMatchForAction = sensitiveMatchForAction;
        return this;
    }


    /**
     * Builds a fresh instance and copies each field, including a null actionIgnoreCase, so the
     * copy keeps the unset state. Since the fields are immutable Booleans, later changes to either
     * object do not affect the other.
     */
    @Override
    public PolicyEngineConfig clone() {
        PolicyEngineConfig cloneConfig = new PolicyEngineConfig();
        cloneConfig.actionIgnoreCase = this.actionIgnoreCase;
        cloneConfig.exactlyMatchAllow = this.exactlyMatchAllow;
        cloneConfig.failMatchForIllegalOperator = this.failMatchForIllegalOperator;
        cloneConfig.matchNullValueList = this.matchNullValueList;
        cloneConfig.sensitiveMatchForResource = this.sensitiveMatchForResource;
        cloneConfig.sensitiveMatchForAction = this.sensitiveMatchForAction;

        return cloneConfig;
    }
}
