package com.aliyun.ram.heartbeat;

import com.aliyun.ram.common.JacksonObjectMapperFactory;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.BooleanNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.LongNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;

import java.util.Iterator;
import java.util.Map;

/**
 * Heartbeat feedback: values grouped by section ("Header", "Env", "Gauge", "Counter", see
 * FeedbackFieldNames). As JSON it is a two-level object, for example
 * {"Counter":{"CheckTotalCount":12,"CheckForTokenLatency":{...}},"Env":{"EngineConfigId":"c1"}}.
 * Not thread-safe: each provider builds a fresh one per heartbeat.
 */
public class FeedbackInfo {
    private final ObjectNode root = JsonNodeFactory.instance.objectNode();

    public void put(String section, String key, JsonNode value) {
        ObjectNode sectionNode = (ObjectNode) root.get(section);
        if (sectionNode == null) {
            sectionNode = root.putObject(section);
        }
        sectionNode.set(key, value);
    }

    public void putLong(String section, String key, long value) {
        put(section, key, LongNode.valueOf(value));
    }

    public void putBoolean(String section, String key, boolean value) {
        put(section, key, BooleanNode.valueOf(value));
    }

    /**
     * A null value is written as JSON null.
     */
    public void putString(String section, String key, String value) {
        put(section, key, value == null ? JsonNodeFactory.instance.nullNode() : TextNode.valueOf(value));
    }

    /**
     * Copies every value of other into this one; a key present in both sections takes other's
     * value. A null argument is ignored.
     */
    public void update(FeedbackInfo other) {
        if (other == null) {
            return;
        }
        Iterator<Map.Entry<String, JsonNode>> sections = other.root.fields();
        while (sections.hasNext()) {
            Map.Entry<String, JsonNode> section = sections.next();
            Iterator<Map.Entry<String, JsonNode>> fields = section.getValue().fields();
            while (fields.hasNext()) {
                Map.Entry<String, JsonNode> field = fields.next();
                put(section.getKey(), field.getKey(), field.getValue());
            }
        }
    }

    public String toJsonString() {
        try {
            return JacksonObjectMapperFactory.create().writeValueAsString(root);
        } catch (JsonProcessingException e) {
            // a tree of plain nodes always serializes
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return toJsonString();
    }
}
