package com.aliyun.ram.decision;

/**
 * Builds sync message keys: the message type, a colon, then the id, for example
 * "EngineConfiguration:ec-1". An id made of several parts joins them with "->", for example
 * "Role:123->admin" or "Policy:123->ReadOss->1".
 */
public class KeyConcor {
    private static final String ID_SEPARATOR = "->";

    public static String conc(String type, String id) {
        return type + ":" + id;
    }

    public static String conc(String type, String... idParts) {
        return conc(type, String.join(ID_SEPARATOR, idParts));
    }
}
