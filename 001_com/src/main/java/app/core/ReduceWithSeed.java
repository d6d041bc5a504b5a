/*
 * Reduces every item of an Observable into one value, starting from a seed, and emits the result
 * as a Single on completion. The observer keeps the running value in a field that also marks
 * termination: once it is null, further items, completions and errors no longer reach downstream.
 */
package app.core;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.functions.BiFunction;

public final class ReduceWithSeed<T, R> extends Single<R> {
    public final ObservableSource<T> source;
    public final R seed;
    public final BiFunction<R, ? super T, R> reducer;


    public ReduceWithSeed(ObservableSource<T> source, R seed, BiFunction<R, ? super T, R> reducer) {
        this.source= source;
        this.seed= seed;
        this.reducer= reducer;
    }

    @Override
    public void subscribeActual(SingleObserver<? super R> t) {
        source.subscribe(new ReduceSeedObserver<T, R>(t, reducer, seed));
    }

    public static final class ReduceSeedObserver<T, R> implements Observer<T>, Disposable {
        public final SingleObserver<? super R> downstream;
        public final BiFunction<R, ? super T, R> reducer;

        public R value;

        public Disposable upstream;

        public ReduceSeedObserver(SingleObserver<? super R> actual, BiFunction<R, ? super T, R> reducer, R seed) {
            this.downstream=actual;
            this.value= seed;
            this.reducer= reducer;
        }

        @Override
        public void dispose() {
           upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return  upstream.isDisposed();
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a second Disposable when one is already set, so downstream gets
            // onSubscribe only once.
            if (DisposableHelper.validate(upstream, d)) {
                upstream= d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T value) {
            R v= this.value;
            // A null value means a terminal signal was already sent, so late items are dropped;
            // for example, seed 0 with a summing reducer over 1, 2, 3 goes 0, 1, 3, 6 and
            // onComplete emits 6.
            if (v != null) {
                try {
                    this.value= ObjectHelper.requireNonNull(reducer.apply(v, value), "The reducer returned a null value");
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    // Upstream is cancelled before reporting so it stops sending; onError then
                    // nulls the value, so anything still arriving is ignored.
                    upstream.dispose();
                    onError(ex);
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            if (value != null) {
                value= null;
                downstream.onError(e);
            } else {
                // An error after termination goes to the global handler instead of giving
                // downstream a second terminal event.
                RxJavaPlugins.onError(e);
            }
        }

        @Override
        public void onComplete() {
            R v= value;
            if (v != null) {
                value= null;
                downstream.onSuccess(v);
            }
        }
    }
}
