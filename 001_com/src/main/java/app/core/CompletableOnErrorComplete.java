/*
 * Wraps a Completable so that an error the predicate accepts becomes a normal completion.
 * Subscribing hooks an inner observer onto the source; that observer passes subscription and
 * completion straight through and only changes how errors are handled.
 */
package app.core;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Predicate;

public final class CompletableOnErrorComplete extends Completable {

    public final CompletableSource source;
    public final Predicate<? super Throwable> predicate;

    public CompletableOnErrorComplete(CompletableSource source,
                                      Predicate<? super Throwable> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(CompletableObserver observer) {
        source.subscribe(new OnErrorCompleteObserver(observer));
    }

    public final class OnErrorCompleteObserver implements CompletableObserver {
        public final CompletableObserver downstream;

        public OnErrorCompleteObserver(CompletableObserver observer) {
            downstream = observer;
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            boolean b;
            try {
                // If the predicate throws, the original error and the predicate's error reach
                // downstream together as one CompositeException.
                b = predicate.test(e);
            } catch (Throwable ex) {
                // Fatal throwables are rethrown here instead of being wrapped and passed
                // downstream.
                Exceptions.throwIfFatal(ex);
                downstream.onError(new CompositeException(e, ex));
                return;
            }

            // A true result turns the error into completion, so downstream never sees it; false
            // passes the original error on unchanged.
            if (b) {
                downstream.onComplete();
            } else {
                downstream.onError(e);
            }
        }

        @Override
        public void onSubscribe(Disposable d) {
            downstream.onSubscribe(d);
        }

    }
}
