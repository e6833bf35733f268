package com.aliyun.ram.evaluator;

import com.aliyun.ram.common.JacksonObjectMapperFactory;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A policy read once into the form PolicyEvaluator walks: statements holding conditions. As in the
 * binary form (PolicyUtil), Action, NotAction, Resource, NotResource, Principal and NotPrincipal
 * become the conditions ActionEquals/ActionNotEquals on the key "Action", ResourceEquals/
 * ResourceNotEquals on "Resource" and PrincipalEquals/PrincipalNotEquals on "Principal", in that
 * order, followed by the Condition block, one condition per operator and key. A single value and
 * an array both become a value list; an empty array stays an empty list.
 */
public class PreparedPolicyDocument {

    private final List<Statement> statements;

    private PreparedPolicyDocument(List<Statement> statements) {
        this.statements = statements;
    }

    public static class Statement {
        private final String effect;
        private final List<Condition> conditions;

        Statement(String effect, List<Condition> conditions) {
            this.effect = effect;
            this.conditions = conditions;
        }

        public String getEffect() {
            return effect;
        }

        public List<Condition> getConditions() {
            return conditions;
        }

        /**
         * The first condition on the given key, or null.
         */
        public Condition getConditionByKey(String key) {
            for (Condition condition : conditions) {
                if (condition.getKey().equals(key)) {
                    return condition;
                }
            }
            return null;
        }
    }

    public static class Condition {
        private final String operator;
        private final String key;
        private final List<String> valueList;

        Condition(String operator, String key, List<String> valueList) {
            this.operator = operator;
            this.key = key;
            this.valueList = valueList;
        }

        public String getOperator() {
            return operator;
        }

        public String getKey() {
            return key;
        }

        public List<String> getValueList() {
            return valueList;
        }
    }

    public List<Statement> getStatements() {
        return statements;
    }

    /**
     * Keeps only the statements that can apply to one of the services: those with a NotAction or no
     * Action, and those with an action whose service part ("ecs" in "ecs:Describe*") matches a
     * service code, wildcards included. A null or empty service list keeps every statement.
     */
    public static PreparedPolicyDocument shrinkStatementsByServices(List<String> services,
                                                                    PreparedPolicyDocument document) {
        if (services == null || services.isEmpty()) {
            return document;
        }
        List<Statement> kept = new ArrayList<Statement>();
        for (Statement statement : document.getStatements()) {
            Condition action = statement.getConditionByKey("Action");
            if (action == null || !"ActionEquals".equals(action.getOperator()) || anyServiceMatches(action, services)) {
                kept.add(statement);
            }
        }
        return new PreparedPolicyDocument(Collections.unmodifiableList(kept));
    }

    private static boolean anyServiceMatches(Condition action, List<String> services) {
        for (String value : action.getValueList()) {
            int colon = value.indexOf(':');
            String servicePattern = (colon < 0 ? value : value.substring(0, colon)).toLowerCase()
                    .replace(".", "\\.").replace("?", ".").replace("*", ".*");
            for (String service : services) {
                if (service != null && service.toLowerCase().matches(servicePattern)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads a policy JSON. Only its shape is checked here (a Statement list, an Effect in each
     * statement); the grammar rules are PolicyGrammarChecker's.
     */
    public static PreparedPolicyDocument prepare(String policyJson) throws IllegalPolicyGrammarException {
        PolicyDocument pd;
        try {
            pd = JacksonObjectMapperFactory.create().readValue(policyJson, PolicyDocument.class);
        } catch (IOException | IllegalArgumentException e) {
            throw new IllegalPolicyGrammarException("The policy document is not valid JSON: " + e.getMessage(), e);
        }
        if (pd == null || pd.getStatements() == null) {
            throw new IllegalPolicyGrammarException("Policy has no statements");
        }
        List<Statement> statements = new ArrayList<Statement>();
        for (PolicyDocument.Statement st : pd.getStatements()) {
            if (st == null || st.getEffect() == null) {
                throw new IllegalPolicyGrammarException("Policy statement must contain effect.");
            }
            List<Condition> conditions = new ArrayList<Condition>();
            addCondition(conditions, "ActionEquals", "Action", st.getAction());
            addCondition(conditions, "ActionNotEquals", "Action", st.getNotAction());
            addCondition(conditions, "ResourceEquals", "Resource", st.getResource());
            addCondition(conditions, "ResourceNotEquals", "Resource", st.getNotResource());
            addCondition(conditions, "PrincipalEquals", "Principal", st.getPrincipal());
            addCondition(conditions, "PrincipalNotEquals", "Principal", st.getNotPrincipal());
            if (st.getConditions() != null) {
                for (Map.Entry<String, Map<String, JsonNode>> operatorEntry : st.getConditions().entrySet()) {
                    if (operatorEntry.getValue() == null) {
                        continue;
                    }
                    for (Map.Entry<String, JsonNode> keyEntry : operatorEntry.getValue().entrySet()) {
                        addCondition(conditions, operatorEntry.getKey(), keyEntry.getKey(), keyEntry.getValue());
                    }
                }
            }
            statements.add(new Statement(st.getEffect(), Collections.unmodifiableList(conditions)));
        }
        return new PreparedPolicyDocument(Collections.unmodifiableList(statements));
    }

    private static void addCondition(List<Condition> conditions, String operator, String key, JsonNode node)
            throws IllegalPolicyGrammarException {
        if (node == null || node.isNull()) {
            return;
        }
        List<String> values = new ArrayList<String>();
        for (JsonNode value : node.isArray() ? node : Collections.singletonList(node)) {
            if (!value.isValueNode() || value.isNull()) {
                throw new IllegalPolicyGrammarException("The value of '" + key + "' must be a string or a list of strings.");
            }
            values.add(value.asText());
        }
        conditions.add(new Condition(operator, key, Collections.unmodifiableList(values)));
    }
}
