/*
 * Operator that drops source items until the other observable emits once, then forwards every
 * later item through a SafeObserver around the child; the source's completion and errors pass
 * through at any time.
 */
package app.core;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Subscriber;

// Items are passed on only after the other observable has emitted.
public final class TakeUntilOperator<T, U> implements Observable.Operator<T, T> {
    public final Observable<U> other;

    public TakeUntilOperator(Observable<U> other) {
        this.other = other;
    }

    public Subscriber<? super T> call(Subscriber<? super T> child) {
        final Subscriber<T> s = new SafeObserver(child);
        final AtomicBoolean once = new AtomicBoolean();
        // The first item sets the flag and ends this subscription. If the other completes without
        // an item, no source item ever passes; its error ends the child.
        Subscriber<U> u = new Subscriber<U>() {
            public void onNext(U t) {
                once.set(true);
                unsubscribe();
            }

            public void onCompleted() {
                unsubscribe();
            }

            public void onError(Throwable e) {
                s.onError(e);
                s.unsubscribe();
            }
        };
        // Adding u to the child cancels the other subscription whenever the child unsubscribes.
        child.add(u);
        this.other.unsafeSubscribe(u);
        return new Subscriber<T>(child) {
            public void onNext(T t) {
                if (once.get()) {
                    s.onNext(t);
                } else {
                    // A dropped item is replaced by a request for one more, so drops do not use up
                    // downstream demand.
                    request(1);
                }
            }

            public void onError(Throwable e) {
                s.onError(e);
                unsubscribe();
            }

            public void onCompleted() {
                s.onCompleted();
                unsubscribe();
            }
        };
    }
}
