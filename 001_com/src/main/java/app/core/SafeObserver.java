/*
 * Subscriber that shares the downstream subscriber's subscription list and sends every event
 * through an ObserverWrapper around that subscriber.
 */
package app.core;

import rx.Observer;
import rx.Subscriber;

public class SafeObserver<T> extends Subscriber<T> {

    public final Observer<T> delegate;

    public SafeObserver(Subscriber<? super T> downstreamSubscriber) {
        // Uses true for the second flag.
        this(downstreamSubscriber, true);
    }

    public SafeObserver(Subscriber<? super T> downstreamSubscriber, boolean delayMilliSeconds) {
        super(downstreamSubscriber, delayMilliSeconds);
        // All three callbacks go through this wrapper, not straight to the downstream subscriber.
        delegate = new ObserverWrapper<T>(downstreamSubscriber);
    }

    @Override
    public void onNext(T next) {
        delegate.onNext(next);
    }

    @Override
    public void onError(Throwable throwable) {
        delegate.onError(throwable);
    }

    @Override
    public void onCompleted() {
        delegate.onCompleted();
    }
}
