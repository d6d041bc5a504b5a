package app.core;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.functions.Functions;

import java.util.Collection;
import java.util.concurrent.Callable;

public final class ToCollectionSingle<T, U extends Collection<? super T>>
extends BaseSingle<U>
implements FuseToFlowable<U> {

    public final FlowableSource<T> source;

    public final Callable<U> collectionSupplier;

    @SuppressWarnings("unchecked")
    public ToCollectionSingle(FlowableSource<T> source, int defaultCapacityHint) {
        this.source = source;
        // Default supplier creates an ArrayList with the given capacity hint.
        this.collectionSupplier = (Callable) Functions.createArrayList(defaultCapacityHint);
    }

    public ToCollectionSingle(FlowableSource<T> source, Callable<U> collectionSupplier) {
        this.source = source;
        this.collectionSupplier = collectionSupplier;
    }

    @Override
    public void subscribeActual(SingleObserver<? super U> observer) {
        U c;

        try {
            // A null or throwing supplier errors the observer before the source is subscribed.
            c = Preconditions2.requireNonNull(collectionSupplier.call(), "The collectionSupplier returned a null collection. Null values are generally not allowed in 2.x operators and sources.");
        } catch (Throwable e) {
            // Fatal errors are rethrown instead of being sent to the observer.
            ErrorHandler.throwIfFatal(e);
            EmptyDisposable.error(e, observer);
            return;
        }

        source.subscribe(new CollectSubscriber<T, U>(observer, c));
    }

    @Override
    public RxObservable<U> fuseToFlowable() {
        return RxPlugins.onAssembly(new FlowableCollect<T, U>(source, collectionSupplier));
    }

    public static final class CollectSubscriber<T, U extends Collection<? super T>> implements RxObserver<T>, Disposable3 {

        public final SingleObserver<? super U> downstream;

        public U collection;

        public Disposable3 upstream;

        public CollectSubscriber(SingleObserver<? super U> actual, U collection) {
            this.downstream = actual;
            this.collection = collection;
        }

        @Override
        public void onSubscribe(Disposable3 d) {
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            collection.add(t);
        }

        @Override
        public void onError(Throwable t) {
            // Released on a terminal event so the collection is not retained.
            collection = null;

            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            // Cleared before onSuccess, so the downstream owns the collection it receives.
            U c = collection;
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
