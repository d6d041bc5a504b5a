/*
 * A FailablePredicate whose and, negate and or delegate to static helpers in FailablePredicates,
 * passing this adapter as the first operand. The test method also delegates, and any Throwable
 * from the helper leaves unchanged.
 */
package app.core;

import org.apache.commons.lang3.function.FailablePredicate;

public final class FailablePredicateAdapter implements FailablePredicate {
   public FailablePredicate and(FailablePredicate other) {
      return FailablePredicates.and(this, other);
   }

   public FailablePredicate negate() {
      return FailablePredicates.negate(this);
   }

   public FailablePredicate or(FailablePredicate other) {
      return FailablePredicates.or(this, other);
   }

   public final boolean test(Object object) {
      try {
         // Only the object is passed here, not the adapter, so the result depends entirely on the
         // helper.
         return FailablePredicates.test(object);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   // Rethrows any throwable without declaring it, so checked exceptions pass through unchanged.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
