/*
 * Wraps a CompletableSource as a Completable, giving each subscriber a new wrapper that forwards
 * the source's signals and then drops its reference to the downstream observer. The wrapper
 * reaches the source through onSubscribe and is passed downstream as that observer's Disposable.
 * After completion, error or disposal, its upstream becomes the disposed marker, so isDisposed
 * then reports true.
 */
package app.core;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.disposables.Disposable;

public final class ObservableFromSource extends Completable {

    public final CompletableSource source;

    public ObservableFromSource(CompletableSource source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(CompletableObserver observer) {
        source.subscribe(new SafeObserverWrapper(observer));
    }

    /**
     * Drops the reference to the downstream observer once it terminates or is disposed.
     */
    public static final class SafeObserverWrapper implements CompletableObserver, Disposable {
        public CompletableObserver downstream;

        public Disposable upstream;

        public SafeObserverWrapper(CompletableObserver observer) {
            this.downstream = observer;
        }

        @Override
        public void dispose() {
            downstream = null;
            // Relies on onSubscribe having already stored the upstream Disposable.
            upstream.dispose();
            upstream = DisposableHelper.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onComplete() {
            upstream = DisposableHelper.DISPOSED;
            // Copying downstream to a local and nulling it before delivery means a later terminal
            // signal finds null and is dropped.
            final CompletableObserver observer = downstream;
            if (observer != null) {
                downstream = null;
                observer.onComplete();
            }
        }

        @Override
        public void onError(Throwable t) {
            upstream = DisposableHelper.DISPOSED;
            final CompletableObserver observer = downstream;
            if (observer != null) {
                downstream = null;
                observer.onError(t);
            }
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate accepts d only while no upstream is stored yet; a second Disposable is
            // disposed instead of replacing the first.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }
    }
}
