// Stand-in for the log service client's index setting of one key.
package com.aliyun.openservices.log.common;

import java.util.ArrayList;
import java.util.List;

/**
 * How one key of a log store is indexed: its tokens, case sensitivity and type.
 */
public class IndexKey {

    private final List<String> token;
    private final boolean caseSensitive;
    private final String type;

    public IndexKey(List<String> token, boolean caseSensitive, String type) {
        this.token = new ArrayList<>(token);
        this.caseSensitive = caseSensitive;
        this.type = type;
    }
}
