/*
 * Lets onSubscribe, onNext, onError and onComplete be called from several threads while the
 * wrapped actual processor receives them one at a time. The caller that sets emitting under the
 * lock delivers directly; callers arriving meanwhile append a NotificationLite entry to queue
 * instead. After onNext and onSubscribe, drainLoop replays queued entries to actual until none
 * remain, then clears emitting. The volatile done flag, checked both before and inside the lock,
 * drops or cancels signals after a terminal one and sends late errors to RxJavaPlugins; state
 * queries and subscribe delegate to actual.
 */
package app.core;

import io.reactivex.annotations.Nullable;
import io.reactivex.internal.util.NotificationLite;
import io.reactivex.plugins.RxJavaPlugins;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public final class SerializedProcessor<T> extends ReactiveSubjectBase<T> {

    public final ReactiveSubjectBase<T> actual;

    /**
     * emitting and queue are only touched while holding this object's lock.
     */
    public boolean emitting;
    public ChunkedBuffer<Object> queue;

    public volatile boolean done;

    public SerializedProcessor(ReactiveSubjectBase<T> actual) {
        this.actual = actual;
    }

    @Nullable
    @Override
    public Throwable getThrowable() {
        return actual.getThrowable();
    }

    @Override
    public boolean hasComplete() {
        return actual.hasComplete();
    }

    @Override
    public boolean hasThrowable() {
        return actual.hasThrowable();
    }

    @Override
    public boolean hasSubscribers() {
        return actual.hasSubscribers();
    }

    public void drainLoop() {
        // Each pass takes the whole queue under the lock and replays it outside, so entries added
        // during the replay are handled on the next pass.
        for (;;) {
            ChunkedBuffer<Object> localQueue;

            synchronized (this) {
                localQueue = queue;
                if (localQueue == null) {
                    // Clearing emitting under the same lock that saw an empty queue means a
                    // concurrent caller either queued in time or will emit itself.
                    emitting = false;
                    return;
                }
                queue = null;
            }

            localQueue.acceptAnySubscriber(actual);
        }
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        actual.subscribe(s);
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            done = true;
            if (emitting) {
                ChunkedBuffer<Object> q = queue;
                if (q == null) {
                    q = new ChunkedBuffer<>(4);
                    queue = q;
                }
                // Queued completion reaches actual when the current emitter drains.
                q.add(NotificationLite.complete());
                return;
            }
            emitting = true;
        }
        // No drain follows: emitting was false so the queue was empty, and done now stops anything
        // new being queued.
        actual.onComplete();
    }

    @Override
    public void onError(Throwable t) {
        boolean reportError;
        // An error arriving after a terminal signal goes to RxJavaPlugins.onError instead of actual.
        if (done) {
            RxJavaPlugins.onError(t);
            return;
        }
        synchronized (this) {
            if (done) {
                // done was set by another thread between the unlocked check and the lock.
                reportError = true;
            } else {
                done = true;
                if (emitting) {
                    ChunkedBuffer<Object> q = queue;
                    if (q == null) {
                        q = new ChunkedBuffer<>(4);
                        queue = q;
                    }
                    q.setFirst(NotificationLite.error(t));
                    return;
                }
                emitting = true;
                reportError = false;
            }
        }
        if (reportError) {
            RxJavaPlugins.onError(t);
            return;
        }
        actual.onError(t);
    }

    @Override
    public void onNext(T t) {
        if (done) {
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            if (emitting) {
                ChunkedBuffer<Object> q = queue;
                if (q == null) {
                    q = new ChunkedBuffer<>(4);
                    queue = q;
                }
                q.add(NotificationLite.next(t));
                return;
            }
            emitting = true;
        }
        actual.onNext(t);
        // Delivers what other threads queued while actual.onNext ran.
        drainLoop();
    }

    @Override
    public void onSubscribe(Subscription s) {
        boolean cancel;
        if (this.done) {
            cancel = true;
        } else {
            synchronized (this) {
                if (this.done) {
                    cancel = true;
                } else {
                    cancel = false;
                    if (emitting) {
                        ChunkedBuffer<Object> q = queue;
                        if (q == null) {
                            q = new ChunkedBuffer<>(4);
                            queue = q;
                        }
                        q.add(NotificationLite.subscription(s));
                        return;
                    }
                    emitting = true;
                }
            }
        }
        if (cancel) {
            // A subscription arriving after a terminal signal is cancelled rather than passed on.
            s.cancel();
        } else {
            actual.onSubscribe(s);
            drainLoop();
        }
    }
}
