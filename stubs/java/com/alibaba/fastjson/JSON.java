// Stand-in for the maker's JSON library (fastjson): the calls the project makes, handed on to Jackson.
package com.alibaba.fastjson;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.*;
import com.fasterxml.jackson.databind.deser.BeanDeserializerBuilder;
import com.fasterxml.jackson.databind.deser.BeanDeserializerModifier;
import com.fasterxml.jackson.databind.deser.SettableBeanProperty;
import com.fasterxml.jackson.databind.introspect.AnnotatedMember;
import com.fasterxml.jackson.databind.introspect.BeanPropertyDefinition;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.ser.BeanPropertyWriter;
import com.fasterxml.jackson.databind.ser.BeanSerializerModifier;
import com.alibaba.fastjson.annotation.JSONField;

import java.lang.reflect.Type;
import java.util.*;

/**
 * JSON text from beans and back: bean properties come from public getters, sorted by name, nulls are left out,
 * {@code @JSONField(serialize=false)} and transient fields are skipped; reading ignores unknown keys.
 */
public abstract class JSON {

    static final ObjectMapper MAPPER = new ObjectMapper();

    static {
        MAPPER.configure(MapperFeature.SORT_PROPERTIES_ALPHABETICALLY, true);
        MAPPER.configure(MapperFeature.PROPAGATE_TRANSIENT_MARKER, true);
        // Keys match property names only regardless of case; fastjson's default matching also
        // ignores underscores and dashes, so a key such as user_name fills userName there but is
        // dropped here as unknown.
        MAPPER.configure(MapperFeature.ACCEPT_CASE_INSENSITIVE_PROPERTIES, true);
        MAPPER.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
        MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        MAPPER.configure(JsonParser.Feature.ALLOW_SINGLE_QUOTES, true);
        MAPPER.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);
        MAPPER.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        SimpleModule module = new SimpleModule();
        module.setSerializerModifier(new BeanSerializerModifier() {
            @Override
            public List<BeanPropertyWriter> changeProperties(SerializationConfig config, BeanDescription desc,
                                                             List<BeanPropertyWriter> props) {
                props.removeIf(p -> !allowed(desc, p.getName(), true));
                return props;
            }
        });
        module.setDeserializerModifier(new BeanDeserializerModifier() {
            @Override
            public BeanDeserializerBuilder updateBuilder(DeserializationConfig config, BeanDescription desc,
                                                         BeanDeserializerBuilder builder) {
                List<String> skipped = new ArrayList<>();
                for (Iterator<SettableBeanProperty> it = builder.getProperties(); it.hasNext(); ) {
                    String name = it.next().getName();
                    if (!allowed(desc, name, false)) {
                        skipped.add(name);
                    }
                }
                skipped.forEach(name -> {
                    builder.removeProperty(new PropertyName(name));
                    builder.addIgnorable(name);
                });
                return builder;
            }
        });
        MAPPER.registerModule(module);
    }

    private static boolean allowed(BeanDescription desc, String name, boolean serialize) {
        for (BeanPropertyDefinition def : desc.findProperties()) {
            if (!def.getName().equals(name)) {
                continue;
            }
            for (AnnotatedMember m : Arrays.asList(def.getField(), def.getGetter(), def.getSetter())) {
                JSONField f = m == null ? null : m.getAnnotation(JSONField.class);
                if (f != null && !(serialize ? f.serialize() : f.deserialize())) {
                    return false;
                }
            }
        }
        return true;
    }

    public static String toJSONString(Object object) {
        try {
            return MAPPER.writeValueAsString(object);
        } catch (Exception e) {
            throw new JSONException("toJSONString error: " + e.getMessage(), e);
        }
    }

    public String toJSONString() {
        return toJSONString(this);
    }

    @Override
    public String toString() {
        return toJSONString();
    }

    /** Converts a bean, map or collection into its JSONObject / JSONArray form. */
    public static Object toJSON(Object javaObject) {
        if (javaObject == null) {
            return null;
        }
        return wrap(MAPPER.valueToTree(javaObject));
    }

    /** Parses any JSON text: objects become JSONObject, arrays JSONArray; invalid text throws JSONException. */
    public static Object parse(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        return wrap(readTree(text));
    }

    public static JSONObject parseObject(String text) {
        Object value = parse(text);
        if (value == null || value instanceof JSONObject) {
            return (JSONObject) value;
        }
        throw new JSONException("not a JSON object: " + text);
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return parse(text, MAPPER.constructType(clazz));
    }

    public static <T> T parseObject(String text, Type type) {
        return parse(text, MAPPER.constructType(type));
    }

    public static <T> T parseObject(String text, TypeReference<T> type) {
        return parse(text, MAPPER.constructType(type.getType()));
    }

    public static JSONArray parseArray(String text) {
        Object value = parse(text);
        if (value == null || value instanceof JSONArray) {
            return (JSONArray) value;
        }
        throw new JSONException("not a JSON array: " + text);
    }

    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        return parse(text, MAPPER.getTypeFactory().constructCollectionType(ArrayList.class, clazz));
    }

    public static <T> T toJavaObject(Object json, Class<T> clazz) {
        return json == null ? null : MAPPER.convertValue(json, clazz);
    }

    private static <T> T parse(String text, JavaType type) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return MAPPER.readValue(text, type);
        } catch (Exception e) {
            throw new JSONException("parse error: " + e.getMessage(), e);
        }
    }

    private static JsonNode readTree(String text) {
        try {
            return MAPPER.readTree(text);
        } catch (Exception e) {
            throw new JSONException("parse error: " + e.getMessage(), e);
        }
    }

    static Object wrap(JsonNode node) {
        if (node == null || node.isNull() || node.isMissingNode()) {
            return null;
        }
        if (node.isObject()) {
            JSONObject object = new JSONObject();
            node.fields().forEachRemaining(e -> object.put(e.getKey(), wrap(e.getValue())));
            return object;
        }
        if (node.isArray()) {
            JSONArray array = new JSONArray();
            node.forEach(n -> array.add(wrap(n)));
            return array;
        }
        if (node.isTextual()) {
            return node.textValue();
        }
        if (node.isBoolean()) {
            return node.booleanValue();
        }
        if (node.isIntegralNumber()) {
            return node.canConvertToInt() ? (Object) node.intValue()
                    : node.canConvertToLong() ? (Object) node.longValue() : node.bigIntegerValue();
        }
        if (node.isNumber()) {
            return node.decimalValue();
        }
        return node.asText();
    }

    /** Reads a value parsed from JSON (or a bean) as the given type. */
    static <T> T cast(Object value, Class<T> clazz) {
        if (value == null || clazz.isInstance(value)) {
            return clazz.cast(value);
        }
        if (value instanceof String && !clazz.equals(String.class)) {
            String s = ((String) value).trim();
            if (s.isEmpty()) {
                return null;
            }
            if (s.startsWith("{") || s.startsWith("[")) {
                return parseObject(s, clazz);
            }
        }
        if (clazz == JSONObject.class || clazz == JSONArray.class) {
            return clazz.cast(toJSON(value));
        }
        return MAPPER.convertValue(value, clazz);
    }
}
