/*
 * Static helpers that chain two FailableLongUnaryOperator instances or apply them to a value in
 * either order. Also supplies identity and NOP operators. Checked exceptions from the operators
 * propagate unchanged.
 */
package app.core;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableLongUnaryOperator;

public final class FailableLongOperators {

   /**
    * Runs after first, then before. With after x+1 and before x*2, input 3 gives 8. Only before is
    * null-checked here.
    */
   public static FailableLongUnaryOperator andThen(FailableLongUnaryOperator after, FailableLongUnaryOperator before) {
      Objects.requireNonNull(before);
      return a -> before.applyAsLong(after.applyAsLong(a));
   }

   /**
    * Runs before first, then operator. With operator x+1 and before x*2, input 3 gives 7.
    */
   public static FailableLongUnaryOperator compose(FailableLongUnaryOperator operator, FailableLongUnaryOperator before) {
      Objects.requireNonNull(before);
      return v -> operator.applyAsLong(before.applyAsLong(v));
   }

   public static long applyAndThen(FailableLongUnaryOperator first, FailableLongUnaryOperator second, long value) throws Throwable {
      return second.applyAsLong(first.applyAsLong(value));
   }

   /**
    * Runs second first. With first x+1 and second x*2, value 3 gives 7.
    */
   public static long applyCompose(FailableLongUnaryOperator first, FailableLongUnaryOperator second, long value) throws Throwable {
      return first.applyAsLong(second.applyAsLong(value));
   }

   /**
    * Body of the NOP constant: every value maps to 0.
    */
   public static long applyZero(long value) throws Throwable {
      return 0L;
   }

   public static <E extends Throwable> FailableLongUnaryOperator<E> identity() {
      return t -> t;
   }

   public static <E extends Throwable> FailableLongUnaryOperator<E> nop() {
      return FailableLongUnaryOperator.NOP;
   }
}
