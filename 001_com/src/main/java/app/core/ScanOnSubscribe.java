/*
 * Reduces an Observable to one value: every item is folded into a running value with the
 * accumulator, and the subscriber built on DeferredScalarSubscriber emits that value once the
 * source completes.
 */
package app.core;

import rx.Observable;
import rx.Subscriber;
import rx.exceptions.Exceptions;
import rx.functions.Func2;
import rx.internal.operators.DeferredScalarSubscriber;

/**
 * Folds the items of the source into a single result, starting from an initial value, with the
 * {@code accumulator(previousValue, newItemFromSource)}.
 */
public final class ScanOnSubscribe<T, R> implements Observable.OnSubscribe<R> {
    public final Observable<T> source;
    public final R initialValue;
    public final Func2<R, ? super T, R> accumulator;

    public ScanOnSubscribe(final Observable<T> source, final R initialValue,
                             final Func2<R, ? super T, R> accumulator) {
        this.source = source;
        this.initialValue = initialValue;
        this.accumulator = accumulator;
    }

    @Override
    public void call(Subscriber<? super R> t) {
        new ScanSubscriber<T, R>(t, initialValue, accumulator).subscribeTo(source);
    }

    public static final class ScanSubscriber<T, R> extends DeferredScalarSubscriber<T, R> {

        public final Func2<R, ? super T, R> accumulator;

        public ScanSubscriber(Subscriber<? super R> actual, R initialValue,
                              Func2<R, ? super T, R> accumulator) {
            super(actual);
            // The running value starts at initialValue and hasValue is set at once, so an empty
            // source still emits initialValue on completion.
            this.value = initialValue;
            this.hasValue = true;
            this.accumulator = accumulator;
        }

        @Override
        public void onNext(T t) {
            try {
                // Each item replaces the running value with accumulator(previous, item), e.g. sum
                // from 0 over 1, 2, 3 gives 1, 3, 6.
                value = accumulator.call(value, t);
            } catch (Throwable ex) {
                // Fatal errors are rethrown; others stop the upstream and go to the subscriber as
                // onError instead of a value.
                Exceptions.throwIfFatal(ex);
                unsubscribe();
                actual.onError(ex);
            }
        }
    }
}
