package app.core;

import io.reactivex.internal.subscriptions.EmptySubscription;

public final class EmptyPublisher extends BaseFlowable<Object> {
    /**
     * Shared stateless instance; subscribers get an empty subscription and no signals are sent
     * afterwards.
     */
    public static final BaseFlowable<Object> EMPTY = new EmptyPublisher();
    @Override
    public void subscribeActual(Subscriber<? super Object> s) {
        s.onSubscribe(EmptySubscription.INSTANCE);
    }

    private EmptyPublisher() {
    }
}
