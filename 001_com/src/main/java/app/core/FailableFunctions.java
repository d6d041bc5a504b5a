/*
 * Supplies a long-valued bi-function that ignores its arguments: zero returns 0 directly, and nop
 * returns commons-lang's shared NOP instance.
 */
package app.core;

import org.apache.commons.lang3.function.FailableToLongBiFunction;

public final class FailableFunctions {
   static {
      FailableToLongBiFunction function = FailableToLongBiFunction.NOP;
   }

   public static long zero(Object first, Object second) throws Throwable {
      return 0L;
   }

   public static <T, U, E extends Throwable> FailableToLongBiFunction<T, U, E> nop() {
      return FailableToLongBiFunction.NOP;
   }
}
