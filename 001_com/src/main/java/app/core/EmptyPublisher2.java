/*
 * A Flowable with no items: each subscriber receives onSubscribe and then onComplete at once, and
 * call returns null. Its private constructor leaves INSTANCE as the only instance.
 */
package app.core;

import io.reactivex.internal.subscriptions.EmptySubscription;
import io.reactivex.Flowable;
import org.reactivestreams.Subscriber;

public final class EmptyPublisher2 extends Flowable<Object> implements TaskCallable<Object> {

    public static final Flowable<Object> INSTANCE = new EmptyPublisher2();


    private EmptyPublisher2() {
    }

    @Override
    public Object call() {
        return null;
    }

    @Override
    public void subscribeActual(Subscriber<? super Object> subscriber) {
        EmptySubscription.complete(subscriber);
    }
}
