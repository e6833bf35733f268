package com.alibaba.kafka.open.dataobject;

/**
 * Thread stack of a consumer client; carried as a type only.
 */
public class ThreadTrackDo {
}
