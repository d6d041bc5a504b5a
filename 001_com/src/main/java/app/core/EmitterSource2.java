package app.core;

import io.reactivex.MaybeObserver;

/**
 * A source that pushes its values to the given emitter.
 */
public interface EmitterSource2<T> {
    /**
     * May throw a checked exception; the caller decides how it is reported.
     */
    void subscribe(MaybeObserver<T> downstream) throws Exception;
}
