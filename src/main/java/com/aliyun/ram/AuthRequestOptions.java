package com.aliyun.ram;

/**
 * Per-request options of a permission check. DEFAULT_OPTIONS evaluates control policies.
 */
public class AuthRequestOptions {

    public static final AuthRequestOptions DEFAULT_OPTIONS = new AuthRequestOptions(true);

    private final boolean enableControlPolicy;

    public AuthRequestOptions(boolean enableControlPolicy) {
        this.enableControlPolicy = enableControlPolicy;
    }

    /**
     * Whether the control policies of the resource owner take part in the decision.
     */
    public boolean getEnableControlPolicy() {
        return enableControlPolicy;
    }
}
