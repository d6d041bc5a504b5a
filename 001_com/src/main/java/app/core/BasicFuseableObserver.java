package app.core;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.Observer;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.fuseable.QueueDisposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.disposables.Disposable;

/**
 * Base observer that relays signals to a downstream observer and passes
 * queue calls through to a fuseable upstream.
 *
 * @param <T> the input value type
 * @param <R> the output value type
 */
public abstract class BasicFuseableObserver<T, R> implements Observer<T>, QueueDisposable<R> {

    public final Observer<? super R> actual;

    public Disposable upstream;

    public QueueDisposable<T> queue;

    public boolean done;

    public int sourceMode;

    /**
     * Holds the downstream observer; upstream and queue stay null until onSubscribe accepts a
     * disposable.
     */
    public BasicFuseableObserver(Observer<? super R> actual) {
        this.actual = actual;
    }

    /**
     * Called after the actual onSubscribe() has been called on
     * the downstream.
     */
    public void afterDownstream() {
    }

    /**
     * Called after the upstream sent a disposable to this observer
     * but before it would be relayed to the actual downstream.
     *
     * @return true if the subscription relay can happen
     */
    public boolean beforeDownstream() {
        return true;
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        done = true;
        actual.onComplete();
    }

    @Override
    public void onError(Throwable t) {
        // A second terminal error cannot reach the downstream, so it goes to the global handler
        // instead.
        if (done) {
            RxJavaPlugins.onError(t);
            return;
        }
        done = true;
        actual.onError(t);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onSubscribe(Disposable s) {
        // validate rejects a second subscription while one is already set, so upstream is assigned
        // at most once.
        if (DisposableHelper.validate(this.upstream, s)) {
            this.upstream = s;

            // The queue is captured only when the upstream supports fusion; otherwise it stays
            // null and isEmpty/clear would fail.
            if (s instanceof QueueDisposable) {
                this.queue = (QueueDisposable<T>) s;
            }

            // A subclass can return false here to keep the downstream from ever receiving
            // onSubscribe.
            if (beforeDownstream()) {

                actual.onSubscribe(this);

                afterDownstream();
            }
        }
    }

    /**
     * Report an error by rethrowing it if fatal, disposing the upstream
     * and signaling it to the downstream {@code onError}.
     *
     * @param t the throwable to call onError with
     */
    public final void fail(Throwable t) {
        // Fatal errors are rethrown here before anything is disposed; only non-fatal ones reach
        // the downstream.
        Exceptions.throwIfFatal(t);
        upstream.dispose();
        onError(t);
    }


    // -------------------------------------------------------------------------------
    // Fuseable subscriber-side default implementations
    // -------------------------------------------------------------------------------

    @Override
    public final boolean offer(R e) {
        // Downstream only polls from this observer; offering into it is a contract violation.
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public final boolean offer(R value1, R value2) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    // -------------------------------------------------------------------------------

    @Override
    public void dispose() {
        upstream.dispose();
    }

    @Override
    public boolean isDisposed() {
        return upstream.isDisposed();
    }

    // -------------------------------------------------------------------------------
    // Downstream side passthrough to upstream fusion interface
    // -------------------------------------------------------------------------------

    @Override
    public boolean isEmpty() {
        return queue.isEmpty();
    }

    @Override
    public void clear() {
        queue.clear();
    }

    /**
     * Calls the {@code requestFusion(int)} method of the {@code queue} field
     * unless it is null or the mode contains the boundary flag (4),
     * and updates the {@code sourceMode} field if the call returns non-zero.
     *
     * @param mode the fusion mode requested
     * @return 0 if fusion can't happen
     */
    public final int requestFusionMode(int mode) {
        QueueDisposable<T> fusionQueue = queue;
        // Requests carrying flag 4 are refused so fusion never crosses that boundary; the result
        // is then 0.
        if (fusionQueue != null && (mode & 4) == 0) {
            int fusionMode = fusionQueue.requestFusion(mode);
            if (fusionMode != 0) {
                // sourceMode keeps its previous value when fusion is refused.
                sourceMode = fusionMode;
            }
            return fusionMode;
        }
        return 0;
    }

}
