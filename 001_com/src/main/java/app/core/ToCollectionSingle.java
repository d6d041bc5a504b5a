/*
 * Single that subscribes to an ObservableSource, adds each item to a collection created for that
 * subscription, and emits the collection when the source completes. A source error is passed
 * downstream and the partial collection is dropped. Subscribing first creates the collection, then
 * subscribes a CollectSubscriber, which passes disposal on to the upstream. fuseToObservable
 * offers the same pipeline as an Observable through ObservableToList.
 */
package app.core;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.functions.Functions;

import java.util.Collection;
import java.util.concurrent.Callable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.fuseable.FuseToObservable;
import io.reactivex.internal.operators.observable.ObservableToList;
import io.reactivex.plugins.RxJavaPlugins;

public final class ToCollectionSingle<T, U extends Collection<? super T>>
extends Single<U>
implements FuseToObservable<U> {

    public final ObservableSource<T> source;

    /**
     * Called once per subscription, so each subscriber fills its own collection.
     */
    public final Callable<U> collectionSupplier;

    @SuppressWarnings("unchecked")
    public ToCollectionSingle(ObservableSource<T> source, int defaultCapacityHint) {
        this.source = source;
        // The raw cast is needed because createArrayList yields a list supplier; with hint 16 each
        // subscription gets a new ArrayList of initial capacity 16.
        this.collectionSupplier = (Callable) Functions.createArrayList(defaultCapacityHint);
    }

    public ToCollectionSingle(ObservableSource<T> source, Callable<U> collectionSupplier) {
        this.source = source;
        this.collectionSupplier = collectionSupplier;
    }

    @Override
    public void subscribeActual(SingleObserver<? super U> observer) {
        U c;

        try {
            // A null result becomes a NullPointerException here, and the catch below handles it
            // like any other supplier failure.
            c = ObjectHelper.requireNonNull(collectionSupplier.call(), "The collectionSupplier returned a null collection. Null values are generally not allowed in 2.x operators and sources.");
        } catch (Throwable e) {
            // Fatal errors are rethrown. Any other error reaches the observer through onSubscribe
            // then onError, and the source is never subscribed.
            Exceptions.throwIfFatal(e);
            EmptyDisposable.error(e, observer);
            return;
        }

        source.subscribe(new CollectSubscriber<T, U>(observer, c));
    }

    @Override
    public Observable<U> fuseToObservable() {
        return RxJavaPlugins.onAssembly(new ObservableToList<T, U>(source, collectionSupplier));
    }

    public static final class CollectSubscriber<T, U extends Collection<? super T>> implements Observer<T>, Disposable {

        public final SingleObserver<? super U> downstream;

        public U collection;

        public Disposable upstream;

        public CollectSubscriber(SingleObserver<? super U> actual, U collection) {
            this.downstream = actual;
            this.collection = collection;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a second onSubscribe, disposing the new disposable, so the first
            // upstream stays in use.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;

                // The downstream receives this object as its Disposable, so disposing the Single
                // disposes the source.
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            // Items are added without a null check, on whatever thread the source emits.
            collection.add(t);
        }

        @Override
        public void onError(Throwable t) {
            // Dropping the collection before signaling releases the partial items.
            collection = null;

            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            U c = collection;
            // The field is cleared before onSuccess, so this subscriber no longer holds the
            // emitted collection.
            collection = null;

            downstream.onSuccess(c);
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
