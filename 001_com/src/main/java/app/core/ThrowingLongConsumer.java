/*
 * A callback that takes a primitive long and may throw any checked exception.
 */
package app.core;

public interface ThrowingLongConsumer {

  void accept(long value) throws Exception;
}
