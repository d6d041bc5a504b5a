package app.core;

import io.reactivex.annotations.Experimental;
import io.reactivex.Maybe;
import io.reactivex.Notification;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.internal.operators.mixed.MaterializeSingleObserver;

/**
 * Wraps every event of the source as a Notification item, so downstream sees values, errors and
 * completion as data.
 */
@Experimental
public final class ExperimentalObservable<T> extends Single<Notification<T>> {
    public final Maybe<T> source;

    public ExperimentalObservable(Maybe<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(SingleObserver<? super Notification<T>> upstream) {
        // Each subscription subscribes to the source anew with its own MaterializeSingleObserver.
        Maybe<T> rxObservable = this.source;
        rxObservable.subscribe(new MaterializeSingleObserver<T>(upstream));
    }
}
