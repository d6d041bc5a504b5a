package app.core;

import io.reactivex.annotations.Experimental;

/**
 * Wraps every event of the source as a Notification2 item, so downstream sees values, errors and
 * completion as data.
 */
@Experimental
public final class ExperimentalObservable<T> extends ReactiveObservable<Notification2<T>> {
    public final RxObservable<T> source;

    public ExperimentalObservable(RxObservable<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(ReactiveObserver<? super Notification2<T>> upstream) {
        // Each subscription subscribes to the source anew with its own SourceObserver.
        RxObservable<T> rxObservable = this.source;
        rxObservable.subscribe(new SourceObserver<T>(upstream));
    }
}
