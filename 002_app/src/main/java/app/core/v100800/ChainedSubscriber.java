/*
 * Wraps a result consumer and relays callbacks to it as an EventListener2, with the mode fixed at
 * construction deciding what gets through. Mode 0 forwards only results for which isNotLast is
 * false, mode 1 forwards null on the last result, and any other mode forwards every result. In
 * mode 2, the last result, onStart and onFailure also call dispatchNext, which hands a pending
 * request from the ThrottledQueue to its executor or frees an in-flight slot.
 */
package app.core.v100800;

import android.util.Pair;

public final class ChainedSubscriber extends DelegatingCallback {

    public final ResultCallback2 queue;
    /**
     * Set to 0 by the producer constructor, 2 by the queue constructor, or any value given to the
     * three-argument constructor.
     */
    public int mode;

    public ChainedSubscriber(final ThrottledQueue throttledQueue,
                             final ResultInfo consumer) {
        this(throttledQueue, consumer, 2);
    }

    public ChainedSubscriber(final NetworkFetchProducer producer,
                             final ConsumerResultInfo consumer) {
        this(producer, consumer, 0);
    }

    public ChainedSubscriber(final ResultCallback2 queue,
                             final ResultInfo consumer,
                             int mode) {
        super(consumer);
        this.mode = mode;
        this.queue = queue;
    }

    @Override
    public final void onNext(final int i, final Object result) {
        switch (this.mode) {

            case 0:
                final LeakGuard llGuardInstance = (LeakGuard) result;
                if (!EventListener2.isNotLast(i)) {
                    ((EventListener2) super.delegate).onNewResult(i, llGuardInstance);
                }
                return;

            case 1:
                if (EventListener2.isLast(i)) {
                    ((EventListener2) super.delegate).onNewResult(i, null);
                }
                return;

            default:
                ((EventListener2) super.delegate).onNewResult(i, result);
                if (EventListener2.isLast(i)) {
                    // Only the final result ends this request's turn; intermediate results keep
                    // the slot held.
                    dispatchNext();
                }
        }
    }

    @Override
    public final void onStart() {
        switch (this.mode) {

            case 2:
                ((EventListener2) super.delegate).onCancellation();
                dispatchNext();
                return;

            default:
                super.onStart();
        }
    }

    @Override
    public final void onFailure(final Throwable t) {
        switch (this.mode) {

            case 2:
                ((EventListener2) super.delegate).onFailure(t);
                dispatchNext();
                return;

            default:
                super.onFailure(t);
        }
    }

    // Takes the next pending request off the queue, or releases a slot when none is waiting.
    public final void dispatchNext() {
        Pair pair;
        // Polling and decrementing under the queue's monitor means a slot is released only when
        // nothing is pending at that moment.
        synchronized ((ThrottledQueue) queue) {
            pair = (Pair) ((ThrottledQueue) queue).pending.poll();
            if (pair == null) {
                ((ThrottledQueue) queue).inFlight--;
            }
        }

        // The next request runs on the executor after the lock is dropped, reusing this slot
        // instead of releasing it.
        if (pair != null) {
            ((ThrottledQueue) queue).executor.execute(new TickRunnable(3, this, pair));
        }
    }

}
