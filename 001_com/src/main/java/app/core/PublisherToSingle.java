/*
 * Adapts a Reactive Streams Publisher to an RxJava Maybe. Each subscription creates a
 * LastValueSubscriber that requests every item, keeps only the newest in its value field, and
 * passes it downstream on completion. Errors clear the held item and pass through. The subscriber
 * doubles as the Disposable given downstream, so disposing cancels the upstream subscription.
 */
package app.core;

import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.FlowableSubscriber;
import io.reactivex.Maybe;
import io.reactivex.disposables.Disposable;
import org.reactivestreams.Subscription;
import io.reactivex.MaybeObserver;
import org.reactivestreams.Publisher;

/**
 * Subscribes to a Publisher and emits its last element as a success,
 * or completes if the sequence is empty.
 *
 * @param <T> the value type
 */
public final class PublisherToSingle<T> extends Maybe<T> {

    public final Publisher<T> source;

    public PublisherToSingle(Publisher<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> s) {
        source.subscribe(new LastValueSubscriber<>(s));
    }

    public static final class LastValueSubscriber<T> implements FlowableSubscriber<T>, Disposable {

        public final MaybeObserver<? super T> downstream;

        public T value;

        public Subscription subscription;

        public LastValueSubscriber(MaybeObserver<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void dispose() {
            subscription.cancel();
            subscription = SubscriptionHelper.CANCELLED;
        }

        @Override
        public boolean isDisposed() {
            return subscription == SubscriptionHelper.CANCELLED;
        }

        @Override
        public void onSubscribe(Subscription s) {
            // SubscriptionHelper.validate accepts only the first subscription; a second one is
            // cancelled and reported as an error, so the first stays in use.
            if (SubscriptionHelper.validate(this.subscription, s)) {
                this.subscription = s;
                downstream.onSubscribe(this);
                // Requests everything at once, since every item must arrive before the last is
                // known; onNext only overwrites value.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(T t) {
            value = t;
        }

        @Override
        public void onError(Throwable t) {
            subscription = SubscriptionHelper.CANCELLED;
            // Drops any held item so an error never becomes a success.
            value = null;
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            subscription = SubscriptionHelper.CANCELLED;
            // Reads and then clears value so the item is delivered once. Null means no item
            // arrived, since Reactive Streams forbids null items.
            T v = value;
            if (v != null) {
                value = null;
                downstream.onSuccess(v);
            } else {
                downstream.onComplete();
            }
        }
    }
}
