package app.core;

import rx.Observable;

public final class IdentityOperator<T> implements Observable.Operator<T, T> {

    @Override
    public DownstreamSubscriber<? super T> call(final DownstreamSubscriber<? super T> child) {
        return child;
    }

    public static <T> IdentityOperator<T> instance() {
        return (IdentityOperator<T>) IdentityOperator.InstanceHolder.INSTANCE;
    }

    public static final class InstanceHolder {
        public static final IdentityOperator<Object> INSTANCE = new IdentityOperator<Object>();
    }
}
