/*
 * Singleton Observable that gives each observer a no-op disposable in onSubscribe and then never
 * emits an item, error or completion.
 */
package app.core;

import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.Observable;
import io.reactivex.Observer;

public final class NeverObservable extends Observable<Object> {
    public static final Observable<Object> INSTANCE = new NeverObservable();

    private NeverObservable() {
    }

    @Override
    public void subscribeActual(Observer<? super Object> observer) {
        observer.onSubscribe(EmptyDisposable.NEVER);
    }
}
