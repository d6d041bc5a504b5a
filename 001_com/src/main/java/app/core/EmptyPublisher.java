/*
 * Flowable that only hands each subscriber an EmptySubscription and never emits, completes or
 * errors; EMPTY is its single shared instance.
 */
package app.core;

import io.reactivex.internal.subscriptions.EmptySubscription;
import io.reactivex.Flowable;
import org.reactivestreams.Subscriber;

public final class EmptyPublisher extends Flowable<Object> {
    public static final Flowable<Object> EMPTY = new EmptyPublisher();
    @Override
    public void subscribeActual(Subscriber<? super Object> s) {
        s.onSubscribe(EmptySubscription.INSTANCE);
    }

    private EmptyPublisher() {
    }
}
