package app.core;

import rx.annotations.Experimental;

@Experimental
public interface ResultEmitter {

    void onCompleted();

    void onError(final Throwable e);

    void setSubscription(final Subscription subscription);

    void setCancellation(final Cancellable2 cancellable);
}
