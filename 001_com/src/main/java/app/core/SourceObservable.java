/*
 * Subscribers of this Flowable receive no items, only the source's completion or error. Each
 * subscription wraps the subscriber in a SubscriberCompletableObserver and subscribes it to the
 * source anew.
 */
package app.core;

import io.reactivex.Flowable;
import io.reactivex.CompletableSource;
import io.reactivex.internal.observers.SubscriberCompletableObserver;
import org.reactivestreams.Subscriber;

/**
 * Wraps a CompletableSource so subscribers of this flowable receive its signals.
 */
public final class SourceObservable<T> extends Flowable<T> {

    public final CompletableSource source;

    public SourceObservable(CompletableSource source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> observer) {
        SubscriberCompletableObserver<T> parent = new SubscriberCompletableObserver<>(observer);
        source.subscribe(parent);
    }

}
