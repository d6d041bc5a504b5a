/*
 * A Maybe source that fails each subscriber with a Throwable taken from the supplier at
 * subscription time, so every subscriber can get a fresh error. The observer first receives an
 * already-disposed Disposable, because there is nothing to cancel.
 */
package app.core;

import java.util.concurrent.Callable;
import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposables;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.functions.ObjectHelper;

public final class ErrorCallableObservable<T> extends Maybe<T>  {

    public final Callable<? extends Throwable> errorSupplier;

    public ErrorCallableObservable(Callable<? extends Throwable> errorSupplier) {
        this.errorSupplier = errorSupplier;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> observer) {
        observer.onSubscribe(Disposables.disposed());
        Throwable th;
        // A null result becomes a NullPointerException. An exception thrown by the supplier itself
        // is delivered instead, unless it is fatal, in which case throwIfFatal rethrows it.
        try {
            th = ObjectHelper.requireNonNull(errorSupplier.call(), "Callable returned null throwable. Null values are generally not allowed in 2.x operators and sources.");
        } catch (Throwable ex) {
            th = ex;
            Exceptions.throwIfFatal(th);
        }
        observer.onError(th);
    }
}
