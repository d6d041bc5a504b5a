/*
 * Runs two FailableIntConsumers in order for each int via FailableIntConsumers.acceptBoth. Any
 * Throwable they raise escapes unchanged, without being wrapped. Further chaining is delegated to
 * FailableIntConsumers.andThen.
 */
package app.core;

import org.apache.commons.lang3.function.FailableIntConsumer;

public final class ComposedIntConsumer implements FailableIntConsumer {
   public final FailableIntConsumer first;
   public final FailableIntConsumer second;

   public ComposedIntConsumer(FailableIntConsumer first, FailableIntConsumer second) {
      this.first = first;
      this.second = second;
   }

   @Override
   public final void accept(int value) {
      try {
         FailableIntConsumers.acceptBoth(this.first, this.second, value);
      } catch (Throwable thrown) {
         throw rethrowUnchecked(thrown);
      }
   }

   @Override
   public FailableIntConsumer andThen(FailableIntConsumer after) {
      return FailableIntConsumers.andThen(this, after);
   }

   /**
    * The cast to T is unchecked because of erasure, so a checked exception leaves accept
    * undeclared. The RuntimeException return type only lets callers write throw.
    */
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
