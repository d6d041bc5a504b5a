/*
 * Rx lift operator that hands the downstream subscriber back unchanged, so lifting it leaves the
 * stream as it is. instance() returns one shared object cast to any T, and it is created when the
 * holder class is first used.
 */
package app.core;

import rx.Observable;
import rx.Subscriber;

public final class IdentityOperator<T> implements Observable.Operator<T, T> {

    @Override
    public Subscriber<? super T> call(final Subscriber<? super T> child) {
        // Returning the child itself means every event reaches it directly. The cast in instance()
        // works for any T because nothing here touches the elements.
        return child;
    }

    public static <T> IdentityOperator<T> instance() {
        return (IdentityOperator<T>) IdentityOperator.InstanceHolder.INSTANCE;
    }

    public static final class InstanceHolder {
        public static final IdentityOperator<Object> INSTANCE = new IdentityOperator<Object>();
    }
}
