package app.core;

import rx.internal.subscriptions.SequentialSubscription;
import rx.Subscription;

/**
 * Holds a replaceable {@link Subscription}.
 */
public final class SubscriptionHolder implements Subscription {

    public final SequentialSubscription subscription = new SequentialSubscription();

    public Subscription currentSubscription() {
        return subscription.current();
    }

    public void setSubscription(Subscription s) {
        // Null is rejected with IllegalArgumentException rather than stored.
        if (s == null) {
            throw new IllegalArgumentException("Subscription can not be null");
        }
        // replace does not unsubscribe the previous subscription. If this holder is already
        // unsubscribed, the new one is unsubscribed at once.
        subscription.replace(s);
    }

    /**
     * Indicates whether this resource has been disposed.
     *
     * @return {@code true} if the resource has been unsubscribed, {@code false} if the resource is
     * in active use
     */
    @Override
    public boolean isUnsubscribed() {
        return subscription.isUnsubscribed();
    }

    @Override
    public void unsubscribe() {
        subscription.unsubscribe();
    }
}
