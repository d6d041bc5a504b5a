/*
 * Shifts every upstream signal later by a fixed delay and replays it downstream from a scheduler
 * worker. Each subscription gets its own worker and a DelayObserver, which turns onNext, onError
 * and onComplete into tasks scheduled on that worker. Errors wait the full delay only when
 * delayError is set; otherwise they are scheduled at zero delay. The terminal tasks dispose the
 * worker once they have signalled, and disposing the observer cancels both upstream and worker.
 */
package app.core;

import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.TimeUnit;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;

public final class ObservableDelay<T> extends AbstractObservable<T, T> {

    public final long delay;
    public final TimeUnit unit;
    public final Scheduler scheduler;
    public final boolean delayError;

    public ObservableDelay(ObservableSource<T> source, long delay, TimeUnit unit, Scheduler scheduler, boolean delayError) {
        super(source);
        this.delay = delay;
        this.unit = unit;
        this.scheduler = scheduler;
        this.delayError = delayError;
    }

    @Override
    public void subscribeActual(Observer<? super T> t) {
        // The downstream is wrapped in SerializedObserver only when delayError is false, the mode
        // in which the error task is scheduled without delay; with delayError set it is used
        // directly.
        Observer<? super T> observer = delayError ? t : new SerializedObserver<T>(t);

        Scheduler.Worker w = scheduler.createWorker();

        source.subscribe(new DelayObserver<T>(observer, delay, unit, w, delayError));
    }

    public static final class DelayObserver<T> implements Observer<T>, Disposable {
        public final Observer<? super T> downstream;
        public final long delay;
        public final TimeUnit unit;
        public final Scheduler.Worker worker;
        public final boolean delayError;

        public Disposable upstream;

        public DelayObserver(Observer<? super T> actual, long delay, TimeUnit unit, Scheduler.Worker worker, boolean delayError) {
            this.downstream = actual;
            this.delay = delay;
            this.unit = unit;
            this.worker = worker;
            this.delayError = delayError;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a second subscription by disposing it, so the downstream receives
            // onSubscribe at most once.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(final T t) {
            // Each item gets its own task at the full delay: with a 100 ms delay, items arriving
            // at 0 and 30 ms are emitted at about 100 and 130 ms.
            worker.schedule(new OnNextTask(t), delay, unit);
        }

        @Override
        public void onError(final Throwable t) {
            // At delay 0 the error runs ahead of items still waiting, and because OnErrorTask
            // disposes the worker, those items are then dropped.
            worker.schedule(new OnErrorTask(t), delayError ? delay : 0, unit);
        }

        @Override
        public void onComplete() {
            worker.schedule(new OnCompleteTask(), delay, unit);
        }

        @Override
        public void dispose() {
            // Relies on onSubscribe having set upstream first.
            upstream.dispose();
            worker.dispose();
        }

        @Override
        public boolean isDisposed() {
            // Follows the worker, so the observer also reports disposed once a terminal task has
            // run.
            return worker.isDisposed();
        }

        public final class OnNextTask implements Runnable {
            public final T t;

            public OnNextTask(T t) {
                this.t = t;
            }

            @Override
            public void run() {
                downstream.onNext(t);
            }
        }

        public final class OnErrorTask implements Runnable {
            public final Throwable throwable;

            public OnErrorTask(Throwable t) {
                this.throwable = t;
            }

            @Override
            public void run() {
                try {
                    downstream.onError(throwable);
                } finally {
                    // Disposing in finally frees the worker even if the downstream throws.
                    worker.dispose();
                }
            }
        }

        public final class OnCompleteTask implements Runnable {
            @Override
            public void run() {
                try {
                    downstream.onComplete();
                } finally {
                    worker.dispose();
                }
            }
        }
    }

}
