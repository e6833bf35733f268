package com.aliyun.ram;

/**
 * A read-only view of why a request was denied. In AccessDeniedDetailImpl the policy and deny
 * types take the constants defined there, and the encoded message may be empty.
 */
public interface AccessDeniedDetail {

    /**
     * @return The RbacAuthAction that triggered the message.
     */
    String getAuthAction();

    /**
     * @return The RbacAuthPrincipalType that triggered the message.
     */
    String getAuthPrincipalType();

    /**
     * @return The RbacAuthPrincipalOwnerId that triggered the message.
     */
    String getAuthPrincipalOwnerId();

    /**
     * @return The RbacAuthPrincipalDisplayName that triggered the message.
     */
    String getAuthPrincipalDisplayName();

    /**
     * @return The type of policy that caused the denial.
     */
    String getPolicyType();

    /**
     * @return Whether the denial was implicit or explicit.
     */
    String getNoPermissionType();

    /**
     * @return The encoded diagnostic message that disclosed the denied detail.
     */
    String getEncodedDiagnosticMessage();


}
