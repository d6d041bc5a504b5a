/*
 * An Observable operator that passes every source item downstream and also hands each item to a
 * Consumer, so nothing is dropped. subscribeActual wraps the downstream Observer in a
 * FilterSubscriber. Without fusion, onNext emits first and then calls the consumer; with fusion,
 * poll calls the consumer on each item as it is pulled from the queue.
 */
package app.core;

import io.reactivex.annotations.Nullable;
import io.reactivex.Observer;
import io.reactivex.functions.Consumer;
import io.reactivex.ObservableSource;

public final class  FlowableFilter<T> extends AbstractObservable<T, T> {
    public final Consumer<? super T> predicate;

    public FlowableFilter(ObservableSource<T> source, Consumer<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(Observer<? super T> s) {
        source.subscribe(new FilterSubscriber<>(s, predicate));
    }

    public static final class FilterSubscriber<T> extends BasicFuseableObserver<T, T> {
        public final Consumer<? super T> predicate;

        public FilterSubscriber(Observer<? super T> actual, Consumer<? super T> predicate) {
            super(actual);
            this.predicate = predicate;
        }

        @Override
        public void onNext(T t) {
            actual.onNext(t);

            // A sourceMode of 0 means no fusion; otherwise poll runs the consumer, so it is
            // skipped here.
            if (sourceMode == 0) {
                try {
                    predicate.accept(t);
                } catch (Throwable ex) {
                    fail(ex);
                }
            }
        }

        @Nullable
        @Override
        public T poll() throws Exception {
            T item = queue.poll();
            if (item != null) {
                predicate.accept(item);
            }
            return item;
        }

        @Override
        public int requestFusion(int mode) {
            return requestFusionMode(mode);
        }
    }
}
