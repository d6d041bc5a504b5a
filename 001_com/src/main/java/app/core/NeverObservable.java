package app.core;

import io.reactivex.internal.disposables.EmptyDisposable;

/**
 * Observable that subscribes the observer and never emits, completes or errors.
 */
public final class NeverObservable extends RxObservable<Object> {
    public static final RxObservable<Object> INSTANCE = new NeverObservable();

    private NeverObservable() {
    }

    @Override
    public void subscribeActual(RxObserver<? super Object> observer) {
        observer.onSubscribe(EmptyDisposable.NEVER);
    }
}
