package com.aliyun.ram.common;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Creates the SDK's Jackson mappers. Each call returns a new mapper, so a caller may change its
 * features without touching anyone else's. Unknown properties are ignored; callers that must
 * refuse them (the grammar checker) switch that on themselves.
 */
public class JacksonObjectMapperFactory {

    public static ObjectMapper create() {
        ObjectMapper mapper = new ObjectMapper();
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return mapper;
    }
}
