/*
 * Wraps one Jackson node, which dict() or list() fixes as an object or an array when the builder
 * is created. Each put or addAll changes that same node and returns the builder for chaining.
 * Calling put on an array builder, or addAll on an object builder, fails with an
 * IllegalStateException rather than a ClassCastException.
 */
package com.aliyun.ram.common;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Collection;

/**
 * A small chaining builder over Jackson nodes: dict() starts an object, list() an array, and
 * buildJsonNode() returns the node built so far.
 */
public class JsonBuilder {
    private final JsonNode node;

    private JsonBuilder(JsonNode node) {
        this.node = node;
    }

    public static JsonBuilder dict() {
        return new JsonBuilder(JsonNodeFactory.instance.objectNode());
    }

    public static JsonBuilder list() {
        return new JsonBuilder(JsonNodeFactory.instance.arrayNode());
    }

    public JsonBuilder put(String key, String value) {
        asDict().put(key, value);
        return this;
    }

    public JsonBuilder put(String key, long value) {
        asDict().put(key, value);
        return this;
    }

    /**
     * Nests the other builder's node itself, not a copy, so later changes made through value also
     * show up here.
     */
    public JsonBuilder put(String key, JsonBuilder value) {
        asDict().set(key, value.buildJsonNode());
        return this;
    }

    public JsonBuilder addAll(Collection<String> values) {
        ArrayNode array = asList();
        for (String value : values) {
            array.add(value);
        }
        return this;
    }

    /**
     * Returns the live node, not a snapshot, so later calls on this builder keep changing it.
     */
    public JsonNode buildJsonNode() {
        return node;
    }

    private ObjectNode asDict() {
        if (!node.isObject()) {
            throw new IllegalStateException("put is only allowed on a dict");
        }
        return (ObjectNode) node;
    }

    private ArrayNode asList() {
        if (!node.isArray()) {
            throw new IllegalStateException("addAll is only allowed on a list");
        }
        return (ArrayNode) node;
    }
}
