/*
 * Static helpers around the commons-lang FailableConsumer. andThen returns a consumer that hands
 * each value to acceptBoth, which calls the first consumer and then the second. If the first
 * throws, the second is never called.
 */
package app.core;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableConsumer;

public final class FailableConsumers2 {
   static {
      FailableConsumer nop = FailableConsumer.NOP;
   }

   public static FailableConsumer andThen(FailableConsumer first, FailableConsumer second) {
      // Only the second consumer is checked here. A null first consumer fails later, when the
      // returned lambda runs.
      Objects.requireNonNull(second);
      return value -> acceptBoth(first, second, value);
   }

   public static void acceptBoth(FailableConsumer first, FailableConsumer second, Object value) throws Throwable {
      first.accept(value);
      second.accept(value);
   }

   public static void doNothing(Object value) throws Throwable {
   }

   public static <T, E extends Throwable> FailableConsumer<T, E> nop() {
      return FailableConsumer.NOP;
   }
}
