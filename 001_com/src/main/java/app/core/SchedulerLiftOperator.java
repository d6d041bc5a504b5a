/*
 * RxJava 1 operator that wraps each item in a Timestamped carrying the scheduler's current time at
 * emission. Completion and errors pass through unchanged.
 */
package app.core;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;

public final class SchedulerLiftOperator<T> implements Observable.Operator<Timestamped<T>, T> {
    public final Scheduler scheduler;

    public SchedulerLiftOperator(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public Subscriber<? super T> call(Subscriber<? super Timestamped<T>> downstreamSubscriber) {
        // Passing the downstream subscriber to the constructor shares its subscription list, so
        // unsubscribing downstream also stops this wrapper.
        return new Subscriber<T>(downstreamSubscriber) {
            @Override
            public void onCompleted() {
                downstreamSubscriber.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                downstreamSubscriber.onError(e);
            }

            @Override
            public void onNext(T value) {
                downstreamSubscriber.onNext(new Timestamped<>(SchedulerLiftOperator.this.scheduler.now(), value));
            }
        };
    }
}
