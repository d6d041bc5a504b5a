package app.core;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.observers.DisposableLambdaObserver;

/**
 * Wraps each downstream observer in a DisposableLambdaObserver carrying the given consumer and action,
 * then subscribes that wrapper to the source, so every subscription gets its own wrapper.
 */
public final class SubscribeWithActions<T> extends AbstractObservable<T, T> {

    public final Consumer<? super Disposable> bsubscribeConsumer;
    public final Action bsubscribeAction;

    public SubscribeWithActions(ObservableSource<T> source, Consumer<? super Disposable> bsubscribeConsumer, Action bsubscribeAction) {
        super(source);
        this.bsubscribeConsumer = bsubscribeConsumer;
        this.bsubscribeAction = bsubscribeAction;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        DisposableLambdaObserver<T> bosc = new DisposableLambdaObserver<>(observer, bsubscribeConsumer, bsubscribeAction);
        source.subscribe(bosc);
    }
}
