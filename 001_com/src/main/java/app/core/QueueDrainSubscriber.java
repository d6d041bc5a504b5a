/*
 * Base for subscribers that pass items of type U to a downstream of type V under backpressure. The
 * inherited wip counter lets only one thread emit at a time. A caller that finds it busy queues
 * its item and leaves the emitting to the thread that holds it. The inherited requestedCount
 * tracks how much the downstream still wants, and subclasses supply accept, whose true result
 * counts an item against that demand.
 */
package app.core;

import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.FlowableSubscriber;
import io.reactivex.disposables.Disposable;
import org.reactivestreams.Subscriber;
import io.reactivex.internal.fuseable.SimplePlainQueue;
import io.reactivex.internal.util.BackpressureHelper;
import io.reactivex.internal.util.QueueDrain;
import io.reactivex.internal.util.QueueDrainHelper;

public abstract class QueueDrainSubscriber<T, U, V> extends QueueDrainSubscriberPad3 implements FlowableSubscriber<T>, QueueDrain<U, V> {
    public volatile boolean cancelled;
    public volatile boolean done;
    public Throwable error;
    public final Subscriber<? super V> actual;
    public final SimplePlainQueue<U> queue;

    public QueueDrainSubscriber(Subscriber<? super V> actual, SimplePlainQueue<U> queue) {
        this.actual = actual;
        this.queue = queue;
    }

    /**
     * Adds count to wip and returns the new total. leave(-1) returning 0 means no other thread
     * queued work while this one emitted.
     */
    @Override
    public final int leave(int count) {
        return this.wip.addAndGet(count);
    }

    @Override
    public boolean accept(Subscriber<? super V> s, U v) {
        return false;
    }

    /**
     * True only for the caller that moves wip from 0, which then owns the drain.
     */
    @Override
    public final boolean enter() {
        return this.wip.getAndIncrement() == 0;
    }

    @Override
    public final boolean cancelled() {
        return this.cancelled;
    }

    @Override
    public final boolean done() {
        return done;
    }

    @Override
    public final long produced(long n) {
        // Subtracts n from demand and returns what remains: 3 requested with 1 produced leaves 2.
        return this.requestedCount.addAndGet(-n);
    }

    @Override
    public final Throwable error() {
        return this.error;
    }

    public final boolean tryAcquire() {
        // Reading first avoids a compare-and-set that is bound to fail while another thread emits.
        return this.wip.get() == 0 && this.wip.compareAndSet(0, 1);
    }

    /**
     * Fast path: once wip is won and demand is left, the item goes straight to accept; otherwise
     * it is queued for the drain loop. With no demand at all, the disposable is disposed and the
     * downstream gets MissingBackpressureException.
     */
    public final void drainMaybe(U queueItem, boolean delayErrors, Disposable disposable) {
        Subscriber<? super V> s = this.actual;
        SimplePlainQueue<U> queue = this.queue;
        if (this.tryAcquire()) {
            long keep = this.requestedCount.get();
            if (keep == 0L) {
                disposable.dispose();
                s.onError(new MissingBackpressureException("Could not emit buffer due to lack of requests"));
                return;
            }
            // Long.MAX_VALUE means unbounded demand, which is never counted down.
            if (this.accept(s, queueItem) && keep != Long.MAX_VALUE) {
               this.produced(1L);
            }
            if (this.leave(-1) == 0) {
                return;
            }
        } else {
            queue.offer(queueItem);
            if (!this.enter()) {
                return;
            }
        }
        QueueDrainHelper.drainMaxLoop(queue, s, delayErrors, disposable, this);
    }

    /**
     * Like drainMaybe, but while earlier items are still queued, the new item joins the queue
     * behind them and the drain runs, so emission order is kept. It also sets cancelled when
     * demand is missing.
     */
    public final void emitSafe(U queueItem, boolean delayErrors, Disposable disposable) {
        Subscriber<? super V> s = this.actual;
        SimplePlainQueue<U> queue = this.queue;
        if (this.tryAcquire()) {
            long keep = this.requestedCount.get();
            if (keep == 0L) {
                this.cancelled = true;
                disposable.dispose();
                s.onError(new MissingBackpressureException("Could not emit buffer due to lack of requests"));
                return;
            }
            if (queue.isEmpty()) {
                if (this.accept(s, queueItem) && keep != Long.MAX_VALUE) {
                    this.produced(1L);
                }
                if (this.leave(-1) == 0) {
                    return;
                }
            } else {
                queue.offer(queueItem);
            }
        } else {
            queue.offer(queueItem);
            if (!this.enter()) {
                return;
            }
        }
        QueueDrainHelper.drainMaxLoop(queue, s, delayErrors, disposable, this);
    }

    public final void addRequest(long n) {
        // validate rejects n that is not positive, and add caps the sum at Long.MAX_VALUE instead
        // of letting it overflow.
        if (SubscriptionHelper.validate(n)) {
            BackpressureHelper.add(this.requestedCount, n);
        }
    }

    @Override
    public final long requested() {
        return this.requestedCount.get();
    }
}
