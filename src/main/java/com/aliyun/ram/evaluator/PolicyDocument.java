/*
 * Jackson-bound model of a JSON policy document. The top-level Version, Comment and Statement keys
 * map onto this class, and each statement's keys map onto the nested Statement type. Action,
 * Resource, Principal and their Not forms are kept as raw JsonNode values, so a single string and
 * an array both survive as written and later code must tell them apart. Conditions decode into a
 * two-level map of raw JSON values.
 */
package com.aliyun.ram.evaluator;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Map;

public class PolicyDocument {
    @JsonProperty("Version")
    private String version;

    @JsonProperty("Comment")
    private String comment;

    /**
     * Decoded from the JSON array under Statement. It stays null when the key is absent, because
     * the field has no initializer.
     */
    @JsonProperty("Statement")
    private List<Statement> statements;

    public static class Statement {
        @JsonProperty("Effect")
        private String effect;

        @JsonProperty("Sid")
        private String sid;

        /**
         * A JsonNode rather than a String or list, because the JSON may hold one string or an
         * array of strings; no normalization happens here.
         */
        @JsonProperty("Action")
        private JsonNode action;

        @JsonProperty("NotAction")
        private JsonNode notAction;

        /**
         * Like action, either a single string or an array, kept unparsed for later matching.
         */
        @JsonProperty("Resource")
        private JsonNode resource;

        @JsonProperty("NotResource")
        private JsonNode notResource;

        @JsonProperty("Principal")
        private JsonNode principal;

        @JsonProperty("NotPrincipal")
        private JsonNode notPrincipal;

        /**
         * The outer keys are the keys of the Condition object, each mapping to its nested object,
         * whose values stay as JsonNode. Either level is null when the JSON leaves it out.
         */
        @JsonProperty("Condition")
        private Map<String, Map<String, JsonNode>> conditions;

        public String getEffect() {
            return effect;
        }

        public void setEffect(String effect) {
            this.effect = effect;
        }

        public JsonNode getAction() {
            return action;
        }

        public void setAction(JsonNode action) {
            this.action = action;
        }

        public JsonNode getNotAction() {
            return notAction;
        }

        public void setNotAction(JsonNode notAction) {
            this.notAction = notAction;
        }

        public JsonNode getResource() {
            return resource;
        }

        public void setResource(JsonNode resource) {
            this.resource = resource;
        }

        public JsonNode getNotResource() {
            return notResource;
        }

        public void setNotResource(JsonNode notResource) {
            this.notResource = notResource;
        }

        public JsonNode getPrincipal() {
            return principal;
        }

        public void setPrincipal(JsonNode principal) {
            this.principal = principal;
        }

        public JsonNode getNotPrincipal() {
            return notPrincipal;
        }

        public void setNotPrincipal(JsonNode notPrincipal) {
            this.notPrincipal = notPrincipal;
        }

        public Map<String, Map<String, JsonNode>> getConditions() {
            return conditions;
        }

        public void setConditions(Map<String, Map<String, JsonNode>> conditions) {
            this.conditions = conditions;
        }
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public List<Statement> getStatements() {
        return statements;
    }

    public void setStatements(List<Statement> statements) {
        this.statements = statements;
    }
}
