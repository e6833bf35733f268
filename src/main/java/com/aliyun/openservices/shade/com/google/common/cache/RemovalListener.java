package com.aliyun.openservices.shade.com.google.common.cache;

import com.aliyun.openservices.shade.com.google.common.annotations.Beta;
import com.aliyun.openservices.shade.com.google.common.annotations.GwtCompatible;

/**
 * Each call reports a removal that has already happened, so the entry is gone from the cache by
 * then.
 */
@Beta
@GwtCompatible
public interface RemovalListener<K, V> {
  /**
   * Notifies the listener that a removal occurred at some point in the past.
   */
  void onRemoval(RemovalNotification<K, V> notification);
}
