/*
 * Contract that turns a RemappingContext into a RemappingResult; implementations signal failure
 * with KafkaException.
 */
package com.alibaba.kafka.open.dataobject.remapping;

import com.alibaba.kafka.open.exception.KafkaException;

public interface RemappingPolicy {


    /**
     * @return RemappingResult
     */
    RemappingResult getRemappingResult(RemappingContext remappingContext) throws KafkaException;
}
