package app.core;

import rx.c;

/**
 * Folds the items of the source into a single result, starting from an initial value, with the
 * {@code accumulator(previousValue, newItemFromSource)}.
 */
public final class ScanOnSubscribe<T, R> implements c.a_2<R> {
    public final c<T> source;
    public final R initialValue;
    public final Accumulator<R, ? super T, R> accumulator;

    public ScanOnSubscribe(final c<T> source, final R initialValue,
                             final Accumulator<R, ? super T, R> accumulator) {
        this.source = source;
        this.initialValue = initialValue;
        this.accumulator = accumulator;
    }

    @Override
    public void call(DownstreamSubscriber<? super R> t) {
        new ScanSubscriber<T, R>(t, initialValue, accumulator).subscribeTo(source);
    }

    public static final class ScanSubscriber<T, R> extends OperatorSubscriber<T, R> {

        public final Accumulator<R, ? super T, R> accumulator;

        public ScanSubscriber(DownstreamSubscriber<? super R> actual, R initialValue,
                              Accumulator<R, ? super T, R> accumulator) {
            super(actual);
            // The seed counts as a value, so an empty source still emits initialValue.
            this.result = initialValue;
            this.hasValue = true;
            this.accumulator = accumulator;
        }

        @Override
        public void onNext(T t) {
            try {
                // The result is only updated; items are not emitted downstream one by one.
                result = accumulator.accumulate(result, t);
            } catch (Throwable ex) {
                ErrorUtils.report(ex);
                unsubscribe();
                // unsubscribe() comes before onError, so the source stops sending items after the
                // first accumulator failure.
                downstream.onError(ex);
            }
        }
    }
}
