package app.core;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

/**
 * Base of the operator copies here that wrap an upstream source. It stands for RxJava 2's
 * AbstractObservableWithUpstream, which io.reactivex 2.2.21 keeps package-private.
 */
public abstract class AbstractObservable<T, U> extends Observable<U> {

    public final ObservableSource<T> source;

    public AbstractObservable(ObservableSource<T> source) {
        this.source = source;
    }
}
