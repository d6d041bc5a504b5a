/*
 * RxJava Maybe that builds its real source lazily: each subscription calls the supplier again and
 * subscribes the observer to the source it returns.
 */
package app.core;

import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.concurrent.Callable;
import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.functions.ObjectHelper;

public final class MaybeDefer<T> extends Maybe<T> {
    public final Callable<? extends MaybeSource<? extends T>> supplier;

    public MaybeDefer(Callable<? extends MaybeSource<? extends T>> callable) {
        this.supplier = callable;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> observer) {
        MaybeSource maybeSource;
        try {
            maybeSource = ObjectHelper.requireNonNull(this.supplier.call(), "The maybeSupplier returned a null MaybeSource");
        } catch (Throwable error) {
            // Fatal errors are rethrown. Any other failure, including a null source, reaches the
            // observer as onSubscribe with an empty disposable followed by onError, and nothing is
            // subscribed.
            Exceptions.throwIfFatal(error);
            EmptyDisposable.error(error, observer);
            return;
        }
        maybeSource.subscribe(observer);
    }
}
