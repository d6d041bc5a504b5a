/*
 * Immutable record of a finished continuation: its result, an optional cancel handler, an optional
 * cancellation callback, an idempotent-resume token and a cancellation cause. An instance is built
 * directly, through a bitmask constructor that drops chosen fields, or derived from an existing
 * one through copy. equals, hashCode and toString each cover all five fields.
 */
package app.core.v100800;

import kotlin.jvm.functions.Function1;
import java.util.concurrent.CancellationException;

public final class CompletedContinuation {
   public final Object result;
   public final CancelHandler3 cancelHandler;
   public final Function1 onCancellation;
   public final Object idempotentResume;
   public final Throwable cancelCause;

   public CompletedContinuation(Object result, CancelHandler3 cancelHandler, Function1 onCancellation, Object idempotentResume, Throwable cancelCause) {
      this.result = result;
      this.cancelHandler = cancelHandler;
      this.onCancellation = onCancellation;
      this.idempotentResume = idempotentResume;
      this.cancelCause = cancelCause;
   }

   /**
    * In this bitmask form, bit 2 nulls cancelHandler, bit 4 nulls onCancellation and bit 16 nulls
    * cancelCause, while idempotentResume is always null. For example, mask 6 keeps only result and
    * cancelCause, and mask 0 keeps every argument.
    */
   public CompletedContinuation(Object result, CancelHandler3 cancelHandler, Function1 onCancellation, CancellationException cancelCause, int mask) {
      this(result, (mask & 2) != 0 ? null : cancelHandler, (mask & 4) != 0 ? null : onCancellation, null, (mask & 16) != 0 ? null : cancelCause);
   }

   /**
    * Here a set bit keeps the existing field: 1 result, 2 cancelHandler, 4 onCancellation, 8
    * idempotentResume, 16 cancelCause. A clear bit takes the argument for handler and cause, and
    * null for the other three. For example, mask 13 keeps result, onCancellation and
    * idempotentResume, and takes the handler and cause from the arguments.
    */
   public static CompletedContinuation copy(CompletedContinuation continuation, CancelHandler3 cancelHandler, CancellationException cancelCause, int mask) {
      Object result = (mask & 1) != 0 ? continuation.result : null;
      CancelHandler3 handler = (mask & 2) != 0 ? continuation.cancelHandler : cancelHandler;
      Function1 onCancellation = (mask & 4) != 0 ? continuation.onCancellation : null;
      Object idempotentResume = (mask & 8) != 0 ? continuation.idempotentResume : null;
      Throwable cause = (mask & 16) != 0 ? continuation.cancelCause : cancelCause;
      return new CompletedContinuation(result, handler, onCancellation, idempotentResume, cause);
   }

   /**
    * Compares the five fields pairwise in declaration order and returns false at the first
    * mismatch.
    */
   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof CompletedContinuation)) {
         return false;
      } else {
         CompletedContinuation that = (CompletedContinuation)other;
         if (!Intrinsics.areEqual(this.result, that.result)) {
            return false;
         } else if (!Intrinsics.areEqual(this.cancelHandler, that.cancelHandler)) {
            return false;
         } else if (!Intrinsics.areEqual(this.onCancellation, that.onCancellation)) {
            return false;
         } else if (!Intrinsics.areEqual(this.idempotentResume, that.idempotentResume)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.cancelCause, that.cancelCause);
         }
      }
   }

   /**
    * Combines the five field hashes in declaration order by multiplying by 31 at each step,
    * counting a null field as 0, so equal instances hash alike.
    */
   @Override
   public final int hashCode() {
      Object value = this.result;
      int causeHash = 0;
      int resultHash;
      if (value == null) {
         resultHash = 0;
      } else {
         resultHash = value.hashCode();
      }

      CancelHandler3 handler = this.cancelHandler;
      int handlerHash;
      if (handler == null) {
         handlerHash = 0;
      } else {
         handlerHash = handler.hashCode();
      }

      Function1 cancellation = this.onCancellation;
      int cancellationHash;
      if (cancellation == null) {
         cancellationHash = 0;
      } else {
         cancellationHash = cancellation.hashCode();
      }

      value = this.idempotentResume;
      int resumeHash;
      if (value == null) {
         resumeHash = 0;
      } else {
         resumeHash = value.hashCode();
      }

      Throwable cause = this.cancelCause;
      if (cause != null) {
         causeHash = cause.hashCode();
      }

      return (((resultHash * 31 + handlerHash) * 31 + cancellationHash) * 31 + resumeHash) * 31 + causeHash;
   }

   @Override
   public final String toString() {
      return "CompletedContinuation(result=" + this.result + ", cancelHandler=" + this.cancelHandler + ", onCancellation=" + this.onCancellation + ", idempotentResume=" + this.idempotentResume + ", cancelCause=" + this.cancelCause + ')';
   }
}
