/*
 * Converts a policy JSON string into serialized PolicyBinary protobuf bytes. The text is bound
 * straight to PolicyDocument, and each statement is checked for an Effect and for an Action or
 * NotAction that is not missing or an empty array. toBinary then flattens every statement into a
 * list of conditions, where the Action, Resource and Principal elements and their Not forms become
 * conditions placed alongside the user's own. The boolean flag loosens parsing. It also turns
 * empty top-level arrays and an empty Condition map into absent elements before the Action check,
 * so these emit no condition.
 */
package com.aliyun.ram.evaluator;

import com.aliyun.ram.PolicyBinaryProto.PolicyBinary;
import com.aliyun.ram.PolicyBinaryProto.PolicyBinary.Statement.Condition.ValueList;
import com.aliyun.ram.RamException;
import com.aliyun.ram.common.JacksonObjectMapperFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Map;

public class PolicyUtil {
    /**
     * Returns the bytes of the PolicyBinary built by toBinary. The three catches go from most to
     * least specific, since JsonMappingException is a JsonProcessingException, which is an
     * IOException; reordering them would fail to compile.
     */
    public static byte[] convertPolicyJsonToBinary(String policyJsonString, boolean ignoreNullValueListEnabled) throws RamException {
        ObjectMapper mapper = JacksonObjectMapperFactory.create();

        // With the flag on, comments and raw control characters are accepted, and content after
        // the outermost value fails. With it off, the mapper keeps the factory's settings.
        if (ignoreNullValueListEnabled) {
            mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true);
            mapper.configure(JsonParser.Feature.ALLOW_COMMENTS, true);
            // fail when there is anything behind the parenthesis of outermost
            mapper.configure(DeserializationFeature.FAIL_ON_TRAILING_TOKENS, true);
        }

        PolicyDocument pd;
        try {
            pd = mapper.readValue(policyJsonString, PolicyDocument.class);
        } catch (JsonMappingException ex) {
            throw new RamException("json mapping exception", ex);
        } catch (JsonProcessingException ex) {
            throw new RamException("json processing exception", ex);
        } catch (IOException ex) {
            throw new RamException("json processing with IOException", ex);
        }

        for (PolicyDocument.Statement statement : pd.getStatements()) {
            // Effect must be non-null here because toBinary sets it on the protobuf builder
            // unconditionally, and protobuf setters reject null.
            if (statement.getEffect() == null) {
                throw new RamException("There is no Effect in the policy!");
            }

            // Normalizing before the Action check matters. An empty Action array becomes null, so
            // toBinary emits no ActionEquals condition for it. With the flag off,
            // {"Action":[],"NotAction":"ecs:*"} passes the check below and still yields an
            // ActionEquals condition with an empty value list.
            if (ignoreNullValueListEnabled) {
                // treat top-level elements holding an empty list or map as absent
                if (null != statement.getAction() && statement.getAction().isArray() && statement.getAction().size() == 0) {
                    statement.setAction(null);
                }
                if (null != statement.getNotAction() && statement.getNotAction().isArray() && statement.getNotAction().size() == 0) {
                    statement.setNotAction(null);
                }
                if (null != statement.getResource() && statement.getResource().isArray() && statement.getResource().size() == 0) {
                    statement.setResource(null);
                }
                if (null != statement.getNotResource() && statement.getNotResource().isArray() && statement.getNotResource().size() == 0) {
                    statement.setNotResource(null);
                }
                if (null != statement.getPrincipal() && statement.getPrincipal().isArray() && statement.getPrincipal().size() == 0) {
                    statement.setPrincipal(null);
                }
                if (null != statement.getNotPrincipal() && statement.getNotPrincipal().isArray() && statement.getNotPrincipal().size() == 0) {
                    statement.setNotPrincipal(null);
                }
                if (null != statement.getConditions() && statement.getConditions().size() == 0) {
                    statement.setConditions(null);
                }
            }

            // && binds tighter than ||, so each flag means "null or an empty array". For example,
            // with the flag off, Action [] with no NotAction throws here.
            boolean actionNotExistFlag = statement.getAction() == null || statement.getAction().isArray() && statement.getAction().size() == 0;
            boolean notActionNotExistFlag = statement.getNotAction() == null || statement.getNotAction().isArray() && statement.getNotAction().size() == 0;
            if (actionNotExistFlag && notActionNotExistFlag) {
                throw new RamException("There is no Action or NotAction in the policy!");
            }
        }

        return toBinary(pd).toByteArray();
    }

    /**
     * Builds one protobuf statement per document statement, in document order. Within a statement,
     * conditions are appended in a fixed order: Action, NotAction, Resource, NotResource,
     * Principal, NotPrincipal, then the user's Condition entries in the map's iteration order.
     */
    private static PolicyBinary toBinary(PolicyDocument policyDocument) {
        PolicyBinary.Builder pbBuilder = PolicyBinary.newBuilder();

        // Protobuf setters reject null, so the optional Version and Comment are set only when
        // present.
        if (null != policyDocument.getVersion()) {
            pbBuilder.setVersion(policyDocument.getVersion());
        }

        if (null != policyDocument.getComment()) {
            pbBuilder.setComment(policyDocument.getComment());
        }

        for (PolicyDocument.Statement statement : policyDocument.getStatements()) {
            PolicyBinary.Statement.Builder stBuilder = PolicyBinary.Statement.newBuilder();
            stBuilder.setEffect(statement.getEffect());
            if (null != statement.getAction()) {
                // Example: "Action":["ecs:Get*","ecs:List*"] becomes operator ActionEquals, key
                // Action, values [ecs:Get*, ecs:List*]. A single string becomes a one-value list.
                ValueList.Builder vlBuilder = ValueList.newBuilder();
                if (statement.getAction().isArray()) {
                    for (JsonNode objNode : statement.getAction()) {
                        vlBuilder.addValue(objNode.textValue());
                    }
                } else {
                    vlBuilder.addValue(statement.getAction().textValue());
                }

                stBuilder.addCondition(
                        PolicyBinary.Statement.Condition.newBuilder()
                                .setOperator("ActionEquals")
                                .setKey("Action")
                                .setValueList(vlBuilder.build())
                );
            }

            // The key stays Action, and only the operator ActionNotEquals marks the negation.
            // Resource and Principal follow the same pattern below.
            if (null != statement.getNotAction()) {
                ValueList.Builder vlBuilder = ValueList.newBuilder();
                if (statement.getNotAction().isArray()) {
                    for (JsonNode objNode : statement.getNotAction()) {
                        vlBuilder.addValue(objNode.textValue());
                    }
                } else {
                    vlBuilder.addValue(statement.getNotAction().textValue());
                }

                stBuilder.addCondition(
                        PolicyBinary.Statement.Condition.newBuilder()
                                .setOperator("ActionNotEquals")
                                .setKey("Action")
                                .setValueList(vlBuilder.build())
                );
            }

            // Resource values are copied as written, with "*" kept as a plain value.
            if (null != statement.getResource()) {
                ValueList.Builder vlBuilder = ValueList.newBuilder();
                if (statement.getResource().isArray()) {
                    for (JsonNode objNode : statement.getResource()) {
                        vlBuilder.addValue(objNode.textValue());
                    }
                } else {
                    vlBuilder.addValue(statement.getResource().textValue());
                }

                stBuilder.addCondition(
                        PolicyBinary.Statement.Condition.newBuilder()
                                .setOperator("ResourceEquals")
                                .setKey("Resource")
                                .setValueList(vlBuilder.build())
                );
            }

            if (null != statement.getNotResource()) {
                ValueList.Builder vlBuilder = ValueList.newBuilder();
                if (statement.getNotResource().isArray()) {
                    for (JsonNode objNode : statement.getNotResource()) {
                        vlBuilder.addValue(objNode.textValue());
                    }
                } else {
                    vlBuilder.addValue(statement.getNotResource().textValue());
                }

                stBuilder.addCondition(
                        PolicyBinary.Statement.Condition.newBuilder()
                                .setOperator("ResourceNotEquals")
                                .setKey("Resource")
                                .setValueList(vlBuilder.build())
                );
            }

            // Principal uses the same array-or-single-value flattening as the elements above.
            if (null != statement.getPrincipal()) {
                ValueList.Builder vlBuilder = ValueList.newBuilder();
                if (statement.getPrincipal().isArray()) {
                    for (JsonNode objNode : statement.getPrincipal()) {
                        vlBuilder.addValue(objNode.textValue());
                    }
                } else {
                    vlBuilder.addValue(statement.getPrincipal().textValue());
                }

                stBuilder.addCondition(
                        PolicyBinary.Statement.Condition.newBuilder()
                                .setOperator("PrincipalEquals")
                                .setKey("Principal")
                                .setValueList(vlBuilder.build())
                );
            }

            if (null != statement.getNotPrincipal()) {
                ValueList.Builder vlBuilder = ValueList.newBuilder();
                if (statement.getNotPrincipal().isArray()) {
                    for (JsonNode objNode : statement.getNotPrincipal()) {
                        vlBuilder.addValue(objNode.textValue());
                    }
                } else {
                    vlBuilder.addValue(statement.getNotPrincipal().textValue());
                }

                stBuilder.addCondition(
                        PolicyBinary.Statement.Condition.newBuilder()
                                .setOperator("PrincipalNotEquals")
                                .setKey("Principal")
                                .setValueList(vlBuilder.build())
                );
            }

            if (null != statement.getConditions()) {
                for (Map.Entry<String, Map<String, JsonNode>> operatorEntry : statement.getConditions().entrySet()) {
                    for (Map.Entry<String, JsonNode> keyEntry : operatorEntry.getValue().entrySet()) {
                        ValueList.Builder vlBuilder = ValueList.newBuilder();
                        if (keyEntry.getValue().isArray()) {
                            for (JsonNode objNode : keyEntry.getValue()) {
                                vlBuilder.addValue(objNode.textValue());
                            }
                        } else {
                            vlBuilder.addValue(keyEntry.getValue().textValue());
                        }
                        stBuilder.addCondition(
                                PolicyBinary.Statement.Condition.newBuilder()
                                        .setOperator(operatorEntry.getKey())
                                        .setKey(keyEntry.getKey())
                                        .setValueList(vlBuilder.build())
                        );
                    }
                }
            }


            // Appended only after all its conditions are added, because build() snapshots the
            // statement builder at that point.
            pbBuilder.addStatement(stBuilder.build());
        }

        return  pbBuilder.build();
    }
}
