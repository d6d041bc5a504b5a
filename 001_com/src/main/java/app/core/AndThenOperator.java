/*
 * Wraps two long operators into one that applies them through FailableLongOperators.applyAndThen,
 * and lets any Throwable they raise escape applyAsLong without being declared or wrapped. Chaining
 * further with andThen or compose goes back through FailableLongOperators, with this pair as one
 * side.
 */
package app.core;

import org.apache.commons.lang3.function.FailableLongUnaryOperator;

public final class AndThenOperator implements FailableLongUnaryOperator {
   public final FailableLongUnaryOperator first;
   public final FailableLongUnaryOperator second;

   public AndThenOperator(FailableLongUnaryOperator first, FailableLongUnaryOperator second) {
      this.first = first;
      this.second = second;
   }

   @Override
   public FailableLongUnaryOperator andThen(FailableLongUnaryOperator operator) {
      return FailableLongOperators.andThen(this, operator);
   }

   @Override
   public final long applyAsLong(long value) {
      try {
         return FailableLongOperators.applyAndThen(this.first, this.second, value);
      } catch (Throwable e) {
         throw rethrowUnchecked(e);
      }
   }

   @Override
   public FailableLongUnaryOperator compose(FailableLongUnaryOperator operator) {
      return FailableLongOperators.compose(this, operator);
   }

   /**
    * The cast to T is unchecked, so the original throwable is thrown unchanged; the
    * RuntimeException return type only lets the caller write throw, since this method never
    * returns.
    */
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
