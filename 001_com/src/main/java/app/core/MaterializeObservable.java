/*
 * Wraps a source so that subscribers get each signal as a Notification item. subscribeActual
 * subscribes a MaterializeObserver to the source. That observer passes itself downstream as the
 * Disposable, forwards dispose calls to the upstream subscription, and ends every sequence with a
 * normal completion right after emitting the terminal notification.
 */
package app.core;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.Notification;
import io.reactivex.Observer;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;

/**
 * Turns each upstream signal into a Notification item, so errors reach downstream as values
 * rather than as terminal errors.
 */
public final class MaterializeObservable<T> extends AbstractObservable<T, Notification<T>> {

    public MaterializeObservable(ObservableSource<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(Observer<? super Notification<T>> t) {
        source.subscribe(new MaterializeObserver<>(t));
    }

    public static final class MaterializeObserver<T>
            implements Observer<T>, Disposable {
        public final Observer<? super Notification<T>> downstream;

        /**
         * Set in onSubscribe; dispose and isDisposed read this field directly, so they rely on
         * onSubscribe having already run.
         */
        public Disposable upstream;

        public MaterializeObserver(Observer<? super Notification<T>> actual) {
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
        public void onComplete() {
            downstream.onNext(Notification.createOnComplete());
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            // An upstream error arrives downstream as one value followed by onComplete, so this
            // observer never calls downstream onError.
            downstream.onNext(Notification.createOnError(e));
            downstream.onComplete();
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(Notification.createOnNext(t));
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate accepts d only when no upstream is set yet, so a second subscription is
            // rejected and downstream is not notified again.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }
    }
}
