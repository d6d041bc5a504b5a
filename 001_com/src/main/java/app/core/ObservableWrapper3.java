package app.core;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;

/**
 * Subscribes observers to the source through a SerializedObserver.
 *
 * @param <T> the value type
 */
public final class ObservableWrapper3<T> extends AbstractObservable<T, T> {

    public ObservableWrapper3(ObservableSource <T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        // Each subscriber is wrapped so its callbacks are delivered one at a time.
        source.subscribe(new SerializedObserver<T>(observer));
    }
}
