package com.alibaba.kafka.open.dataobject;

import java.io.Serializable;

/**
 * The offsets of one queue a message query reads: first and last offset, how many messages lie between, and how
 * many messages the queues before it hold (its first message's index in the whole query).
 */
public class QueueOffsetDo implements Serializable {

    private final long beginOffset;
    private final long endOffset;
    private final long count;
    private final long startIndex;

    public QueueOffsetDo(long beginOffset, long endOffset, long count, long startIndex) {
        this.beginOffset = beginOffset;
        this.endOffset = endOffset;
        this.count = count;
        this.startIndex = startIndex;
    }

    public long getBeginOffset() {
        return beginOffset;
    }

    public long getEndOffset() {
        return endOffset;
    }

    public long getCount() {
        return count;
    }

    public long getStartIndex() {
        return startIndex;
    }
}
