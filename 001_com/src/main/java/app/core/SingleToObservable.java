/*
 * Converts an ObservableSource into a Maybe: an empty source completes, a single item is delivered
 * through onSuccess, and a second item fails with IllegalArgumentException. Each subscriber gets
 * its own SingleElementObserver, which holds the item until onComplete and forwards disposal to
 * the upstream subscription.
 */
package app.core;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.Maybe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.MaybeObserver;

public final class SingleToObservable<T> extends Maybe<T> {

    public final ObservableSource<T> source;

    public SingleToObservable(ObservableSource<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> emitter) {
        source.subscribe(new SingleElementObserver<T>(emitter));
    }

    public static final class SingleElementObserver<T> implements Observer<T>, Disposable {

        public final MaybeObserver<? super T> downstream;

        public Disposable upstream;

        /**
         * The pending item; being non-null also means one has already arrived, which is why a
         * second onNext errors.
         */
        public T value;

        /**
         * Set once a terminal signal has gone downstream; later signals are dropped, and late
         * errors go to RxJavaPlugins.
         */
        public boolean done;

        public SingleElementObserver(MaybeObserver<? super T> actual) {
            this.downstream = actual;
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // validate refuses a second subscription, keeping the first upstream.
            if (DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T value) {
            if (done) {
                return;
            }

            if (this.value != null) {
                done = true;
                upstream.dispose();
                downstream.onError(new IllegalArgumentException("Sequence contains more than one element!"));
            } else {
                this.value = value;
            }
        }

        @Override
        public void onError(Throwable throwable) {
            if (done) {
                RxJavaPlugins.onError(throwable);
                return;
            }
            done = true;
            downstream.onError(throwable);
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;
            // The value is cleared before emitting so the observer does not keep holding the item
            // afterwards.
            T v = value;
            value = null;
            if (v == null) {
                downstream.onComplete();
            } else {
                downstream.onSuccess(v);
            }
        }
    }
}
