/*
 * Cancels a continuation when the job it is attached to completes, using the job's cancellation
 * exception rather than the cause passed in. For a reusable continuation it first works on the
 * dispatched delegate's atomic state. While the slot is claimed, it tries to store the exception
 * there and returns on success. It returns if a throwable is already stored, and otherwise clears
 * the state before cancelling. Only a non-reusable continuation is detached afterwards.
 */
package app.core.v100800

import java.util.concurrent.CancellationException

class CancelHandler(
  val continuation: CancellableContinuation<*>
) : CompletionCallback() {

  override fun handle(cause: Throwable) {
    val job = getJob()
    val cancellation: CancellationException = job.getCancellationException()
    if (continuation.isReusable()) {
      val dispatched = continuation.delegate as DispatchedContinuation<*>
      loop@ while (true) {
        val updater = DispatchedContinuation.reusableStateUpdater
        val state = updater.get(dispatched)
        val claimed = ContinuationSymbols.REUSABLE_CLAIMED
        if (state == claimed) {
          // postpone the cancellation until the claimed continuation is resumed
          do {
            if (updater.compareAndSet(dispatched, claimed, cancellation)) return
          } while (updater.get(dispatched) === claimed)
          continue
        }
        if (state is Throwable) return
        do {
          if (updater.compareAndSet(dispatched, state, null)) break@loop
        } while (updater.get(dispatched) === state)
      }
    }
    continuation.cancel(cancellation)
    if (!continuation.isReusable()) {
      continuation.detachChild()
    }
  }

  override fun invoke(cause: Any?): Any? {
    handle(cause as Throwable)
    return Unit
  }

}
