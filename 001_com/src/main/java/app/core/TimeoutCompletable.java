/*
 * Runs a source Completable against a timer on the given Scheduler. Whichever finishes first, the
 * source or the timer, wins a shared AtomicBoolean, and the loser's later events are dropped. If
 * the timer wins, the source's subscription is cancelled and the observer gets either a
 * TimeoutException or the events of the fallback source. One CompositeDisposable, handed to the
 * downstream at subscription, holds the timer, the source and the fallback, so disposing it
 * cancels all of them.
 */
package app.core;

import io.reactivex.internal.util.ExceptionHelper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Completable 超时处理，超时后切换到备用源或发出 TimeoutException
 */
public final class TimeoutCompletable extends Completable {
    public final CompletableSource source;
    public final long timeout;
    public final TimeUnit unit;
    public final Scheduler scheduler;
    /**
     * Null means a timeout ends in a TimeoutException instead of switching to another source.
     */
    public final CompletableSource fallback;

    public TimeoutCompletable(CompletableSource source, long timeout, TimeUnit unit,
            Scheduler scheduler, CompletableSource fallback) {
        this.source = source;
        this.timeout = timeout;
        this.unit = unit;
        this.scheduler = scheduler;
        this.fallback = fallback;
    }

    @Override
    public void subscribeActual(CompletableObserver s) {
        CompositeDisposable timer = new CompositeDisposable();
        // Handed over before the timer is scheduled, since RxJava requires onSubscribe before any
        // other signal and the timer could fire at once.
        s.onSubscribe(timer);

        AtomicBoolean fired = new AtomicBoolean();
        Disposable scheduledTimer = scheduler
                .scheduleDirect(new TimeoutRunnable(fired, timer, s), timeout, unit);

        timer.add(scheduledTimer);

        source.subscribe(new TimeoutObserver(timer, fired, s));
    }

    /**
     * Not static, so it can read the outer timeout, unit and fallback.
     */
    public final class TimeoutRunnable implements Runnable {
        public final AtomicBoolean fired;
        public final CompositeDisposable timer;
        public final CompletableObserver downstream;

        public TimeoutRunnable(AtomicBoolean fired, CompositeDisposable timer,
                CompletableObserver downstream) {
            this.fired = fired;
            this.timer = timer;
            this.downstream = downstream;
        }

        @Override
        public void run() {
            if (fired.compareAndSet(false, true)) {
                // clear, not dispose, cancels the source and timer but keeps the composite open,
                // so the fallback's Disposable added later is kept instead of being disposed at
                // once.
                timer.clear();

                if (fallback == null) {
                    downstream.onError(new TimeoutException(ExceptionHelper.timeoutMessage(timeout, unit)));
                } else {
                    fallback.subscribe(new UpstreamObserver());
                }
            }
        }

        /**
         * Needs no flag of its own: it exists only after the timer has won, so no other path
         * signals the downstream.
         */
        public final class UpstreamObserver implements CompletableObserver {
            @Override
            public void onComplete() {
                timer.dispose();
                downstream.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                timer.dispose();
                downstream.onError(e);
            }

            @Override
            public void onSubscribe(Disposable d) {
                timer.add(d);
            }
        }
    }

    public static final class TimeoutObserver implements CompletableObserver {
        public final CompositeDisposable timer;
        public final AtomicBoolean done;
        public final CompletableObserver downstream;

        public TimeoutObserver(CompositeDisposable timer, AtomicBoolean done, CompletableObserver observer) {
            this.timer = timer;
            this.done = done;
            downstream = observer;
        }

        @Override
        public void onComplete() {
            if (done.compareAndSet(false, true)) {
                timer.dispose();
                downstream.onComplete();
            }
        }

        @Override
        public void onError(Throwable e) {
            if (done.compareAndSet(false, true)) {
                timer.dispose();
                downstream.onError(e);
            } else {
                // An error after the timer has won cannot reach the downstream, so it goes to
                // RxJava's global error handler; a late onComplete is simply dropped.
                RxJavaPlugins.onError(e);
            }
        }

        @Override
        public void onSubscribe(Disposable d) {
            timer.add(d);
        }
    }
}
