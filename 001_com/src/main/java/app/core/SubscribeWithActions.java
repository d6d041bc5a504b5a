package app.core;

/**
 * Wraps each downstream observer in a ConsumerObserver carrying the given consumer and action,
 * then subscribes that wrapper to the source, so every subscription gets its own wrapper.
 */
public final class SubscribeWithActions<T> extends AbstractObservable<T, T> {

    public final Consumer2<? super Disposable3> bsubscribeConsumer;
    public final Action2 bsubscribeAction;

    public SubscribeWithActions(ObservableSource2<T> source, Consumer2<? super Disposable3> bsubscribeConsumer, Action2 bsubscribeAction) {
        super(source);
        this.bsubscribeConsumer = bsubscribeConsumer;
        this.bsubscribeAction = bsubscribeAction;
    }

    @Override
    public void subscribeActual(RxObserver<? super T> observer) {
        ConsumerObserver<T> bosc = new ConsumerObserver<>(observer, bsubscribeConsumer, bsubscribeAction);
        source.subscribe(bosc);
    }
}
