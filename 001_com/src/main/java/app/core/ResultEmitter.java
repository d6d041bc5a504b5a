/*
 * Experimental RxJava emitter contract that signals completion or an error and attaches a
 * Subscription or Cancellable.
 */
package app.core;

import rx.annotations.Experimental;
import rx.Subscription;
import rx.functions.Cancellable;

@Experimental
public interface ResultEmitter {

    void onCompleted();

    void onError(final Throwable e);

    void setSubscription(final Subscription subscription);

    void setCancellation(final Cancellable cancellable);
}
