package com.aliyun.openservices.shade.com.google.common.cache;

import com.aliyun.openservices.shade.com.google.common.annotations.Beta;
import com.aliyun.openservices.shade.com.google.common.annotations.GwtCompatible;

/**
 * Implementations must return a non-negative weight, and weights are only meaningful when compared
 * with each other.
 */
@Beta
@GwtCompatible
public interface Weigher<K, V> {
  /**
   * Returns the weight of a cache entry. There is no unit for entry weights; rather they are simply
   * relative to each other.
   *
   * @return the weight of the entry; must be non-negative
   */
  int weigh(K key, V value);
}
