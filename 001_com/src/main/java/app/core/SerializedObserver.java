/*
 * Wraps an RxJava Observer so that onNext, onError and onComplete reach downstream one at a time,
 * even when they are called from several threads. A caller that finds emitting false takes the
 * emitter role and delivers directly. Any other caller encodes its event with NotificationLite
 * into the ChunkedBuffer queue and returns, and the emitter delivers those events in drainLoop.
 * Once an error or completion is accepted, terminated turns later calls into no-ops, and late
 * errors go to RxJavaPlugins. dispose and isDisposed forward to upstream, so they need onSubscribe
 * to have run first.
 */
package app.core;

import io.reactivex.annotations.NonNull;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.util.NotificationLite;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Serializes the onXXX calls onto the downstream subscriber.
 *
 * @param <T> the value type
 */
public final class SerializedObserver<T> implements Observer<T>, Disposable {

    /**
     * Chunk capacity passed to every ChunkedBuffer created here.
     */
    public static final int BUFFER_SIZE = 4;
    public final Observer<? super T> downstream;
    public final boolean delayError;

    public Disposable upstream;

    public boolean emitting;

    public ChunkedBuffer<Object> queue;

    public volatile boolean terminated;

    public SerializedObserver(@NonNull Observer<? super T> downstream) {
        this(downstream, false);
    }

    public SerializedObserver(@NonNull Observer<? super T> downstream, boolean delayError) {
        this.downstream = downstream;
        this.delayError = delayError;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        // Only the first Disposable is kept. DisposableHelper.validate rejects a second one, so
        // downstream sees onSubscribe once.
        if (DisposableHelper.validate(upstream, d)) {
            upstream = d;

            downstream.onSubscribe(this);
        }
    }

    @Override
    public void onNext(@NonNull T t) {
        // This check skips the lock in the common case. It is repeated inside the lock because
        // another thread may terminate in between.
        if (terminated) {
            return;
        }
        // A null value disposes upstream and becomes an error through onError.
        if (t == null) {
            upstream.dispose();
            onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }
        synchronized (this) {
            if (terminated) {
                return;
            }
            // Another thread is delivering right now, so the value is queued for that thread to
            // emit after its current call.
            if (emitting) {
                ChunkedBuffer<Object> q = queue;
                if (q == null) {
                    q = new ChunkedBuffer<Object>(BUFFER_SIZE);
                    queue = q;
                }
                q.add(NotificationLite.next(t));
                return;
            }

            emitting = true;
        }

        // Delivery happens outside the lock, so the downstream callback never holds this monitor.
        // drainLoop then emits whatever other threads queued meanwhile.
        downstream.onNext(t);
        drainLoop();
    }

    @Override
    public void onError(@NonNull Throwable e) {
        if (terminated) {
            RxJavaPlugins.onError(e);
            return;
        }
        boolean reportError;
        synchronized (this) {
            if (terminated) {
                reportError = true;
            } else {
                if (emitting) {
                    // terminated is set before the error is queued, so calls arriving after this
                    // one stop at their first check.
                    terminated = true;
                    ChunkedBuffer<Object> q = queue;
                    if (q == null) {
                        q = new ChunkedBuffer<Object>(BUFFER_SIZE);
                        queue = q;
                    }
                    Object error = NotificationLite.error(e);
                    // With delayError, the error is appended after values already queued.
                    // Otherwise it is placed through setFirst.
                    if (delayError) {
                        q.add(error);
                    } else {
                        q.setFirst(error);
                    }
                    return;
                }

                terminated = true;
                emitting = true;
                reportError = false;
            }
        }
        // True only when another thread terminated between the unlocked check and the lock. The
        // error then goes to RxJavaPlugins instead of downstream.
        if (reportError) {
            RxJavaPlugins.onError(e);
            return;
        }
        downstream.onError(e);
        // no need to loop because this onError was the done() Observable
    }

    @Override
    public void onComplete() {
        // A second completion is dropped silently, whereas a late error is still reported.
        if (terminated) {
            return;
        }
        synchronized (this) {
            if (terminated) {
                return;
            }
            if (emitting) {
                ChunkedBuffer<Object> q = queue;
                if (q == null) {
                    q = new ChunkedBuffer<Object>(BUFFER_SIZE);
                    queue = q;
                }
                q.add(NotificationLite.complete());
                return;
            }

            terminated = true;
            emitting = true;
        }

        downstream.onComplete();
        // no need to loop because this onComplete was the done() Observable
    }

    public void drainLoop() {

        for (;;) {
            ChunkedBuffer<Object> q;

            // The whole queue is taken and the field cleared under the lock. emitting is cleared
            // only when no queue exists, so no queued event is left without an emitter.
            synchronized (this) {
                q = queue;
                if (q == null) {
                    emitting = false;
                    return;
                }
                queue = null;
            }

            // A true result ends draining without clearing emitting, so later events keep being
            // queued rather than delivered.
            if (q.acceptAnyObserver(downstream)) {
                return;
            }
        }
    }

    @Override
    public void dispose() {
        // Forwards straight to the Disposable stored by onSubscribe.
        upstream.dispose();
    }

    @Override
    public boolean isDisposed() {
        return upstream.isDisposed();
    }
}
