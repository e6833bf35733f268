/*
 * Deep-copies serializable objects by a serialization round trip through SerializationUtils, so
 * every reachable field must itself be serializable. The list form clones each element and drops
 * null elements, and it returns null rather than an empty list for a null or empty input.
 */
package com.alibaba.kafka.open.util;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.SerializationUtils;

public class DeepCloneUtil<T extends Serializable> {

    public static <T extends Serializable> T clone(final T object) {
        if (object == null) {
            return null;
        }
        return SerializationUtils.clone(object);
    }

    public static <T extends Serializable> List<T> clone(List<T> objects) {
        if (CollectionUtils.isEmpty(objects)) {
            return null;
        }
        return objects.stream()
                .map(DeepCloneUtil::clone)
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
    }
}
