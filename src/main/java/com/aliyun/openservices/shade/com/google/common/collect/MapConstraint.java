package com.aliyun.openservices.shade.com.google.common.collect;

import com.aliyun.openservices.shade.com.google.common.annotations.Beta;
import com.aliyun.openservices.shade.com.google.common.annotations.GwtCompatible;

import javax.annotation.Nullable;

/**
 * A restriction on the keys and values that may be inserted into a {@code
 * MapConstraintMap}. If a key or value violates the constraint, an
 * implementation should throw a RuntimeException, preferably a {@link
 * IllegalArgumentException}.
 * <p>
 * For any key and value, the {@link #checkKeyValue} method should behave
 * consistently, returning successfully or throwing a RuntimeException.
 * <p>
 * See the
 * com.aliyun.openservices.shade.com.google.common.collect.MapConstraints class for commonly used
 * constraints.
 */
@GwtCompatible
@Beta
public interface MapConstraint<K, V> {

  /**
   * Throws a suitable RuntimeException if the specified key and value are
   * not permitted to appear together in the constrained map.
   *
   * @throws NullPointerException if the key or value is null and this
   *     constrained map doesn't support null keys or values
   * @throws IllegalArgumentException if the key and value are both
   *     non-null, but their combination is not permitted in this
   *     constrained map.
   */
  void checkKeyValue(@Nullable K key, @Nullable V value);

  /**
   * Returns a description of this constraint, such as "matches" for a
   * pattern-matching constraint. Used by the {@code checkKeyValue}
   * method to help format error messages.
   */
  @Override
  String toString();
}
