/*
 * Each call wires a source subscriber and a subscriber on other that keeps other's newest item in
 * a shared AtomicReference. Source items are combined with that item and sent to the wrapped
 * child, or dropped while other has not emitted.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import rx.Subscriber;
import rx.exceptions.Exceptions;
import rx.functions.Func2;

/**
 * Combines each item of the source with the latest item of the other observable;
 * source items are dropped until the other observable has emitted.
 */

public final class OperatorWithLatestFrom<T, U, R> implements Observable.Operator<R, T> {

    /**
     * Marks that other has not emitted yet; a null item from other still counts, since only
     * identity with EMPTY is checked.
     */
    public static final Object EMPTY = new Object();

    public final Observable<? extends U> other;
    public final Func2<? super T, ? super U, ? extends R> combiner;

    public OperatorWithLatestFrom(Observable<? extends U> other, Func2<? super T, ? super U, ? extends R> combiner) {
        this.other = other;
        this.combiner = combiner;
    }

    @Override
    public Subscriber<? super T> call(final Subscriber<? super R> child) {
        final SafeObserver<R> newChild = new SafeObserver<>(child, false);
        child.add(newChild);

        final AtomicReference<Object> latest = new AtomicReference<>(EMPTY);

        // Built with shareSubscriptions true, so it uses newChild's subscription list.
        final Subscriber<T> mainSubscriber = new Subscriber<T>(newChild, true) {

            @Override
            public void onNext(T t) {
                Object u = latest.get();
                if (u != EMPTY) {
                    try {
                        R result = combiner.call(t, (U) u);

                        newChild.onNext(result);

                    } catch (Throwable e) {
                        // Exceptions.throwOrReport rethrows fatal errors and sends others to this
                        // subscriber's onError.
                        Exceptions.throwOrReport(e, this);
                    }

                }
            }

            @Override
            public void onCompleted() {
                newChild.onCompleted();
                newChild.unsubscribe();
            }
            @Override
            public void onError(Throwable e) {
                newChild.onError(e);
                newChild.unsubscribe();
            }
        };

        Subscriber<U> otherSubscriber = new Subscriber<U>() {
            @Override
            public void onCompleted() {
                // If other completes without emitting, no output can appear, so the result
                // completes; otherwise source items keep using the last stored item.
                if (latest.get() == EMPTY) {
                    newChild.onCompleted();
                    newChild.unsubscribe();
                }
            }

            @Override
            public void onError(Throwable e) {
                newChild.onError(e);
                newChild.unsubscribe();
            }

            @Override
            public void onNext(U t) {
                latest.set(t);
            }
        };

        newChild.add(mainSubscriber);
        newChild.add(otherSubscriber);

        // other is subscribed before the source subscriber is returned.
        other.unsafeSubscribe(otherSubscriber);

        return mainSubscriber;
    }
}
