package com.alibaba.kafka.open.request;

/**
 * A console request to tag resources; only its tag item is used here.
 */
public class TagResourcesRequest {

    /**
     * One tag of an instance; carried as a type only.
     */
    public static class KafkaTagItem {
    }
}
