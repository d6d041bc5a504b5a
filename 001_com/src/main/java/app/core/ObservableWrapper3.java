package app.core;

/**
 * Subscribes observers to the source through a SerializedObserver.
 *
 * @param <T> the value type
 */
public final class ObservableWrapper3<T> extends AbstractObservable<T, T> {

    public ObservableWrapper3(ObservableSource2 <T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(RxObserver2<? super T> observer) {
        // Each subscriber is wrapped so its callbacks are delivered one at a time.
        source.subscribe(new SerializedObserver<T>(observer));
    }
}
