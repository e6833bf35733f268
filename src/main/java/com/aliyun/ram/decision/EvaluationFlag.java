package com.aliyun.ram.decision;

/**
 * Facts the resolvers learn about a decision. They are stored in
 * {@link DecisionContext#getEvaluationFlags()} and listed by name in the decision report.
 */
public enum EvaluationFlag {
    /**
     * The principal is a service-linked role. Control policies do not restrict such a role, so the
     * evaluator skips them.
     */
    SERVICE_LINKED_ROLE,
    /**
     * A sync message the decision needs is absent, deleted or nonexistent; whatever it would have
     * attached is missing from the decision.
     */
    SYNC_MESSAGE_MISSING,
    /**
     * A sync message the decision needs could not be decoded or prepared (BadValue); whatever it
     * would have attached is missing from the decision.
     */
    SYNC_MESSAGE_BAD_VALUE,
}
