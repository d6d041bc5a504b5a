/*
 * Subscribes to the source at once but discards its onNext values until a timer on the given
 * scheduler fires; after that, values flow through. onCompleted and onError are forwarded whenever
 * they arrive. call() attaches the scheduler worker to the inner subscriber and the inner
 * subscriber to downstream, so unsubscribing downstream cancels both the timer and the source.
 */
package app.core;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.functions.Action0;

/** Drops source values until the scheduled delay has elapsed; terminal events always pass through. */
public final class DelayStartOperator<T> implements Observable.OnSubscribe<T> {
    public final Observable<T> source;
    public final long timeout;
    public final TimeUnit unit;
    public final Scheduler scheduler;

    public DelayStartOperator(Observable<T> source, long timeout, TimeUnit unit, Scheduler scheduler) {
        this.source = source;
        this.timeout = timeout;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public void call(Subscriber<? super T> downstream) {
        Scheduler.Worker worker = scheduler.createWorker();
        DelayStartSubscriber<T> subscriber = new DelayStartSubscriber<>(downstream);
        subscriber.add(worker);
        downstream.add(subscriber);

        // The timer is scheduled before subscribing, so the delay counts from subscription; values
        // emitted before it fires are dropped, not buffered.
        worker.schedule(subscriber, timeout, unit);
        source.unsafeSubscribe(subscriber);
    }

    /** Subscriber that forwards values only after the scheduled action has run. */
    public static final class DelayStartSubscriber<T> extends Subscriber<T> implements Action0 {
        public final Subscriber<? super T> downstream;
        /**
         * Volatile because the scheduler's thread sets it while source values may arrive on
         * another thread.
         */
        public volatile boolean ready;

        public DelayStartSubscriber(Subscriber<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void call() {
            ready = true;
        }

        @Override
        public void onCompleted() {
            try {
                downstream.onCompleted();
            } finally {
                unsubscribe();
            }
        }

        @Override
        public void onError(Throwable err) {
            try {
                downstream.onError(err);
            } finally {
                unsubscribe();
            }
        }

        @Override
        public void onNext(T t) {
            if (ready) {
                downstream.onNext(t);
            }
        }
    }
}
