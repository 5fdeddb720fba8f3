package io.github.brasavio.topherstools.libs.incendo.cloud.type.tuple;

import org.apiguardian.api.API;
import org.checkerframework.checker.nullness.qual.NonNull;

/**
 * Tuple functionality.
 *
 */
@API(status = API.Status.STABLE)
public interface Tuple {

  /**
   * @return Size of tuple
   */
  int size();

  /**
   * Create an array containing the tuple's elements
   *
   * @return           Object array
   */
  @NonNull Object @NonNull [] toArray();
}
