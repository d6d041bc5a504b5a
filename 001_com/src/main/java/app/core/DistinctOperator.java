/*
 * Passes each upstream item downstream only the first time its key, computed by keySelector, is
 * seen. Seen keys are held in a HashSet per subscriber. instance() returns a shared operator keyed
 * by identity, so the items themselves are compared by equals and hashCode.
 */
package app.core;

import java.util.HashSet;
import java.util.Set;

import rx.Observable;
import rx.internal.util.UtilityFunctions;
import rx.Subscriber;
import rx.functions.Func1;

/** Filters out duplicate items based on a key selector. */
public final class DistinctOperator<T, U> implements Observable.Operator<T, T> {
    public final Func1<? super T, ? extends U> keySelector;

    public DistinctOperator(Func1<? super T, ? extends U> keySelector) {
        this.keySelector = keySelector;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> DistinctOperator<T, T> instance() {
        return (DistinctOperator) InstanceHolder.INSTANCE;
    }

    @Override
    public Subscriber<? super T> call(final Subscriber<? super T> t) {
        return new Subscriber<T>(t) {
            // Each subscription gets its own set, which grows with every distinct key until
            // termination.
            public Set<U> keyMemory = new HashSet<>();

            @Override
            public void onNext(T t1) {
                final U key = keySelector.call(t1);
                if (keyMemory.add(key)) {
                    t.onNext(t1);
                } else {
                    // A dropped duplicate used up one unit of downstream demand, so one more item
                    // is requested to keep emissions matching what downstream asked for.
                    request(1);
                }
            }

            @Override
            public void onError(Throwable e) {
                keyMemory = null;
                t.onError(e);
            }

            @Override
            public void onCompleted() {
                keyMemory = null;
                t.onCompleted();
            }

        };
    }

    public static final class InstanceHolder {
        public static final DistinctOperator<?, ?> INSTANCE = new DistinctOperator<Object, Object>(UtilityFunctions.identity());
    }
}
