package app.core;

import io.reactivex.internal.disposables.DisposableHelper;

/**
 * Turns each upstream signal into a Notification2 item, so errors reach downstream as values
 * rather than as terminal errors.
 */
public final class MaterializeObservable<T> extends AbstractObservable<T, Notification2<T>> {

    public MaterializeObservable(ObservableSource<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(RxObserver<? super Notification2<T>> t) {
        source.subscribe(new MaterializeObserver<>(t));
    }

    public static final class MaterializeObserver<T>
            implements RxObserver<T>, Disposable {
        public final RxObserver<? super Notification2<T>> downstream;

        public Disposable upstream;

        public MaterializeObserver(RxObserver<? super Notification2<T>> actual) {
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
            downstream.onNext(Notification2.createComplete());
            downstream.onComplete();
        }

        /**
         * An upstream error is delivered as one error notification followed by normal completion;
         * downstream never sees onError.
         */
        @Override
        public void onError(Throwable e) {
            downstream.onNext(Notification2.createError(e));
            downstream.onComplete();
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(Notification2.createNext(t));
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Accepts only the first upstream Disposable; dispose and isDisposed assume
            // onSubscribe has run.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }
    }
}
