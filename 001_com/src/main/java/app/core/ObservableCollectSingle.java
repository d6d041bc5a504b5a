/*
 * Folds every item of an ObservableSource into one container and hands that container to a
 * SingleObserver when the source completes. Each subscription calls the supplier for a fresh
 * container, wraps the observer in a CollectObserver and subscribes it to the source. The
 * collector then mutates the container in place for each item. fuseToObservable offers the same
 * pipeline as an Observable built from the same source, supplier and collector.
 */
package app.core;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.concurrent.Callable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.functions.BiConsumer;
import io.reactivex.internal.fuseable.FuseToObservable;
import io.reactivex.internal.operators.observable.ObservableCollect;
import io.reactivex.Observable;

/**
 * Collects the items of a source into a container supplied up front
 * and emits that container once the source completes.
 *
 * @param <T> the element type
 * @param <U> the result type
 */
public final class ObservableCollectSingle<T, U> extends Single<U> implements FuseToObservable<U> {

    public final ObservableSource<T> source;

    public final Callable<? extends U> initialSupplier;

    public final BiConsumer<? super U, ? super T> collector;

    public ObservableCollectSingle(ObservableSource<T> source,
                                   Callable<? extends U> initialSupplier,
                                   BiConsumer<? super U, ? super T> collector) {
        this.source = source;
        this.initialSupplier = initialSupplier;
        this.collector = collector;
    }

    @Override
    public void subscribeActual(SingleObserver<? super U> t) {
        U u;
        try {
            // A supplier that throws or returns null ends the subscription here.
            // EmptyDisposable.error sends onSubscribe and then onError to the observer, and the
            // source is never subscribed.
            u = ObjectHelper.requireNonNull(initialSupplier.call(), "The initialSupplier returned a null value");
        } catch (Throwable e) {
            EmptyDisposable.error(e, t);
            return;
        }
        source.subscribe(new CollectObserver<T, U>(t, u, collector));
    }

    @Override
    public Observable<U> fuseToObservable() {
        return RxJavaPlugins.onAssembly(new ObservableCollect<T, U>(source, initialSupplier, collector));
    }

    public static final class CollectObserver<T, U> implements Observer<T>, Disposable {

        public final SingleObserver<? super U> downstream;

        public final BiConsumer<? super U, ? super T> collector;

        public final U collection;

        public Disposable upstream;

        public boolean done;

        public CollectObserver(SingleObserver<? super U> actual, U collection, BiConsumer<? super U, ? super T> collector) {
            this.downstream = actual;
            this.collector = collector;
            this.collection = collection;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate accepts only the first non-null disposable. A second one is disposed and
            // reported as a protocol violation, so upstream is never replaced.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }

            try {
                // If the collector throws, the upstream is disposed and the error is routed
                // through onError. onError sets done, so later items and completion are dropped
                // and later errors go to the plugin handler.
                collector.accept(collection, t);
            } catch (Throwable ex) {
                upstream.dispose();
                onError(ex);
            }
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                RxJavaPlugins.onError(t);
                return;
            }
            done = true;
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }

            done = true;

            // The same container the collector filled is emitted, so the observer receives it with
            // every accumulated item. An empty source yields the untouched initial container.
            downstream.onSuccess(collection);
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}
