/*
 * Works out, for one request key, which case-sensitivity options a policy engine config should
 * get, for a current stage and an optional beta stage. A KeyTuple is run through
 * OptionValueInterpreter objects, each of which walks an ordered list of matcher/value pairs and
 * falls back to a default. getAuthOptionsFor always writes the current stage's options into the
 * first config. It writes the beta stage into the second config only when beta is flagged valid
 * and the key lies inside both beta ranges. Instances are filled through the setters and through
 * the mutable matcher lists and option interpreters returned by the getters, which is how the
 * builder populates them.
 */
package com.aliyun.ram.decision;

import com.aliyun.ram.evaluator.PolicyEngineConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang.StringUtils;

public class EngineConfigurationInterpreter {
    /**
     * Gate for the whole beta path; getAuthOptionsFor reads it with Boolean.TRUE.equals, so null
     * counts as not valid.
     */
    private Boolean betaStateValid;
    private Boolean betaUidMatchesAll;
    private Boolean betaAuthResourceMatchesAll;
    /**
     * Any single matcher in this list is enough to put a uid in range; an empty list with the
     * matches-all flag off admits no key.
     */
    private List<Matcher> betaUidSetMatchers;
    private List<Matcher> betaAuthResourceMatchers;
    private StagedInternalInterpreterGroup current;
    private StagedInternalInterpreterGroup beta;

    public EngineConfigurationInterpreter() {

        betaStateValid = false;
        betaUidMatchesAll = false;
        betaAuthResourceMatchesAll = false;

        betaUidSetMatchers = new ArrayList<Matcher>();
        betaAuthResourceMatchers = new ArrayList<Matcher>();

        current = new StagedInternalInterpreterGroup();
        beta = new StagedInternalInterpreterGroup();
    }

    /**
     * A key is a beta account only if it passes both the uid range and the auth-resource range.
     * Each range is passed either by its matches-all flag or by at least one of its matchers. For
     * example, with uid matches-all true and an empty resource list whose flag is false, every key
     * is rejected.
     */
    private boolean isBetaAccount(KeyTuple keyTuple) {
        return (betaUidMatchesAll || checkBetaStatusWithMatchers(keyTuple, betaUidSetMatchers))
                && (betaAuthResourceMatchesAll || checkBetaStatusWithMatchers(keyTuple, betaAuthResourceMatchers));
    }

    /**
     * Returns on the first matcher that accepts the key; an empty list yields false.
     */
    private static boolean checkBetaStatusWithMatchers(KeyTuple keyTuple, List<Matcher> matchers) {
        for (Matcher matcher : matchers) {
            if (matcher.match(keyTuple)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Mutates both configs in place and returns true only when the beta options were written, so
     * the caller knows whether engineConfigBeta holds beta options or was left untouched.
     */
    public boolean getAuthOptionsFor(KeyTuple keyTuple, PolicyEngineConfig engineConfigCurrent, PolicyEngineConfig engineConfigBeta) {
        current.getAuthOptionsFor(keyTuple, engineConfigCurrent);
        if (Boolean.TRUE.equals(betaStateValid) && isBetaAccount(keyTuple)) {
            beta.getAuthOptionsFor(keyTuple, engineConfigBeta);
            return true;
        }
        return false;
    }

    public void setBetaStateValid(Boolean betaStateValid) {
        this.betaStateValid = betaStateValid;
    }

    public void setBetaUidMatchesAll(Boolean betaUidMatchesAll) {
        this.betaUidMatchesAll = betaUidMatchesAll;
    }

    public void setBetaAuthResourceMatchesAll(Boolean betaAuthResourceMatchesAll) {
        this.betaAuthResourceMatchesAll = betaAuthResourceMatchesAll;
    }

    public void setBetaUidSetMatchers(List<Matcher> betaUidSetMatchers) {
        this.betaUidSetMatchers = betaUidSetMatchers;
    }

    public void setBetaAuthResourceMatchers(List<Matcher> betaAuthResourceMatchers) {
        this.betaAuthResourceMatchers = betaAuthResourceMatchers;
    }

    public void setCurrent(StagedInternalInterpreterGroup current) {
        this.current = current;
    }

    public void setBeta(StagedInternalInterpreterGroup beta) {
        this.beta = beta;
    }

    public Boolean getBetaStateValid() {
        return betaStateValid;
    }

    public Boolean getBetaUidMatchesAll() {
        return betaUidMatchesAll;
    }

    public Boolean getBetaAuthResourceMatchesAll() {
        return betaAuthResourceMatchesAll;
    }

    public List<Matcher> getBetaUidSetMatchers() {
        return betaUidSetMatchers;
    }

    public List<Matcher> getBetaAuthResourceMatchers() {
        return betaAuthResourceMatchers;
    }

    public StagedInternalInterpreterGroup getCurrent() {
        return current;
    }

    public StagedInternalInterpreterGroup getBeta() {
        return beta;
    }

    /**
     * Accepts a key when its action has exactly the form "prefix:rest" and the prefix is
     * whitelisted. For example, "ecs:DescribeInstances" checks "ecs"; "a:b:c" has three parts and
     * is rejected. String.split drops trailing empty strings, so "ecs:" yields one part and is
     * rejected, while ":x" yields two parts and checks the empty prefix.
     */
    static class ActionRamCodeAuthActionMatches extends AbstractWhitelistMatcher {
        private static final String ACTION_SPLIT = ":";
        private static final int ACTION_SPLIT_LEN = 2;

        public ActionRamCodeAuthActionMatches(List<String> whitelist) {
            super(whitelist);
        }

        @Override
        public boolean match(KeyTuple keyTuple) {
            String authAction = keyTuple.getAuthAction();

            if (StringUtils.isEmpty(authAction)) {
                return false;
            }

            String[] split = authAction.split(ACTION_SPLIT);
            if (split.length != ACTION_SPLIT_LEN) {
                return false;
            }
            String ramCodeInAction = split[0];
            return whitelistSet.contains(ramCodeInAction);
        }
    }

    /**
     * Exact, case-sensitive lookup of the key's resource ram code in the whitelist.
     */
    static class ResourceRamCodeWhitelistMatcher extends AbstractWhitelistMatcher {
        protected ResourceRamCodeWhitelistMatcher(List<String> whitelist) {
            super(whitelist);
        }

        @Override
        public boolean match(KeyTuple keyTuple) {
            return whitelistSet.contains(keyTuple.getAuthResourceRamCode());
        }
    }

    /**
     * Exact lookup of the key's account uid in the whitelist.
     */
    static class UidWhitelistMatcher extends AbstractWhitelistMatcher {
        public UidWhitelistMatcher(List<String> whitelist) {
            super(whitelist);
        }

        @Override
        public boolean match(KeyTuple keyTuple) {
            return whitelistSet.contains(keyTuple.getAccountUid());
        }
    }

    /**
     * Copies the list into a HashSet for constant-time lookups, so duplicates collapse and later
     * changes to the caller's list do not reach the matcher. The list must not be null, since the
     * HashSet copy constructor rejects null.
     */
    abstract static class AbstractWhitelistMatcher implements Matcher {
        protected Set<String> whitelistSet;

        protected AbstractWhitelistMatcher(List<String> whitelist) {
            this.whitelistSet = new HashSet<String>(whitelist);
        }
    }

    /**
     * Holds one stage's options. Both default to true, meaning case-sensitive matching, until the
     * builder adds matchers that map particular keys to false.
     */
    public static class StagedInternalInterpreterGroup {
        private OptionValueInterpreter<Boolean> useCaseSensitiveMatchForResource;
        private OptionValueInterpreter<Boolean> useCaseSensitiveMatchForAction;

        public StagedInternalInterpreterGroup() {
            useCaseSensitiveMatchForResource = new OptionValueInterpreter<Boolean>(true);
            useCaseSensitiveMatchForAction = new OptionValueInterpreter<Boolean>(true);
        }

        /**
         * Evaluates each option for the key and pushes the result into engineConfig through its
         * with... methods; the resource option is set before the action option.
         */
        public void getAuthOptionsFor(KeyTuple keyTuple, PolicyEngineConfig engineConfig) {
            engineConfig.withSensitiveMatchForResource(useCaseSensitiveMatchForResource.getOptionValueFor(keyTuple));
            engineConfig.withSensitiveMatchForAction(useCaseSensitiveMatchForAction.getOptionValueFor(keyTuple));
        }

        public OptionValueInterpreter<Boolean> getUseCaseSensitiveMatchForResource() {
            return useCaseSensitiveMatchForResource;
        }

        public OptionValueInterpreter<Boolean> getUseCaseSensitiveMatchForAction() {
            return useCaseSensitiveMatchForAction;
        }

        public void setUseCaseSensitiveMatchForResource(OptionValueInterpreter<Boolean> useCaseSensitiveMatchForResource) {
            this.useCaseSensitiveMatchForResource = useCaseSensitiveMatchForResource;
        }

        public void setUseCaseSensitiveMatchForAction(OptionValueInterpreter<Boolean> useCaseSensitiveMatchForAction) {
            this.useCaseSensitiveMatchForAction = useCaseSensitiveMatchForAction;
        }
    }

    /**
     * First match wins, in the order addMatcher was called, so insertion order decides priority
     * when matchers overlap.
     */
    public static class OptionValueInterpreter<T> {
        private final List<Pair<Matcher, T>> matchers;
        private T defaultOptionValue;

        public OptionValueInterpreter(T defaultOptionValue) {
            this.matchers = new ArrayList<Pair<Matcher, T>>();
            this.defaultOptionValue = defaultOptionValue;
        }

        public void addMatcher(Matcher matcher, T optionValue) {
            matchers.add(new Pair<Matcher, T>(matcher, optionValue));
        }

        /**
         * Example: with matchers [(resource ram code in {"oss"}, false)] and default true, a key
         * with ram code "oss" gives false and one with "ecs" gives true.
         */
        public T getOptionValueFor(KeyTuple keyTuple) {
            for (Pair<Matcher, T> entry : matchers) {
                if (entry.getKey().match(keyTuple)) {
                    return entry.getValue();
                }
            }
            return defaultOptionValue;
        }

        public void setDefaultOptionValue(T defaultOptionValue) {
            this.defaultOptionValue = defaultOptionValue;
        }
    }

    private static class Pair<K, V> {
        private K key;
        private V value;

        public Pair(K key, V value) {
            this.key = key;
            this.value = value;
        }

        public K getKey() {
            return key;
        }

        public V getValue() {
            return value;
        }
    }

    /**
     * Single-method predicate over a request key, shared by the beta-range checks and the option
     * interpreters.
     */
    public interface Matcher {
        public boolean match(KeyTuple keyTuple);
    }

    /**
     * Lombok generates accessors, value-based equals/hashCode and a constructor taking the four
     * fields in declared order: uid, action, resource, resource ram code.
     */
    @Getter
    @Setter
    @EqualsAndHashCode
    @AllArgsConstructor
    public static class KeyTuple {
        private String accountUid;
        private String authAction;
        private String authResource;
        private String authResourceRamCode;
    }
}
