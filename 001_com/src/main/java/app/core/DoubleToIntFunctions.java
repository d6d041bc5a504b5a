/*
 * Exposes the Commons Lang no-op double-to-int function through a generic accessor, and a method
 * that returns zero for any input.
 */
package app.core;

import org.apache.commons.lang3.function.FailableDoubleToIntFunction;

public final class DoubleToIntFunctions {
   @SuppressWarnings("unchecked")
   public static <E extends Throwable> FailableDoubleToIntFunction<E> nopFunction() {
       return FailableDoubleToIntFunction.NOP;
   }

   static {
       FailableDoubleToIntFunction function = FailableDoubleToIntFunction.NOP;
   }

   public static int zero(double d) throws Throwable {
       return 0;
   }
}
