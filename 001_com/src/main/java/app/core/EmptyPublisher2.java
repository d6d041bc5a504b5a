package app.core;

import io.reactivex.internal.subscriptions.EmptySubscription;

/**
 * A flowable that completes each subscriber at once with no items; the call method also returns
 * null.
 */
public final class EmptyPublisher2 extends BaseFlowable<Object> implements TaskCallable<Object> {

    public static final BaseFlowable<Object> INSTANCE = new EmptyPublisher2();


    private EmptyPublisher2() {
    }

    @Override
    public Object call() {
        return null;
    }

    @Override
    public void subscribeActual(Subscriber<? super Object> subscriber) {
        // The subscriber receives onSubscribe and then onComplete, with no onNext.
        EmptySubscription.complete(subscriber);
    }
}
