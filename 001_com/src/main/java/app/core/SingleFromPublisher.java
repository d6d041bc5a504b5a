/*
 * Adapts a Reactive Streams Publisher into an RxJava Single that emits the last item received
 * before completion. Each subscription wraps the observer in SingleElementSubscriber, which
 * requests everything and keeps overwriting one slot. On completion it emits that item, else the
 * default, else a NoSuchElementException. Errors pass straight through, and disposing the Single
 * cancels the upstream subscription.
 */
package app.core;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

import java.util.NoSuchElementException;
import io.reactivex.FlowableSubscriber;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import org.reactivestreams.Subscription;
import org.reactivestreams.Publisher;

public final class SingleFromPublisher<T> extends Single<T> {

    public final Publisher<T> source;

    public final T defaultValue;

    public SingleFromPublisher(Publisher<T> source, T defaultValue) {
        this.source = source;
        this.defaultValue = defaultValue;
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> observer) {
        source.subscribe(new SingleElementSubscriber<T>(observer, defaultValue));
    }

    public static final class SingleElementSubscriber<T>
            implements FlowableSubscriber<T>, Disposable {

        public final SingleObserver<? super T> downstream;

        public final T defaultItem;

        /**
         * Set in onSubscribe and replaced by the CANCELLED marker on dispose, error or completion;
         * isDisposed checks for that marker.
         */
        public Subscription upstream;

        public T value;

        public SingleElementSubscriber(SingleObserver<? super T> actual, T defaultItem) {
            this.downstream = actual;
            this.defaultItem = defaultItem;
        }

        @Override
        public void dispose() {
            upstream.cancel();
            upstream = SubscriptionHelper.CANCELLED;
        }

        @Override
        public boolean isDisposed() {
            return upstream == SubscriptionHelper.CANCELLED;
        }

        @Override
        public void onSubscribe(Subscription s) {
            // SubscriptionHelper.validate rejects a second subscription.
            if (SubscriptionHelper.validate(this.upstream, s)) {
                this.upstream = s;
                downstream.onSubscribe(this);
                // Requests an unbounded amount, since only the last item is kept.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(T t) {
            // Overwrites the slot, so for items 1, 2, 3 only 3 reaches onComplete.
            value = t;
        }

        @Override
        public void onError(Throwable t) {
            upstream = SubscriptionHelper.CANCELLED;
            // Drops any held item before forwarding the error.
            value = null;
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            upstream = SubscriptionHelper.CANCELLED;
            T v = value;
            // A null here means no item arrived, since Reactive Streams forbids null items. For
            // example, an empty source with default 0 succeeds with 0, and with a null default it
            // fails with NoSuchElementException.
            if (v != null) {
                value = null;
                downstream.onSuccess(v);
            } else {
                v = defaultItem;
                if (v != null) {
                    downstream.onSuccess(v);
                } else {
                    downstream.onError(new NoSuchElementException());
                }
            }
        }
    }
}
