package app.core;

import java.util.concurrent.Callable;

public final class ErrorCallableObservable<T> extends RxObservable<T>  {

    public final Callable<? extends Throwable> errorSupplier;

    public ErrorCallableObservable(Callable<? extends Throwable> errorSupplier) {
        this.errorSupplier = errorSupplier;
    }

    @Override
    public void subscribeActual(Emitter<? super T> observer) {
        observer.onSubscribe(io.reactivex.disposables.a_2.a());
        Throwable th;
        try {
            th = Preconditions2.requireNonNull(errorSupplier.call(), "Callable returned null throwable. Null values are generally not allowed in 2.x operators and sources.");
        } catch (Throwable ex) {
            th = ex;
            ErrorHandler.handleError(th);
        }
        observer.onError(th);
    }
}
