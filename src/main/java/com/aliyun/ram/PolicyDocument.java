/*
 * Models an access policy as JSON-shaped fields and converts it between JSON text and the
 * PolicyBinary protobuf message. fromJson uses Gson with a deserializer that accepts either a
 * single string or an array wherever a string list is expected, and toJson writes the fields back
 * with a plain Gson. fromBinary and toBinary map the Action, Resource and Principal lists, and
 * their Not forms, to operator-named conditions. Every other condition is kept under its operator
 * and key, so statements keep their conditions through a round trip via the binary form.
 */
package com.aliyun.ram;

import com.aliyun.ram.PolicyBinaryProto.PolicyBinary;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PolicyDocument {
    /**
     * A plain mapper with no custom adapters is enough for writing, since lists are written as
     * JSON arrays either way.
     */
    private static final Gson POLICY_GSON_MAPPER = new Gson();
    /**
     * Field names below double as JSON keys, since Gson maps fields by their names; Statement_2 is
     * read and written as "Statement".
     */
    public String Version;
    public String Comment;
    @SerializedName("Statement")
    public List<PolicyStatement> Statement_2;

    /**
     * A non-static inner class, so fromBinary must create instances through an enclosing document
     * (pd.new PolicyStatement()).
     */
    public class PolicyStatement {
        public String Effect;
        public List<String> Resource;
        public List<String> NotResource;
        public List<String> Action;
        public List<String> NotAction;
        public List<String> Principal;
        public List<String> NotPrincipal;
        /**
         * Maps operator to condition key to values, for example {"Bool": {"acs:MFAPresent":
         * ["true"]}}; when parsed, the value lists also pass through the string-or-array
         * deserializer.
         */
        public Map<String, Map<String, List<String>>> Condition;
    }

    /**
     * Lets a policy give a single value without brackets: "Action": "ecs:*" becomes ["ecs:*"],
     * while an array is read as it stands.
     */
    public static class StatementValueListDeserializer implements JsonDeserializer<List<String>> {
        @Override
        public List<String> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            List<String> l = new ArrayList<String>();
            // A fresh Gson without this adapter parses arrays, so their elements get Gson's
            // default handling rather than coming back into this deserializer.
            Gson gson = new Gson();
            if (json.isJsonArray()) {
                l = gson.fromJson(json, new TypeToken<List<String>>(){}.getType());
            } else {
                // Any non-array element is read with getAsString, so a JSON object here throws
                // instead of being wrapped.
                l.add(json.getAsString());
            }
            return l;
        }
    }

    public static PolicyDocument fromJson(String policyJson) {
        // The adapter is registered for the exact type List<String>. It therefore covers the
        // statement lists and the innermost condition value lists, but not the
        // List<PolicyStatement> of Statement_2.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(
                        new TypeToken<List<String>>() {}.getType(),
                        new StatementValueListDeserializer()).create();
        return gson.fromJson(policyJson, PolicyDocument.class);
    }

    public String toJson() {
        return POLICY_GSON_MAPPER.toJson(this);
    }

    public static PolicyDocument fromBinary(PolicyBinary policyBinary) {
        PolicyDocument pd = new PolicyDocument();
        pd.Version = policyBinary.getVersion();
        pd.Comment = policyBinary.getComment();
        pd.Statement_2 = new ArrayList<PolicyStatement>();

        // Each statement's conditions are sorted by operator. The six Equals/NotEquals operators
        // fill the dedicated fields and ignore the condition key, and everything else goes into
        // the Condition map.
        for (PolicyBinary.Statement statement : policyBinary.getStatementList()) {
            PolicyStatement pdps = pd.new PolicyStatement();
            pdps.Effect = statement.getEffect();
            // Condition is always created here, so a converted statement carries an empty map
            // rather than null when it has only action, resource or principal conditions. A
            // dedicated field stays null when its operator is absent.
            pdps.Condition = new HashMap<String, Map<String,List<String>>>();

            for (PolicyBinary.Statement.Condition condition : statement.getConditionList()) {
                String op = condition.getOperator();
                if (op.equals("ActionEquals")) {
                    // A repeated ActionEquals condition replaces the earlier list rather than
                    // merging with it; the other five dedicated operators behave the same way.
                    pdps.Action = condition.getValueList().getValueList();
                } else if (op.equals("ActionNotEquals")) {
                    pdps.NotAction = condition.getValueList().getValueList();
                } else if (op.equals("ResourceEquals")) {
                    pdps.Resource = condition.getValueList().getValueList();
                } else if (op.equals("ResourceNotEquals")) {
                    pdps.NotResource = condition.getValueList().getValueList();
                } else if (op.equals("PrincipalEquals")) {
                    pdps.Principal = condition.getValueList().getValueList();
                } else if (op.equals("PrincipalNotEquals")) {
                    pdps.NotPrincipal = condition.getValueList().getValueList();
                } else {
                    String key = condition.getKey();
                    List<String> values = condition.getValueList().getValueList();
                    // Conditions that share an operator are grouped into one inner map, and a
                    // repeated operator and key pair keeps only the last value list.
                    if (pdps.Condition.containsKey(op)) {
                        pdps.Condition.get(op).put(key, values);
                    } else {
                        Map<String, List<String>> keyValues = new HashMap<String, List<String>>();
                        keyValues.put(key, values);
                        pdps.Condition.put(op, keyValues);
                    }
                }
            }

            pd.Statement_2.add(pdps);
        }

        return pd;
    }

    public PolicyBinary toBinary() {
        PolicyBinary.Builder pbBuilder = PolicyBinary.newBuilder();
        // Version and Comment are set only when non-null, because generated protobuf setters
        // reject null.
        if (Version != null) {
            pbBuilder.setVersion(Version);
        }

        if (Comment != null) {
            pbBuilder.setComment(Comment);
        }

        // Statement_2 must be non-null here. Each statement also needs a non-null Effect, since
        // Effect is passed to setEffect without a null check.
        for (PolicyStatement statement : Statement_2) {
            PolicyBinary.Statement.Builder stBuilder = PolicyBinary.Statement.newBuilder();
            stBuilder.setEffect(statement.Effect);

            // The dedicated lists are written first, in a fixed order: Action, NotAction,
            // Resource, NotResource, Principal, NotPrincipal. Each gets a fixed key, which
            // fromBinary does not read back.
            if (statement.Action != null) {
                PolicyBinary.Statement.Condition.ValueList.Builder vlBuilder = PolicyBinary.Statement.Condition.ValueList.newBuilder();
                for (String action : statement.Action) {
                    vlBuilder.addValue(action);
                }
                stBuilder.addCondition(PolicyBinary.Statement.Condition.newBuilder()
                    .setOperator("ActionEquals")
                    .setKey("Action")
                    .setValueList(vlBuilder.build()));
            }

            if (statement.NotAction != null) {
                PolicyBinary.Statement.Condition.ValueList.Builder vlBuilder = PolicyBinary.Statement.Condition.ValueList.newBuilder();
                for (String action : statement.NotAction) {
                    vlBuilder.addValue(action);
                }
                stBuilder.addCondition(PolicyBinary.Statement.Condition.newBuilder()
                    .setOperator("ActionNotEquals")
                    .setKey("Action")
                    .setValueList(vlBuilder.build()));
            }

            if (statement.Resource != null) {
                PolicyBinary.Statement.Condition.ValueList.Builder vlBuilder = PolicyBinary.Statement.Condition.ValueList.newBuilder();
                for (String resource : statement.Resource) {
                    vlBuilder.addValue(resource);
                }
                stBuilder.addCondition(PolicyBinary.Statement.Condition.newBuilder()
                    .setOperator("ResourceEquals")
                    .setKey("Resource")
                    .setValueList(vlBuilder.build()));
            }

            if (statement.NotResource != null) {
                PolicyBinary.Statement.Condition.ValueList.Builder vlBuilder = PolicyBinary.Statement.Condition.ValueList.newBuilder();
                for (String resource : statement.NotResource) {
                    vlBuilder.addValue(resource);
                }
                stBuilder.addCondition(PolicyBinary.Statement.Condition.newBuilder()
                    .setOperator("ResourceNotEquals")
                    .setKey("Resource")
                    .setValueList(vlBuilder.build()));
            }

            if (statement.Principal != null) {
                PolicyBinary.Statement.Condition.ValueList.Builder vlBuilder = PolicyBinary.Statement.Condition.ValueList.newBuilder();
                for (String principal : statement.Principal) {
                    vlBuilder.addValue(principal);
                }
                stBuilder.addCondition(PolicyBinary.Statement.Condition.newBuilder()
                    .setOperator("PrincipalEquals")
                    .setKey("Principal")
                    .setValueList(vlBuilder.build()));
            }

            if (statement.NotPrincipal != null) {
                PolicyBinary.Statement.Condition.ValueList.Builder vlBuilder = PolicyBinary.Statement.Condition.ValueList.newBuilder();
                for (String principal : statement.NotPrincipal) {
                    vlBuilder.addValue(principal);
                }
                stBuilder.addCondition(PolicyBinary.Statement.Condition.newBuilder()
                    .setOperator("PrincipalNotEquals")
                    .setKey("Principal")
                    .setValueList(vlBuilder.build()));
            }

            // Each operator and key pair becomes its own condition, in the maps' iteration order.
            // For example, Action ["ecs:*"] with {"Bool": {"acs:MFAPresent": ["true"]}} yields
            // (ActionEquals, Action, [ecs:*]) and then (Bool, acs:MFAPresent, [true]).
            if (statement.Condition != null) {
                for (Map.Entry<String, Map<String, List<String>>> conditionEntry : statement.Condition.entrySet()) {
                    for (Map.Entry<String, List<String>> valueEntry : conditionEntry.getValue().entrySet()) {
                        PolicyBinary.Statement.Condition.ValueList.Builder vlBuilder = PolicyBinary.Statement.Condition.ValueList.newBuilder();
                        for (String value : valueEntry.getValue()) {
                            vlBuilder.addValue(value);
                        }
                        stBuilder.addCondition(PolicyBinary.Statement.Condition.newBuilder()
                            .setOperator(conditionEntry.getKey())
                            .setKey(valueEntry.getKey())
                            .setValueList(vlBuilder.build()));
                    }
                }
            }

            pbBuilder.addStatement(stBuilder.build());
        }

        return pbBuilder.build();
    }
}
