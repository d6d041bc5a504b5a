package app.core;

import rx.Emitter;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Cancellable;
import rx.internal.subscriptions.CancellableSubscription;
import rx.subscriptions.SerialSubscription;

/**
 * The emitter ActionOnSubscribe hands its action. rx 1.3.8 has its own (OnSubscribeCreate's
 * emitters), but keeps them package-private.
 */
public final class Emitters {

    private Emitters() {
    }

    /**
     * Passes the action's signals to the subscriber; a terminal signal or unsubscribing releases
     * the resource set on it.
     */
    public static final class SubscriberEmitter<T> implements Emitter<T>, Subscription {
        public final Subscriber<? super T> actual;
        public final SerialSubscription serial = new SerialSubscription();

        public SubscriberEmitter(Subscriber<? super T> actual) {
            this.actual = actual;
        }

        @Override
        public void onNext(T t) {
            if (!actual.isUnsubscribed()) {
                actual.onNext(t);
            }
        }

        @Override
        public void onError(Throwable e) {
            if (actual.isUnsubscribed()) {
                return;
            }
            try {
                actual.onError(e);
            } finally {
                serial.unsubscribe();
            }
        }

        @Override
        public void onCompleted() {
            if (actual.isUnsubscribed()) {
                return;
            }
            try {
                actual.onCompleted();
            } finally {
                serial.unsubscribe();
            }
        }

        @Override
        public void setSubscription(Subscription s) {
            serial.set(s);
        }

        @Override
        public void setCancellation(Cancellable c) {
            setSubscription(new CancellableSubscription(c));
        }

        @Override
        public long requested() {
            // chosen here: ActionOnSubscribe sets no producer, so nothing bounds what is emitted.
            return Long.MAX_VALUE;
        }

        @Override
        public void unsubscribe() {
            serial.unsubscribe();
        }

        @Override
        public boolean isUnsubscribed() {
            return serial.isUnsubscribed();
        }
    }
}
