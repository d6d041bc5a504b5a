package app.core;

import io.reactivex.Flowable;

/**
 * Base of the Flowable operator copies here that wrap an upstream source. It stands for RxJava 2's
 * AbstractFlowableWithUpstream, which io.reactivex 2.2.21 keeps package-private.
 */
public abstract class UpstreamOperator<T, R> extends Flowable<R> {

    public final Flowable<T> source;

    public UpstreamOperator(Flowable<T> source) {
        this.source = source;
    }
}
