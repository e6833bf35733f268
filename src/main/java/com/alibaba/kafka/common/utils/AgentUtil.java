/*
 * Reads a named field from an object by reflection, even a private one, and turns lookup or access
 * failures into a logged error and a null result.
 */
package com.alibaba.kafka.common.utils;

import java.lang.reflect.Field;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AgentUtil
{
    private static final Logger logger = LoggerFactory.getLogger(AgentUtil.class);

    public static Object getFieldByReflect(Object object, String fieldName)
    {
        try
        {
            // getDeclaredField searches only the runtime class itself, so a field declared in a
            // superclass fails here and the method returns null; a null object throws
            // NullPointerException, which is not caught.
            Field fetcherField = object.getClass().getDeclaredField(fieldName);
            fetcherField.setAccessible(true);
            return fetcherField.get(object);

        }
        catch (NoSuchFieldException | IllegalAccessException e)
        {
            logger.error("getFieldByReflect object={} fieldName={} error", object, fieldName, e);
        }
        // Null comes back both on failure and when the field exists but holds null.
        return null;
    }
}
