package app.core;

import io.reactivex.annotations.NonNull;

/**
 * Represents a function that accepts three arguments and produces a result. This is
 * the three-arity specialization of {@link io.reactivex.functions.Function}.
 *
 * <p>This is a functional interface whose functional method is
 * {@link #apply(Object, Object, Object)}.
 *
 */
public interface TriFunction<T1, T2, T3, R> {

  /**
   * Apply some calculation to the input values and return some other value.
   *
   * @param v1 the first value
   * @param v2 the second value
   * @param v3 the third value
   * @return the result value
   * @throws Exception on error
   */
  @NonNull
  R apply(@NonNull T1 v1, @NonNull T2 v2, @NonNull T3 v3) throws Exception;
}
