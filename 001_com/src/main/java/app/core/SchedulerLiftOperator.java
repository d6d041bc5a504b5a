package app.core;

import rx.c;
import rx.d;

/**
 * Wraps each upstream value with a time read from the given scheduler; completion and errors pass
 * through unchanged.
 */
public final class SchedulerLiftOperator<T> implements c.b<Timestamped<T>, T> {
    public final d scheduler;

    public SchedulerLiftOperator(d scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public DownstreamSubscriber<? super T> call(DownstreamSubscriber<? super Timestamped<T>> downstreamSubscriber) {
        return new DownstreamSubscriber<T>(downstreamSubscriber) {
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
                // The time is read when the value arrives, not when it was produced.
                downstreamSubscriber.onNext(new Timestamped<>(SchedulerLiftOperator.this.scheduler.b(), value));
            }
        };
    }
}
