/*
 * Turns a Future into an RxJava 1 Single. On subscribe it blocks the subscribing thread on get and
 * delivers either the value or the error.
 */
package app.core;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import rx.SingleSubscriber;
import rx.exceptions.Exceptions;
import rx.subscriptions.Subscriptions;

public final class FutureProducer<T> implements rx.Single.OnSubscribe<T> {
    public final Future<? extends T> future;
    public final long timeoutMillis;
    public final TimeUnit unit;

    public FutureProducer(Future<? extends T> future, long timeoutMillis, TimeUnit unit) {
        this.future = future;
        this.timeoutMillis = timeoutMillis;
        this.unit = unit;
    }

    @Override
    public void call(SingleSubscriber<? super T> subscriber) {
        Future<? extends T> future = this.future;
        // Unsubscribing cancels the future through this subscription.
        subscriber.add(Subscriptions.from(future));
        T value;
        try {
            // A timeout of 0 waits without limit; any other value is read in the given unit,
            // whatever the field's name says.
            if (timeoutMillis == 0L) {
                value = future.get();
            } else {
                value = future.get(timeoutMillis, unit);
            }
        } catch (Throwable throwable) {
            // Fatal errors are rethrown, while others, such as a TimeoutException or a
            // cancellation, go to onError.
            Exceptions.throwIfFatal(throwable);
            subscriber.onError(throwable);
            return;
        }

        subscriber.onSuccess(value);
    }
}
