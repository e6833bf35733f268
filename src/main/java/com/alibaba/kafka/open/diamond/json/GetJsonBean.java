/*
 * Gives read access to the bean a listener has parsed.
 */
package com.alibaba.kafka.open.diamond.json;

public interface GetJsonBean<T> {
    T getBean();
}
